/*
 * Opens each handwritten-opinion editor with the intent its caller builds, draws strokes by
 * dispatching touch events to the window and presses save. Each test then checks the PNG written
 * under IMAGE_DIR, the server's signpics and signedOpinions tables and the result code. Every test
 * first logs in through OfficeTestBase.logIn, so the editors reach the server with a signed-in
 * session. Saving works in the background and ends either in finish or in a toast, which waitUntil
 * polls for. Tests also cover listing, redrawing and deleting a signed picture, a text opinion,
 * redrawing an existing image, and three failures: an empty drawing, an unwritable stroke file and
 * a refused upload.
 */
package com.sysafen.anywher.eben;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.rennonix.common.ServerIConst;
import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.OfficeTestBase;
import com.sysafen.anywher.R;
import com.sysafen.anywher.offcial.OpinionDeleteActivity;
import com.sysafen.anywher.views.PennableLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The handwritten-opinion editors, opened with the intents their callers build (the document,
 * supervision and opinion screens), against the stand-in's signpic and SaveSignpic pages.
 */
@RunWith(RobolectricTestRunner.class)
public class EbenEditorTest extends OfficeTestBase {

    /**
     * A literal /sdcard path, usable because the base class links /sdcard to Robolectric's
     * external storage for each test; each assignment gets its own subdirectory.
     */
    private static final String IMAGE_DIR = "/sdcard/AppFiles/com.sysafen.anywher.ebenimage/";

    @Before
    public void signIn() throws Exception {
        // Permissions are granted before login so the editors can write their files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The editors assume a signed-in user, whose id the server stores on each signed opinion.
        logIn("zhangsan", "123456");
    }

    /** The intent of DocumentProcessActivity/DuchaProcessActivity.acionToEbenEditActivity for a form row. */
    private static Intent editorIntent(Class<?> editor, String assignmentId, boolean hasImage) {
        // IMG_PATH is IMAGE_DIR plus the assignment id plus "/3", so "D1" gives ".../D1/3" and a
        // null id gives ".../null/3". IMG_ID is the field name that the signed opinion records as
        // opinionHtmlld.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor);
        intent.putExtra("has_eben_image", hasImage);
        intent.putExtra("doc_id", assignmentId);
        intent.putExtra("IMG_PATH", IMAGE_DIR + assignmentId + "/" + 3);
        intent.putExtra("IMG_ID", "pishi1");
        return intent;
    }

