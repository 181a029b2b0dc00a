/*
 * Builds the symbol keyboard window on a plain activity and reads its keys as rows of Buttons
 * under symbol_input_view. Checks the labels of both rows, the pixel size of a key, that a symbol
 * key sends its text to the input listener, and that the last key of the second row switches
 * between the two pages without typing anything.
 */
package com.elnovex.enote.draft.input;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;

import com.elnovex.enote.draft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The symbol keyboard window: its keys come from the key tables in res/xml. */
@RunWith(RobolectricTestRunner.class)
public class SymbolInputWindowTest {

    /**
     * A row is a ViewGroup whose children are all Buttons; any other child type would make the
     * cast fail.
     */
    private static List<String> keys(ViewGroup keyboard, int row) {
        ViewGroup keys = (ViewGroup) keyboard.getChildAt(row);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < keys.getChildCount(); i++) {
            labels.add(((Button) keys.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    @Test
    public void showsTheKeysOfTheKeyTablesTypesTheirSymbolsAndTurnsThePages() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SymbolInputWindow window = new SymbolInputWindow(activity);
        final List<String> typed = new ArrayList<>();
        // The listener also receives strokes; only the text is recorded.
        window.setInputResultListener((text, strokes) -> typed.add(text));
        ViewGroup keyboard = (ViewGroup) window.getContentView().findViewById(R.id.symbol_input_view);

        // Two rows of eight keys each, on both pages.
        assertEquals(2, keyboard.getChildCount());
        assertEquals(Arrays.asList("，", "。", "？", "！", "、", "：", "；", "…"), keys(keyboard, 0));
        assertEquals(Arrays.asList("“", "”", "（", "）", "《", "》", "—", "更多"), keys(keyboard, 1));
        Button comma = (Button) ((ViewGroup) keyboard.getChildAt(0)).getChildAt(0);
        // Key sizes are checked in pixels as stored in the layout params: 74 wide and 82 high.
        assertEquals(74, comma.getLayoutParams().width);
        assertEquals(82, comma.getLayoutParams().height);
        comma.performClick();
        ((ViewGroup) keyboard.getChildAt(1)).getChildAt(7).performClick(); // 更多: a function key types nothing
        assertEquals(Arrays.asList("，"), typed);
        // The same Button views now show the second page; the label of the last key changes from
        // 更多 to 返回.
        assertEquals(Arrays.asList("「", "」", "‘", "’", "～", "·", "&", "@"), keys(keyboard, 0));
        assertEquals("返回", keys(keyboard, 1).get(7));
        ((ViewGroup) keyboard.getChildAt(1)).getChildAt(7).performClick();
        // Pressing 返回 restores the first page, and typed still holds only the single comma, since
        // function keys add nothing.
        assertEquals(Arrays.asList("，", "。", "？", "！", "、", "：", "；", "…"), keys(keyboard, 0));
    }
}
