/*
 * Pastes two paragraphs into an editor, gives the first an indent span and the second a
 * centre-alignment span, then exports the draft twice under the same name. The .txt output is
 * decoded and compared whole. From the .docx, the test reads word/document.xml with a pull parser
 * and collects each paragraph's text and the indent and alignment values it finds. The export
 * helper runs the AsyncTask, waits for it to finish and checks which dialogs remain on screen.
 */
package com.elnovex.enote.draft.function.export;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.util.Xml;

import com.elnovex.enote.draft.content.impl.EnoteLayoutImpl;
import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.enote.undoredo.UndoRedoActionList;
import com.elnovex.widget.inkBrowser.gvt.enote.SpanCollection;
import com.sysafen.anywher.OfficeTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Export of a draft's text (ExportAction) to a .txt file and to a .docx file. */
@RunWith(RobolectricTestRunner.class)
public class ExportActionTest {
    /**
     * The WordprocessingML main namespace, needed to read w:firstLine and w:val through the
     * namespace-aware parser.
     */
    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private static void export(EnoteEditor editor, ExportFileInfo info) throws Exception {
        // A one-element array, because the anonymous listener cannot assign to a captured local
        // variable.
        final boolean[] succeeded = new boolean[1];
        final ExportAction action = new ExportAction(editor, info);
        action.setExportActionListener(new ExportAction.ExportActionListener() {
            @Override
            public void onSucceed() {
                succeeded[0] = true;
            }

            @Override
            public void onFail() {
            }
        });
        action.execute();
        // The condition passed to waitUntil is the task reaching FINISHED, so the output file is
        // complete before anything is read.
        OfficeTestBase.waitUntil("the export", () -> action.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertTrue(succeeded[0]);
        // Every dialog shown so far in the test is checked, including those from the earlier
        // export.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) { // the progress is gone, where it was written is shown
            assertEquals(!(dialog instanceof ExportProgressDialog), dialog.isShowing());
        }
    }

    @Test
    public void exportsTheParagraphsToTxtAndDocx() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EnoteLayoutImpl layout = new EnoteLayoutImpl();
        EnoteEditor editor = new EnoteEditor(activity, layout);
        // Both pastes go into one action list that is added in a single step, giving paragraph 0
        // and paragraph 1 at offset 0.
        UndoRedoActionList paste = new UndoRedoActionList("paste", false);
        paste.add(editor.makePasteParagraphUndoRedoAction(0, 0, "会议纪要"));
        paste.add(editor.makePasteParagraphUndoRedoAction(1, 0, "Second paragraph"));
        editor.addActionList(paste, true);
        Editable first = layout.getParagraphs().getParagraph(0).getEditable()[0];
        // INCLUSIVE_INCLUSIVE over the whole text makes the span cover the entire paragraph.
        first.setSpan(new SpanCollection.AbsParaIndentSpan(true), 0, first.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        Editable second = layout.getParagraphs().getParagraph(1).getEditable()[0];
        second.setSpan(new SpanCollection.AbsParaAlignSpan(Layout.Alignment.ALIGN_CENTER), 0, second.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        File dir = activity.getExternalFilesDir(null);

        export(editor, new ExportFileInfo(dir.getPath(), "note", Media.ExportFormat.Text, 1));
        // Decoded as GB2312. The indented paragraph starts with a tab, lines end in CRLF, and the
        // trailing CRLF pair comes from a third, empty paragraph.
        assertEquals("\t会议纪要\r\nSecond paragraph\r\n\r\n",
                new String(Files.readAllBytes(new File(dir, "note.txt").toPath()), "GB2312"));

        export(editor, new ExportFileInfo(dir.getPath(), "note", Media.ExportFormat.Word, 1));
        ZipFile docx = new ZipFile(new File(dir, "note.docx"));
        assertTrue(docx.getEntry("[Content_Types].xml") != null);
        XmlPullParser xml = Xml.newPullParser(); // namespace-aware
        xml.setInput(docx.getInputStream(docx.getEntry("word/document.xml")), "UTF-8");
        List<String> paragraphs = new ArrayList<>();
        List<String> formats = new ArrayList<>();
        // The parser is namespace-aware, so getName returns local names such as p and t without
        // the w: prefix.
        for (int e = xml.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
            if (e == XmlPullParser.START_TAG && xml.getName().equals("p")) {
                paragraphs.add("");
            } else if (e == XmlPullParser.START_TAG && xml.getName().equals("t")) {
                // set overwrites, so only the last text run of a paragraph is kept; each paragraph
                // here has a single run.
                paragraphs.set(paragraphs.size() - 1, xml.nextText());
            } else if (e == XmlPullParser.START_TAG && xml.getName().equals("ind")) {
                // 420 is the first-line indent value for paragraph 0, read from the w:ind
                // element's firstLine attribute.
                formats.add("indent " + xml.getAttributeValue(W, "firstLine"));
            } else if (e == XmlPullParser.START_TAG && xml.getName().equals("jc")) {
                formats.add("align " + xml.getAttributeValue(W, "val"));
            }
        }
        docx.close();
        // The third, empty entry is a w:p with no text run, matching the empty last paragraph of
        // the .txt.
        assertEquals(Arrays.asList("会议纪要", "Second paragraph", ""), paragraphs);
        // Only two formats are found: the indent of paragraph 0 and the centring of paragraph 1;
        // the empty paragraph carries neither.
        assertEquals(Arrays.asList("indent 420", "align center"), formats);
    }
}
