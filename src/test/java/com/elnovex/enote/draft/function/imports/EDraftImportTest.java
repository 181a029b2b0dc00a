/*
 * Feeds files to EDraftImport and checks the paragraphs that end up in a fresh editor, or the
 * dialog shown instead of importing. A task runs through execute and the run helper, which waits
 * for FINISHED. When a check refuses a file or asks first, the task stays PENDING. Covers txt
 * files with and without an extension, a handmade docx holding only word/document.xml, a
 * confirmation for large text, a size limit for docx, a 100000-character import limit, other file
 * types and missing files.
 */
package com.elnovex.enote.draft.function.imports;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.elnovex.enote.draft.R;
import com.elnovex.enote.draft.content.impl.EnoteLayoutImpl;
import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.pennable.enote.content.Paragraphs;
import com.sysafen.anywher.OfficeTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Import of a .txt or .docx file into a draft (EDraftImport), and the checks before it starts. */
@RunWith(RobolectricTestRunner.class)
public class EDraftImportTest {
    private Activity activity;
    private File dir;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        // The app's private files directory holds every test file, so no storage permission is
        // involved.
        dir = activity.getFilesDir();
    }

    private EnoteEditor newEditor() {
        return new EnoteEditor(activity, new EnoteLayoutImpl());
    }

    /**
     * Reads only the first Editable of each paragraph, which is where the pasted or imported text
     * sits in these tests.
     */
    private static List<String> texts(EnoteEditor editor) {
        Paragraphs paragraphs = editor.getEnoteLayout().getParagraphs();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < paragraphs.count(); i++) {
            texts.add(paragraphs.getParagraph(i).getEditable()[0].toString());
        }
        return texts;
    }

    /**
     * Only waits; each caller has already called execute, or clicked the button that lets the task
     * start.
     */
    private static void run(final EDraftImport task) throws Exception {
        OfficeTestBase.waitUntil("the import", () -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    private File file(String name, byte[] content) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), content);
        return file;
    }

    private static String repeat(String s, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(s);
        }
        return b.toString();
    }

    @Test
    public void importsATxtInItsOwnCharsetAndADocx() throws Exception {
        EnoteEditor editor = newEditor();
        // UTF-8 bytes with CRLF endings; the import must read them correctly rather than assume
        // some other charset.
        File txt = file("notes.txt", "关于召开年度工作会议的通知\r\n请各部门负责人准时参加。\r\n".getBytes("UTF-8"));
        EDraftImport task = new EDraftImport(editor, txt.getPath());
        task.execute();
        run(task);
        // The trailing CRLF produces a third, empty paragraph.
        assertEquals(Arrays.asList("关于召开年度工作会议的通知", "请各部门负责人准时参加。", ""), texts(editor));
        editor = newEditor();
        task = new EDraftImport(editor, file("notes", Files.readAllBytes(txt.toPath())).getPath()); // no extension: read as txt
        task.execute();
        run(task);
        assertEquals(3, texts(editor).size());

        File docx = new File(dir, "minutes.docx");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(docx));
        zip.putNextEntry(new ZipEntry("word/document.xml"));
        // Two runs in the second paragraph are joined: w:tab becomes a tab character, and
        // xml:space="preserve" keeps the trailing space after the word.
        zip.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                + "<w:p><w:r><w:t>会议纪要</w:t></w:r></w:p>"
                + "<w:p><w:r><w:t>一、</w:t></w:r><w:r><w:tab/><w:t xml:space=\"preserve\">预算 </w:t></w:r></w:p>"
                + "</w:body></w:document>").getBytes("UTF-8"));
        zip.close();
        editor = newEditor();
        task = new EDraftImport(editor, docx.getPath());
        task.execute();
        run(task);
        assertEquals(Arrays.asList("会议纪要", "一、\t预算 ", ""), texts(editor));
    }

    @Test
    public void largeFilesAskFirstWordFilesOver4MbAreRefusedAndImportStopsAt100000Characters() throws Exception {
        EnoteEditor editor = newEditor();
        // In UTF-8 this is 6 + 1 + 70000 × 3 = 210007 bytes, enough to trigger the confirmation,
        // while 2 + 70000 characters stays under the 100000-character limit.
        File large = file("large.txt", ("开头\n" + repeat("字", 70000)).getBytes("UTF-8"));
        EDraftImport task = new EDraftImport(editor, large.getPath());
        task.execute();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.import_warning_largefile), shadowOf(ask).getMessage().toString());
        // While the question is open the task has not started.
        assertEquals(AsyncTask.Status.PENDING, task.getStatus());
        // Confirming starts the task; run then waits for it to finish.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(task);
        assertEquals(3, texts(editor).size());
        // The 70000-character line comes through whole as paragraph 1.
        assertEquals(70000, texts(editor).get(1).length());

        RandomAccessFile big = new RandomAccessFile(new File(dir, "big.docx"), "rw");
        // 4 × 1024 × 1024 + 1 = 4194305 zero bytes, not a valid zip, so the refusal must come from
        // the size check before any content is read.
        big.setLength(4 * 1024 * 1024 + 1);
        big.close();
        task = new EDraftImport(newEditor(), new File(dir, "big.docx").getPath());
        task.execute();
        assertEquals(activity.getString(R.string.import_deny_largefile_docx),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused task never starts, so there is nothing to wait for.
        assertEquals(AsyncTask.Status.PENDING, task.getStatus());

        editor = newEditor();
        // The x line alone is 100000 characters, so together with the first line the total passes
        // the limit.
        File many = file("many.txt", ("开头\n" + repeat("x", 100000) + "\n结尾\n").getBytes("UTF-8"));
        task = new EDraftImport(editor, many.getPath());
        task.execute();
        run(task);
        // The import stops before the long line: it is dropped whole together with everything
        // after it, leaving the first line and the final empty paragraph, and a toast reports the
        // partial import.
        assertEquals(Arrays.asList("开头", ""), texts(editor));
        assertEquals(activity.getString(R.string.import_warning_notall), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesOtherFileTypesAndMissingFiles() throws Exception {
        // Only the extension matters here; the short PDF header is the entire content of the file.
        File pdf = file("report.pdf", "%PDF-1.4".getBytes("UTF-8"));
        EDraftImport task = new EDraftImport(newEditor(), pdf.getPath());
        task.execute();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The refusal message includes the file name; it is checked with contains because the rest
        // of the message text is not fixed here.
        assertTrue(message, message.contains("report.pdf"));
        assertEquals(AsyncTask.Status.PENDING, task.getStatus());

        // The path points to a file that is never created.
        task = new EDraftImport(newEditor(), new File(dir, "gone.txt").getPath());
        task.execute();
        assertEquals(activity.getString(R.string.import_fail_filenotexist),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
