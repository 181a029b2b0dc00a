/*
 * Splits a label's text into one cell per character, stacked top to bottom, each a full-width
 * strip of the region. For example, a height of 100 with 4 characters gives 25-pixel strips. Empty
 * text gives one blank cell covering the whole region.
 */
package com.elnovex.enote.template.layout.node.label;

import android.graphics.Rect;

public class LabelCol extends LabelNode {

	@Override
	public CharCell[] toCells() {
		char[] chs = text.toCharArray();
		if (chs.length == 0)
			return new CharCell[] { new CharCell(this, ' ', region) };
		
		CharCell[] c = new CharCell[chs.length];
		
		float cellHeight = region.height() * 1f / c.length;
		
		for (int i = 0; i < c.length; i++) {
			Rect rect = new Rect(region.left, (int) (region.top + i * cellHeight),
					region.right, (int) (region.top + i * cellHeight + cellHeight));
			// inset is a fraction of the cell: with 0.1 on a 60-wide strip, 6 pixels come off each
			// side.
			rect.inset((int)(rect.width() * inset), (int) (rect.height() * inset));
			
			c[i] = new CharCell(this, chs[i], rect);
		}
		
		return c;
	}
}
