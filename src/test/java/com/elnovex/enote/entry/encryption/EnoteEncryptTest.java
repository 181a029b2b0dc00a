/*
 * Drives the EnoteEncrypt activity with the four intent actions, each carrying the note path in
 * the file_path extra. Each step types a password into one row of encryptionView or
 * verifyPasswordView, presses that row's OK, advances the main looper, and then the test checks
 * the result code and the state of the file through EncryptionHelper. The first test runs encrypt,
 * validate, change password and decrypt in that order on one note, because each step needs the
 * password the step before it left. The second test checks the length rules and the mismatch case.
 */
package com.elnovex.enote.entry.encryption;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnovex.enote.shared.R;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlWriter;
import com.sysafen.anywher.OfficeTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The note password screen (EnoteEncrypt) on a note file: its four actions and the password rules. */
@RunWith(RobolectricTestRunner.class)
public class EnoteEncryptTest {
    private File note;

    @Before
    public void writeNote() throws Exception {
        note = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page1.note");
        // Writes a fresh note container with one content.xml part before each test, so every test
        // starts from a note that is not encrypted.
        EoxmlWriter writer = EoxmlFactory.getWriter(note, "enote");
        writer.writePart("content.xml", "<note>会议纪要</note>".getBytes("UTF-8"));
        writer.close();
    }

    private static EnoteEncrypt open(String action, File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnoteEncrypt.class)
                .setAction(action).putExtra("file_path", file.getPath());
        // setup takes the activity through create, start and resume, so its views exist when the
        // test looks them up.
        return Robolectric.buildActivity(EnoteEncrypt.class, intent).setup().get();
    }

    /** Types the password into a field of one of the two views and presses that row's OK. */
    private static void enter(Activity screen, int viewId, int fieldId, int okId, String password) {
        View view = screen.findViewById(viewId);
        ((EditText) view.findViewById(fieldId)).setText(password);
        view.findViewById(okId).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // row slides, delayed steps
    }

    private static void waitFinished(final Activity screen) throws Exception {
        OfficeTestBase.waitUntil("the password screen to finish", screen::isFinishing);
    }

    @Test
    public void encryptsValidatesChangesAndDecryptsANote() throws Exception {
        // getActivityInfo throws NameNotFoundException when EnoteEncrypt is not declared, so the
        // test fails at once instead of at the first launch.
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), EnoteEncrypt.class), 0);

        EnoteEncrypt screen = open("com.elnovex.enote.action.ENCRYPTION", note);
        // Encrypting asks for the password twice: the first row's OK reveals the copy row, and the
        // matching second entry encrypts the note and finishes the screen.
        enter(screen, R.id.encryptionView, R.id.pwd_edit_text, R.id.ok_button, "abc123");
        enter(screen, R.id.encryptionView, R.id.pwd_edit_text_copy, R.id.ok_button_copy, "abc123");
        waitFinished(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(EncryptionHelper.isEncrypted(note));
        assertTrue(EncryptionHelper.validate(note, "abc123"));

        // VALIDATE uses the verify view, and a correct password returns it to the caller in the
        // password extra.
        screen = open("com.elnovex.notewriter.action.VALIDATE", note);
        enter(screen, R.id.verifyPasswordView, R.id.pwd_edit_text, R.id.ok_button, "abc123");
        waitFinished(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("abc123", shadowOf(screen).getResultIntent().getStringExtra("password"));

        screen = open("com.elnovex.enote.action.CHANGE_PASSWORD", note);
        // Changing the password first checks the old one in the validate row, then takes the new
        // one twice; afterwards only the new password validates.
        enter(screen, R.id.encryptionView, R.id.pwd_edit_text_validate, R.id.ok_button_validate, "abc123");
        enter(screen, R.id.encryptionView, R.id.pwd_edit_text, R.id.ok_button, "new4567");
        enter(screen, R.id.encryptionView, R.id.pwd_edit_text_copy, R.id.ok_button_copy, "new4567");
        waitFinished(screen);
        assertFalse(EncryptionHelper.validate(note, "abc123"));
        assertTrue(EncryptionHelper.validate(note, "new4567"));

        // Decrypting needs the current password, which is new4567 after the change above.
        screen = open("com.elnovex.enote.action.DECRYPTION", note);
        enter(screen, R.id.verifyPasswordView, R.id.pwd_edit_text, R.id.ok_button, "new4567");
        waitFinished(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(EncryptionHelper.isEncrypted(note));
    }

    @Test
    public void refusesShortOrMismatchedPasswordsAndCutsLongOnes() throws Exception {
        EnoteEncrypt screen = open("com.elnovex.enote.action.ENCRYPTION", note);
        View view = screen.findViewById(R.id.encryptionView);
        EditText first = (EditText) view.findViewById(R.id.pwd_edit_text);

        // Five characters is below the minimum: the error is set on the first field and the copy
        // row stays hidden.
        enter(screen, R.id.encryptionView, R.id.pwd_edit_text, R.id.ok_button, "abc12");
        assertEquals(screen.getString(R.string.password_length_less_min), first.getError().toString());
        assertEquals(View.GONE, view.findViewById(R.id.pwd_input_num_and_tips_copy).getVisibility());

        // Forty characters are cut to 32, and the maximum-length error appears without pressing
        // OK.
        first.setText("0123456789012345678901234567890123456789");
        assertEquals(32, first.getText().length());
        assertEquals(screen.getString(R.string.password_length_more_max), first.getError().toString());

        enter(screen, R.id.encryptionView, R.id.pwd_edit_text, R.id.ok_button, "abc123");
        // The second entry differs from the first by one character.
        enter(screen, R.id.encryptionView, R.id.pwd_edit_text_copy, R.id.ok_button_copy, "abc124");
        assertEquals(screen.getString(R.string.book_two_password_different),
                ((TextView) view.findViewById(R.id.pwd_input_tips)).getText().toString());
        // On a mismatch the screen goes back to the first row with the tips message and hides the
        // copy row again.
        assertEquals(View.VISIBLE, view.findViewById(R.id.pwd_input_num_and_tips).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.pwd_input_num_and_tips_copy).getVisibility());
        assertFalse(screen.isFinishing());
        // Nothing is written on failure: the screen keeps running and the note stays unencrypted.
        assertFalse(EncryptionHelper.isEncrypted(note));
    }
}
