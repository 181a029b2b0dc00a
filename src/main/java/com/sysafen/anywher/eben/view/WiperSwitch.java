/*
 * A two-state toggle drawn by hand. A tap flips the checked flag, and the redraw paints the track
 * green or grey and moves the white thumb to the right or left end. onTouchEvent calls setChecked
 * before performClick, so click listeners already see the new state. onDraw works out all its
 * geometry from the padded size on every pass.
 */
package com.sysafen.anywher.eben.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关（登录界面的"记住我"）：轻点切换开/关，开时滑块在右边、底色为绿色，
 * 关时滑块在左边、底色为灰色。
 */
public class WiperSwitch extends View {

    private static final int COLOR_ON = Color.rgb(76, 217, 100);
    private static final int COLOR_OFF = Color.rgb(204, 204, 204);

    /**
     * The paint and rectangle are reused on every draw, so onDraw allocates nothing; the paint
     * colour is set again before each shape.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private boolean mChecked;

    public WiperSwitch(Context context) {
        super(context);
        setClickable(true);
    }

    public WiperSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public WiperSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // Only a real change triggers a redraw; setting the value the switch already has does
        // nothing.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch returns false, so it neither toggles nor consumes the gesture.
        if (!isEnabled()) {
            return false;
        }
        // The toggle happens only on finger lift. Returning true for DOWN as well keeps the later
        // events of the gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setChecked(!mChecked);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content 时默认 50dp x 30dp
        float density = getResources().getDisplayMetrics().density;
        // resolveSize takes the spec's size under EXACTLY and caps the default at the limit under
        // AT_MOST. For example, density 2 with wrap_content gives 100x60 px.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when the padding leaves no room.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Half the height makes both ends of the track full semicircles; for example, a height of
        // 60 gives radius 30.
        float radius = height / 2;
        mTrack.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);

        // The thumb is 2 px smaller than the track end, which leaves a 2 px ring of track colour
        // around it. Its centre sits one radius in from the chosen end: with a 100 px track and
        // radius 30, the centre is at 70 when on and at 30 when off, plus the left padding.
        float thumbRadius = radius - 2;
        float cx = mChecked ? mTrack.right - radius : mTrack.left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, mTrack.centerY(), thumbRadius, mPaint);
    }
}
