/*
 * Drives an on-screen KeyboardView inside a PasswordInputView, switching between a digit layout
 * and a letter layout and typing each key into whichever password field the view reports as
 * visible. All key events arrive through one listener: onKey edits the text or switches layout or
 * case, and onRelease turns letters back to lower case after a character unless shift was
 * double-tapped. Case state is held in isUpper and in the letter keyboard's own key labels and
 * codes, which are changed in place. That is why the letter keyboard is set on the view again
 * after each change, so the new labels are drawn.
 */
package com.elnovex.enote.entry.encryption;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.elnovex.enote.shared.R;

import java.util.List;

/**
 * The view to input the numbers and letters, in encryption dialog and have same effect with keyboard.
 *
 */
public class KeyboardInputView{
    /**
     * Digit layout, shown first when the view is built.
     */
    private Keyboard numKeyboard;
    /**
     * Letter layout whose key labels and codes are rewritten in place on every case change.
     */
    private Keyboard litterKeyboard;
    private KeyboardView keyboardView;
    private PasswordInputView mView;
    /**
     * True while the digit layout is shown; only the mode-change key flips it.
     */
    public boolean isNum = true;
    /**
     * True while the letter keys carry upper-case labels and codes.
     */
    public boolean isUpper;
    /**
     * Set by the latest shift press; while true, releasing a character key leaves the letters in
     * upper case, like a caps lock.
     */
    private boolean isDoubleTick;
    /**
     * Time in milliseconds of the previous shift press, compared with the next one to detect a
     * double tap.
     */
    private long lastKeyTime;

    public KeyboardInputView(Context context, PasswordInputView view) {
        mView = view;
        numKeyboard = new Keyboard(context, R.xml.symbols);
        litterKeyboard = new Keyboard(context, R.xml.qwerty);

        // The layout of view must contain keyboard_view, because the calls below use the result
        // without a null check.
        keyboardView = (KeyboardView) view.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(numKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {

            @Override
            public void swipeUp() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void onText(CharSequence arg0) {
            }

            @Override
            public void onRelease(int arg0) {
                // Every key except delete and shift ends a single shift press, so after one shift
                // tap only the next character is upper case.
                if (arg0 != Keyboard.KEYCODE_DELETE && arg0 != Keyboard.KEYCODE_SHIFT) {
                    if (!isDoubleTick) {
                        // Runs even while the digit layout is shown, but has an effect only when
                        // isUpper is true.
                        changeToUpperOrLowerState(litterKeyboard.getKeys());
                    }
                    // reset the letter keyboard so the changed key labels are redrawn
                    if (keyboardView.getKeyboard() == litterKeyboard) {
                        keyboardView.setKeyboard(litterKeyboard);
                    }
                }
            }

            @Override
            public void onPress(int arg0) {
            }

            @Override
            public void onKey(int arg0, int[] arg1) {
                // getVisiblePwdId gives -1 when no password section is visible, and the key is
                // then dropped by the null check below.
                EditText focusView = (EditText) mView.findViewById(mView.getVisiblePwdId());
                if (null == focusView) {
                    return;
                }
                Editable input = focusView.getText();
                // Only the selection start is used, so a key acts at the cursor and does not
                // replace a selected range.
                int start = focusView.getSelectionStart();
                if (arg0 == Keyboard.KEYCODE_DELETE) { // Delete
                    // Removes the one character before the cursor; does nothing at position 0 or
                    // on empty text.
                    if (input != null && input.length() > 0 && start > 0) {
                        input.delete(start - 1, start);
                    }
                } else if (arg0 == Keyboard.KEYCODE_SHIFT) { // SHIFT
                    changeUpperLowerCase();
                    // Shows the letter layout again so the toggled labels are redrawn.
                    keyboardView.setKeyboard(litterKeyboard);
                } else if (arg0 == Keyboard.KEYCODE_MODE_CHANGE) {
                    if (isNum) { // default digit keyboard
                        isNum = false;
                        keyboardView.setKeyboard(litterKeyboard);
                    } else { // default letter keyboard
                        isNum = true;
                        keyboardView.setKeyboard(numKeyboard);
                    }
                } else {
                    // The key code is taken as a character value, e.g. code 65 inserts "A" at the
                    // cursor.
                    input.insert(start, Character.toString((char) arg0));
                }
            }
        });

    }

    /**
     * change the letter keys to lower case
     */
    private void changeToUpperOrLowerState(List<Keyboard.Key> keyList) {
        if (isUpper) {
            isUpper = false;
            for (Keyboard.Key key : keyList) {
                if (key.label != null && isLitter(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    // Letter codes move by the ASCII case distance of 32, e.g. 'A' (65) becomes
                    // 'a' (97).
                    key.codes[0] = key.codes[0] + 32;
                }
            } 
        }
    }
    
    /**
     * change the letter keys to upper case
     */
    private void changeToSupperKey(List<Keyboard.Key> keyList){
        if (!isUpper) {
            isUpper = true;
            for (Keyboard.Key key : keyList) {
                if (key.label != null && isLitter(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    // Reverse of the lower-case step: 'a' (97) becomes 'A' (65).
                    key.codes[0] = key.codes[0] - 32;
                }
            }
        }
    }

    /**
     * toggle the letter keys between upper and lower case, a double tick keeps upper case
     */
    private void changeUpperLowerCase(){
        long pressTime = System.currentTimeMillis();
        // A second shift within 500 ms of the previous one counts as a double tap, e.g. presses at
        // 1000 ms and 1400 ms are 400 ms apart.
        isDoubleTick = (pressTime - lastKeyTime) <= 500;
        lastKeyTime = pressTime;
        
        List<Keyboard.Key > keyList = litterKeyboard.getKeys();
        // A double tap always leaves upper case on; a single tap toggles between the cases.
        if(isDoubleTick){
            changeToSupperKey(keyList);
        }else{
            if(isUpper){
                changeToUpperOrLowerState(keyList);
            }else{
                changeToSupperKey(keyList);
            }
        }
    }
    
    /**
     * Makes the keyboard visible whether it was GONE or INVISIBLE.
     */
    public void showKeyboard(){
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses INVISIBLE, so the keyboard keeps its space in the layout while hidden.
     */
    public void hideKeyboard(){
        if(keyboardView.getVisibility() == View.VISIBLE){
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * check whether the key label is a letter
     */
    private boolean isLitter(String key) {
        String literReg = "abcdefghijklmnopqrstuvwxyz";
        // The label is lower-cased and looked up in the alphabet, so "Q" matches while "1" or a
        // word label such as "DEL" does not.
        return literReg.contains(key.toLowerCase());
    }
}
