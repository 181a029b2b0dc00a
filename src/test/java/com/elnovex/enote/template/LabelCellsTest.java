/*
 * Checks that a label row splits its region across its characters along the width, and a label
 * column along the height, with an inset trimmed from each cell.
 */
package com.elnovex.enote.template;

import android.graphics.Rect;

import com.elnovex.enote.template.layout.node.label.CharCell;
import com.elnovex.enote.template.layout.node.label.LabelCol;
import com.elnovex.enote.template.layout.node.label.LabelRow;
import com.elnovex.enote.template.util.ParseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The cells of template labels: one per character, in a row or a column of the label's region. */
@RunWith(RobolectricTestRunner.class)
public class LabelCellsTest {

    @Test
    public void splitsTheRegionIntoOneInsetCellPerCharacter() {
        LabelRow row = new LabelRow();
        row.setText("签发人");
        // Spaces around the numbers are parsed away. A 90-wide region over three characters gives
        // 30-wide cells, and the second spans x 40 to 70.
        row.setRegion(ParseHelper.parseRegion(" 10, 0, 100, 30 "));
        // A tenth of each 30-by-30 cell, 3 px, comes off every side, which gives 43,3,67,27.
        row.setInset(0.1f);
        CharCell[] cells = row.toCells();
        assertEquals(3, cells.length);
        assertEquals('发', cells[1].getChar());
        assertEquals(new Rect(43, 3, 67, 27), cells[1].getRect());

        LabelCol col = new LabelCol();
        col.setText("日期");
        col.setRegion(ParseHelper.parseRegion("0,0,40,100"));
        cells = col.toCells();
        // With no inset set, the cells fill the column's full width. 100 high over two characters
        // makes each cell 50 high.
        assertEquals(new Rect(0, 50, 40, 100), cells[1].getRect());

        // Empty text still yields a single cell over the whole region.
        col.setText("");
        cells = col.toCells();
        assertEquals(1, cells.length);
        assertEquals(new Rect(0, 0, 40, 100), cells[0].getRect());
    }
}
