/*
 * Checks that TextBlockScrollController moves a text block's content up on each anchorLayoutScroll
 * call until the cursor lies inside the block. The applied offset is read from the TextBlockScroll
 * attribute of the block's renderer.
 */
package com.elnovex.widget.ui;

import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.style.TextBlockScroll;
import com.elnovex.widget.InkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** A text block scrolled by TextBlockScrollController to keep its cursor in sight. */
@RunWith(RobolectricTestRunner.class)
public class TextBlockScrollControllerTest {

    @Test
    public void scrollsTheBlockUpWhileItsCursorIsBelowIt() {
        InkView inkView = new InkView(RuntimeEnvironment.getApplication());
        // The offset is read back from this renderer, the one belonging to the view's editor.
        InkRenderer renderer = inkView.getInkEditor().getInkRenderer();
        // a block 100 high holding five lines 30 high: its content overflows by 50
        GraphicsNode[] chars = new GraphicsNode[5];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = new GraphicsNode(new RectF(0, 30 * i, 20, 30 * i + 30));
        }
        TextBlockNode block = new TextBlockNode(new RectF(0, 0, 200, 100), new NodeSequence(chars));
        // Index 5 is past the fifth node, so the cursor's bottom is 5 × 30 = 150, below the
        // 100-high block.
        Cursor cursor = new Cursor(renderer, block, 5); // after the last line, at y 150
        TextBlockScrollController controller = new TextBlockScrollController(new TextBlockInputUI(inkView, cursor));

        controller.anchorLayoutScroll(block, false, cursor); // a block with no scroll yet starts at 0
        assertEquals(0f, scroll(renderer, block), 0f);
        controller.anchorLayoutScroll(block, false, cursor); // one step of 97, held to the overflow
        // A negative offset means the content has moved up.
        assertEquals(-50f, scroll(renderer, block), 0f);
        controller.anchorLayoutScroll(block, false, cursor); // the cursor is at the block's bottom now
        assertEquals(-50f, scroll(renderer, block), 0f);
        // Measured after scrolling: 150 − 50 = 100, which is the block's bottom edge, so no
        // further step is taken.
        assertEquals(100f, cursor.getCursorBottom().y, 0f);
    }

    /**
     * Looks the renderer's attribute up on every call, so each read reflects the latest
     * anchorLayoutScroll.
     */
    private static float scroll(InkRenderer renderer, TextBlockNode block) {
        return renderer.getGraphicsNodeRenderer(block).getAttribute(TextBlockScroll.class).getValue();
    }
}
