/*
 * LinearLayout that, after its children finish drawing, stores the current uptime in milliseconds
 * in mMillisLastFrame.
 */
package com.sysafen.anywher.eben.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DrawTimeLayout extends LinearLayout {

	private long mMillisLastFrame;

	public DrawTimeLayout(Context context) {
		super(context);
	}

	public DrawTimeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		long startTime = SystemClock.uptimeMillis();

		super.dispatchDraw(canvas);

		// uptimeMillis pauses during deep sleep, so this stamp can be compared only with other
		// uptime readings.
		mMillisLastFrame = SystemClock.uptimeMillis();
	}
}