    /** One stroke through the window, as a finger or pen would draw it on the view. */
    private static void stroke(Activity a, View on, float... xy) {
        // Converts view-relative points to window coordinates, since the events go to the decor
        // view.
        int[] at = new int[2];
        on.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is DOWN, the last is UP and any pairs between are MOVE. Six values
            // give DOWN, MOVE, UP; four give DOWN, UP; a single pair gives only DOWN, because i ==
            // 0 is tested first.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step by i * 8 ms, so six values land at t, t+16 and t+32.
            MotionEvent e = MotionEvent.obtain(t, t + i * 8, action, at[0] + xy[i], at[1] + xy[i + 1], 0);
            a.getWindow().getDecorView().dispatchTouchEvent(e);
            // Each event is recycled once it has been dispatched.
            e.recycle();
        }
    }

    private List<Map<String, Object>> opinions() {
        // Returns the server's live list, so each call sees rows added since the last one.
        return server.table("signedOpinions");
    }

    @Test
    public void penSignatureIsSavedUploadedSignedAndLoadsBack() throws Exception {
        EbenEditorActivity editor = open(editorIntent(EbenEditorActivity.class, "D1", false));
        RadioGroup templates = (RadioGroup) editor.findViewById(R.id.radio_group_suggest);
        // The count comes from the server's table and must be positive, so the wait below cannot
        // pass with an empty group.
        int offered = server.table("opinionTemplates").size();
        assertTrue(offered > 0);
        waitUntil("the opinion templates", () -> templates.getChildCount() == offered);
        PennableLayout ink = (PennableLayout) editor.findViewById(R.id.ink);
        stroke(editor, ink, 20, 30, 60, 40, 120, 80);
        stroke(editor, ink, 40, 100, 90, 140);
        // Bounds of the drawn strokes, taken before saving; the saved PNG must have exactly this
        // size, so it is cropped to the ink.
        Rect drawn = ink.computeBounds(new Rect());
        assertTrue(ink.isDataModified());

        editor.findViewById(R.id.eben_save_bitmap).performClick();
        waitUntil("the editor closes", editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        File png = new File(IMAGE_DIR + "D1/3");
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        assertEquals(drawn.width(), saved.getWidth());
        assertEquals(drawn.height(), saved.getHeight());
        // Next to the PNG, a "_pad" file must hold the stroke data that a later reopen loads back.
        assertTrue(new File(png.getPath() + "_pad").length() > 0);
        Map<String, Object> pic = server.table("signpics").get(0);
        assertEquals("D1", pic.get("assignmentId"));
        // The uploaded bytes must equal the local PNG byte for byte.
        assertArrayEquals(Files.readAllBytes(png.toPath()), (byte[]) pic.get("png"));
        assertEquals(1, opinions().size());
        assertEquals("u1001", opinions().get(0).get("userId"));
        assertEquals("pishi1", opinions().get(0).get("opinionHtmlld"));
        // The signed opinion refers to the picture by the id the server gave the upload.
        assertEquals(pic.get("picId"), opinions().get(0).get("picId"));

        // Reopening with has_eben_image true must load the strokes back, so their bounds match the
        // drawing exactly.
        EbenEditorActivity again = open(editorIntent(EbenEditorActivity.class, "D1", true));
        PennableLayout loaded = (PennableLayout) again.findViewById(R.id.ink);
        assertEquals(drawn, loaded.computeBounds(new Rect()));
    }

    @Test
    public void fingerSignatureIsSavedUploadedSignedAndListedToBeRedrawnOrDeleted() throws Exception {
        EbenEditorForMobileActivity editor = open(editorIntent(EbenEditorForMobileActivity.class, "D1", false));
        View paint = editor.findViewById(R.id.ink);
        stroke(editor, paint, 30, 30, 80, 60, 150, 90);

        editor.findViewById(R.id.eben_save_bitmap).performClick();
        waitUntil("the editor closes", editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        File png = new File(IMAGE_DIR + "D1/3");
        assertTrue(BitmapFactory.decodeFile(png.getPath()) != null);
        Map<String, Object> pic = server.table("signpics").get(0);
        assertArrayEquals(Files.readAllBytes(png.toPath()), (byte[]) pic.get("png"));
        assertEquals(pic.get("picId"), opinions().get(0).get("picId"));
        assertEquals("D1", opinions().get(0).get("assignmentId"));

        // 删除意见 lists the signed picture: 修改 opens it with its alter address, 删除 removes it
        OpinionDeleteActivity list = open(OpinionDeleteActivity.getIntent(RuntimeEnvironment.getApplication(), "D1"));
        // The list loads in the background, and its row is found by its text prefix because the
        // rest of the text varies.
        waitUntil("the signed opinion", () -> visibleTexts(decor(list)).stream().anyMatch(t -> t.startsWith("领导签批图片")));
        String row = visibleTexts(decor(list)).stream().filter(t -> t.startsWith("领导签批图片")).findFirst().get();
        ((View) withText(decor(list), row).getParent()).performClick();
        // With the row selected, this button opens the redraw editor for it.
        list.findViewById(R.id.buttom_up_btn).performClick();
        Intent redraw = nextStarted(list);
        assertEquals(UpdateEbenEditorForMobileActivity.class.getName(), redraw.getComponent().getClassName());
        // The redraw editor gets the alter address built from the upload base URL and the picture
        // id.
        assertEquals(ServerIConst.getConnectUrlUpload() + "/signpic/returnUrl4alter.jsp?picId=" + pic.get("picId"),
                redraw.getStringExtra("OPINION_IMG_URL"));
        // The picture has been downloaded to the path handed over, with the server's bytes.
        assertArrayEquals((byte[]) pic.get("png"), Files.readAllBytes(new File(redraw.getStringExtra("OPINION_IMG_PATH")).toPath()));

        // The ok button deletes the selected opinion; the list finishes once the server has
        // answered.
        list.findViewById(R.id.buttom_ok_btn).performClick();
        waitUntil("the delete", list::isFinishing);
        assertTrue(opinions().isEmpty());
    }

    @Test
    public void textOpinionOpensWithTheCachedOpinionAndIsSigned() throws Exception {
        Intent intent = editorIntent(EbenEditorForMobileTextActivity.class, "D1", false);
        // A cached opinion must prefill the text field.
        intent.putExtra("cache_opinion", "同意，请办公室阅处");
        EbenEditorForMobileTextActivity editor = open(intent);
        EditText text = (EditText) editor.findViewById(R.id.edit_aggust);
        assertEquals("同意，请办公室阅处", text.getText().toString());
        // The text editor hides the drawing area.
        assertEquals(View.GONE, editor.findViewById(R.id.ink).getVisibility());

        editor.findViewById(R.id.eben_save_bitmap).performClick();
        waitUntil("the editor closes", editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("同意，请办公室阅处", opinions().get(0).get("opinion"));
        // A text opinion is signed without a picture: no picId on the row and no upload.
        assertNull(opinions().get(0).get("picId"));
        assertTrue(server.table("signpics").isEmpty());
    }

    @Test
    public void savedOpinionImageIsRedrawnAndUploadedOverTheOldOne() throws Exception {
        // Both update editors go through the same steps. stored adds a new row on each pass, so
        // the picIds differ, SP1 then SP2 on an empty table.
        for (Class<?> editorClass : Arrays.asList(UpdateEbenEditorActivity.class, UpdateEbenEditorForMobileActivity.class)) {
            // What OpinionDeleteActivity hands over: the downloaded picture and its alter address.
            Map<String, Object> pic = stored(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));
            // The file sits where the list screen downloads pictures: defaultPath plus
            // "tmp/opinion/" plus the picId.
            File file = new File(MainActivity.defaultPath + "tmp/opinion/" + pic.get("picId"));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), (byte[]) pic.get("png"));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), editorClass);
            intent.putExtra("OPINION_IMG_PATH", file.getPath());
            intent.putExtra("OPINION_IMG_URL", ServerIConst.getConnectUrlUpload()
                    + "/signpic/returnUrl4alter.jsp?picId=" + pic.get("picId") + "&t");
            Activity editor = open(intent);
            View ink = editor.findViewById(R.id.ink);
            stroke(editor, ink, 150, 20, 200, 70, 230, 120);
            // Keeps the old array, so the check below can show that the server's entry now holds
            // different bytes.
            byte[] before = (byte[]) pic.get("png");

            editor.findViewById(R.id.eben_save_bitmap).performClick();
            waitUntil("the editor closes", editor::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
            // The upload overwrites the stored picture with the redrawn local file.
            assertArrayEquals(Files.readAllBytes(file.toPath()), (byte[]) pic.get("png"));
            assertFalse(Arrays.equals(before, (byte[]) pic.get("png")));
        }
    }

    /** A picture the stand-in keeps, as a signing left it. */
    private Map<String, Object> stored(Bitmap bitmap) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Map<String, Object> pic = new HashMap<String, Object>();
        // The id is "SP" plus the table size plus one: an empty table gives SP1.
        pic.put("picId", "SP" + (server.table("signpics").size() + 1));
        pic.put("png", png.toByteArray());
        server.table("signpics").add(pic);
        return pic;
    }

    @Test
    public void anEmptyDrawingIsNotSigned() throws Exception {
        EbenEditorActivity pen = open(editorIntent(EbenEditorActivity.class, "D1", false));
        // An empty pen drawing fails in the background, so the toast has to be awaited; the editor
        // stays open and no PNG is written.
        pen.findViewById(R.id.eben_save_bitmap).performClick();
        waitUntil("the answer", () -> "保存签批失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pen.isFinishing());
        assertFalse(new File(IMAGE_DIR + "D1/3").exists());

        EbenEditorForMobileActivity finger = open(editorIntent(EbenEditorForMobileActivity.class, "D1", false));
        finger.findViewById(R.id.eben_save_bitmap).performClick();
        // The finger editor refuses an empty drawing at once, on the click itself, with a
        // different toast.
        assertEquals("签批意见不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(finger.isFinishing());
        assertTrue(server.table("signpics").isEmpty());
        assertTrue(opinions().isEmpty());
    }

    @Test
    public void aSignatureThatCannotBeWrittenIsNotSent() throws Exception {
        // A non-empty directory at the "_pad" path blocks the stroke file. mkdirs returning true
        // shows that the path was created fresh here.
        assertTrue(new File(IMAGE_DIR + "D1/3_pad/in-the-way").mkdirs()); // the stroke file can't be written
        EbenEditorActivity editor = open(editorIntent(EbenEditorActivity.class, "D1", false));
        stroke(editor, editor.findViewById(R.id.ink), 20, 30, 60, 40, 120, 80);
        editor.findViewById(R.id.eben_save_bitmap).performClick();
        waitUntil("the editor closes", editor::isFinishing);
        // The editor still closes, but shows the failure toast instead of uploading.
        assertEquals("保存手写签批失败", ShadowToast.getTextOfLatestToast());
        // Waits and runs the looper once more, so that any upload still under way would have
        // reached the server before the empty tables are checked.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertTrue(server.table("signpics").isEmpty());
        assertTrue(opinions().isEmpty());
    }

    @Test
    public void aRefusedUploadSignsNothingAndKeepsTheEditorOpen() throws Exception {
        // The server refuses a picture that names no assignment.
        EbenEditorActivity editor = open(editorIntent(EbenEditorActivity.class, null, false));
        stroke(editor, editor.findViewById(R.id.ink), 20, 30, 60, 40, 120, 80);
        editor.findViewById(R.id.eben_save_bitmap).performClick();
        waitUntil("the answer", () -> "保存手写签批失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        // The PNG is written locally under the "null" directory before the server refuses the
        // upload.
        assertTrue(new File(IMAGE_DIR + "null/3").exists());
        assertTrue(server.table("signpics").isEmpty());
        assertTrue(opinions().isEmpty());
    }
}
