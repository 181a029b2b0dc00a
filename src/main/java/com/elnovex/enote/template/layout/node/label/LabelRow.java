/*
 * Splits a label's text into one cell per character, laid left to right, each a full-height column
 * of the region. For example, a width of 90 with 3 characters gives 30-pixel columns. Empty text
 * gives one blank region-sized cell.
 */
package com.elnovex.enote.template.layout.node.label;

import android.graphics.Rect;

public class LabelRow extends LabelNode {

	@Override
	public CharCell[] toCells() {
		char[] chs = text.toCharArray();
		if (chs.length == 0)
			return new CharCell[] { new CharCell(this, ' ', region) };
		
		CharCell[] c = new CharCell[chs.length];
		
		float cellWidth = region.width() * 1f / c.length;
		for (int i = 0; i < c.length; i++) {
			Rect rect = new Rect((int) (region.left + i * cellWidth), region.top,
					(int)(region.left + i * cellWidth+ cellWidth), region.bottom);
			// The cast to int truncates, so a small inset fraction can round to zero pixels.
			rect.inset((int)(rect.width() * inset), (int) (rect.height() * inset));
			
			c[i] = new CharCell(this, chs[i], rect);
		}
		
		return c;
	}
}
