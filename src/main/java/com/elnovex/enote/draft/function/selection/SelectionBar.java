/*
 * A floating bar, added to the window manager, sits near the editor's current selection and holds
 * two swappable panels: a style panel and a recognition-candidate panel. refresh compares and
 * stores the selection, picks text or stroke mode, computes an anchor position and refreshes both
 * panels before choosing which one shows. show adds the view at the anchor minus the editor
 * scroll. updatePosition sets a clamped target and starts a ScrollTimer, whose task steps toward
 * it and posts each step to a ScrollHandler that applies it to the window. Call show before
 * updatePosition or dismiss, which removes the view and stops the timer.
 */
package com.elnovex.enote.draft.function.selection;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.elnovex.enote.draft.R;
import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.enote.EnoteSelection;
import com.elnovex.enote.draft.function.selection.candidate.SelectionCandidateView;
import com.elnovex.enote.draft.function.selection.style.SelectionStyleView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The popup bar which shows near the selection range when the selection range
 * is set.
 */
public class SelectionBar implements OnClickListener {

    private static final String TAG = "SelectionBar";

    /**
     * Names the two panels; used both for the panel on screen and for the panel to reopen on the
     * next refresh.
     */
    private enum VIEW_TYPE {
        STYLE, CANDIDATE
    }

    /**
     * Fallback anchor in pixels, used by initXY when the selection lacks the points needed to
     * place the bar.
     */
    private static final int[] DEFAULT_LOCATION = new int[] {
        50, 100
    }; // X, Y

    private EnoteEditor mEditor;
    private Context mContext;

    private EnoteSelection mSelection;

    private View mView;
    private Button mToStyleButton;
    private SelectionStyleView mStyleView;
    private Button mToCandidateButton;
    private SelectionCandidateView mCandidateView;
    /**
     * Static, so the panel last picked through onClick carries over to every SelectionBar, but
     * only while candidates are enabled.
     */
    private static VIEW_TYPE mDefaultViewType = VIEW_TYPE.STYLE;
    /**
     * Stays null until the first toStyleView or toCandidateView call, which lets the first display
     * skip the switch animations.
     */
    private VIEW_TYPE showingViewType = null;

    // WindowManager
    private WindowManager mWindowManager;
    /**
     * Shared state: initMode sets its width, initXY reads width and height, show and ScrollHandler
     * write x and y.
     */
    private LayoutParams mLayoutParams;
    private ScrollTimer mScrollTimer; // operate mScrollHandler
    /**
     * True from addView in show until removeView in dismiss; hide changes only visibility and
     * leaves this true.
     */
    private boolean mShowing; // the SelectionBar if is showing
    /**
     * Anchor in content coordinates, so y still includes the editor scroll; computed by initXY.
     */
    private int mInitialScrollX, mInitialScrollY;
    /**
     * Target window position, already scroll-adjusted and clamped, read by the timer task on every
     * tick.
     */
    private int mDestinateScrollX, mDestinateScrollY;
    /**
     * Static and overwritten by each initView; added to editor y values to turn them into window y
     * values.
     */
    private static int mActionBarHeight;

    // Candidates flag (0: text, 1: stroke), see initMode for more information
    private int mMode;

    /**
     * initView must run before refresh, because refresh uses mLayoutParams and both panel views.
     */
    public SelectionBar(EnoteEditor editor, EnoteSelection selection) {
        mEditor = editor;
        mContext = editor.getContext();
        initView();

        refresh(selection);
    }

    /**
     * 初始化样式数据和识别器资源
     */
    public static void prepareData(Context context) {
        SelectionStyleView.prepareData(context);
        SelectionCandidateView.initRecognizer(context);
    }

    /**
     * 清除识别器资源
     */
    public static void clearData() {
        SelectionCandidateView.disposeRecognizer();
    }

    /**
     * 刷新显示
     */
    public void refresh(EnoteSelection selection) {
        // init selection data
        if (mEditor == null) {
            Log.e(TAG, "[initData] editor is null!");
            return;
        }
        // Both positions are required, since the equality check and initMode read them.
        if (selection == null || selection.getStartPosition() == null
                || selection.getEndPosition() == null) {
            Log.e(TAG, "[initData] selection is null!");
            return;
        }
        // A selection with the same start and end positions as the stored one returns early, so
        // neither the position nor the panels are recomputed.
        if (mSelection != null && selection.getStartPosition().equals(mSelection.getStartPosition())
                && selection.getEndPosition().equals(mSelection.getEndPosition())) {
            return;
        }
        mSelection = selection.clone();
        // Must precede initXY, which reads mLayoutParams.width, the value initMode sets for the
        // mode.
        initMode();
        initXY();

        mStyleView.refreshView(mEditor, mSelection);
        // Only text mode (0) fills the candidate panel; stroke mode releases its resources
        // instead.
        if (mMode == 0) {
            mCandidateView.refreshView(mEditor, mSelection);
        } else {
            mCandidateView.clearRes();
        }
        // Runs after the panel refreshes because it asks the candidate view whether candidates are
        // enabled.
        refreshShowingView();
    }

    /**
     * Show SelectionBar
     */
    public void show() {
        Log.d(TAG, "[show]");

        // Once added, show only restores visibility after hide; it does not reposition the bar.
        if (mShowing) {
            if (mView.getVisibility() == View.GONE) {
                mView.setVisibility(View.VISIBLE);
            } else {
                Log.e(TAG, "[show] I'm already showing. Get out of here!");
            }

            return;
        }

        // add view to window manager
        mLayoutParams.x = mInitialScrollX;
        // Window y is content y minus scroll, for example anchor 900 with scroll 400 gives 500;
        // unlike updatePosition, no clamping is done here.
        mLayoutParams.y = mInitialScrollY - mEditor.getScrollY();
        mView.setVisibility(View.VISIBLE);
        mWindowManager.addView(mView, mLayoutParams);
        mShowing = true;
    }

    /**
     * Update SelectionBar's show position
     */
    public void updatePosition() {
        if (!mShowing) {
            Log.e(TAG, "[updatePosition] I'm not showing!");
            return;
        }

        // new position
        int x = mInitialScrollX;
        int y = mInitialScrollY;

        // Clamped into the visible band, for example with a 100 action bar and a 1000 editor
        // height, y 1200 becomes 1050 and y 40 becomes 100.
        y -= mEditor.getScrollY();
        if (y < mActionBarHeight) {
            y = mActionBarHeight;
        } else if (y > mEditor.getHeight() + mActionBarHeight - 50) {
            y = mEditor.getHeight() + mActionBarHeight - 50;
        }

        mDestinateScrollX = x;
        mDestinateScrollY = y;

        // A running timer is reused: only the target fields change, and its task reads them on
        // each tick.
        if (mScrollTimer == null || mScrollTimer.isCanceled()) {
            mScrollTimer = new ScrollTimer();
            mScrollTimer.start();
        }
    }

    /**
     * Hide SelectionBar
     */
    public void hide() {
        // The view stays attached and mShowing stays true, so show just makes it visible again.
        mView.setVisibility(View.GONE);
    }

    /**
     * Dismiss SelectionBar
     */
    public void dismiss() {
        if (!mShowing) {
            Log.e(TAG, "[dismiss] I'm not showing, why you invoke me?");
            return;
        }

        // The timer is cancelled, purged and dropped so that the next updatePosition builds a new
        // one, because a cancelled java.util.Timer cannot schedule again.
        mWindowManager.removeView(mView);
        mShowing = false;
        if (mScrollTimer != null) {
            mScrollTimer.cancel();
            mScrollTimer.purge();
            mScrollTimer = null;
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.selectionbar_style_bt:
            toStyleView();
            // Remembered statically so the next refresh opens the same panel.
            mDefaultViewType = VIEW_TYPE.STYLE;
            break;
        case R.id.selectionbar_candidate_bt:
            toCandidateView();
            mDefaultViewType = VIEW_TYPE.CANDIDATE;
            break;
        }
    }

    // ==========================================================================
    // Privates
    // ==========================================================================
    /**
     * 初始化View
     */
    private void initView() {
        if (mContext == null) {
            Log.e(TAG, "[initView] editor is null!");
            return;
        }

        mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        // Read here once, but it is static, so the latest SelectionBar's value applies to all.
        mActionBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.actionbar_height);

        // selectionBar item
        mView = LayoutInflater.from(mContext).inflate(R.layout.selection_bar, null);
        mStyleView = (SelectionStyleView)mView.findViewById(R.id.selectionbar_style_view);
        mCandidateView = (SelectionCandidateView)mView.findViewById(R.id.selectionbar_candidate_view);
        mToStyleButton = (Button)mView.findViewById(R.id.selectionbar_style_bt);
        mToCandidateButton = (Button)mView.findViewById(R.id.selectionbar_candidate_bt);
        mToCandidateButton.setOnClickListener(this);
        mToStyleButton.setOnClickListener(this);

        // Layout Params
        if (mView.getLayoutParams() instanceof LayoutParams) {
            mLayoutParams = (LayoutParams)mView.getLayoutParams();
        } else {
            mLayoutParams = new LayoutParams();
        }
        mLayoutParams.width = LayoutParams.WRAP_CONTENT;
        // Height is fixed from a dimension; the width set above is replaced by initMode for each
        // selection.
        mLayoutParams.height = mContext.getResources().getDimensionPixelSize(
                R.dimen.selectionbar_height);
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Touches outside pass to the windows behind, with an outside event reported, and the bar
        // never takes key focus, so typing stays with the editor.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.windowAnimations = R.style.Animation_FadeInOut;
        mLayoutParams.packageName = mContext.getPackageName();
        mView.setLayoutParams(mLayoutParams);
    }

    /**
     * 初始化起始位置的X，Y的坐标
     */
    private void initXY() {
        if (mSelection == null || mSelection.getStartPoint() == null
                || mSelection.getEndPoint() == null) {
            Log.e(TAG, "[getShowLocation] Selection data is not filled!");
            mInitialScrollX = DEFAULT_LOCATION[0];
            mInitialScrollY = DEFAULT_LOCATION[1];
            return;
        }

        // The start's top point is used for placing the bar above the selection, and the end point
        // for placing it below.
        Point start = mSelection.getStartTopPoint();
        Point end = mSelection.getEndPoint();
        if (start == null || end == null) {
            mInitialScrollX = DEFAULT_LOCATION[0];
            mInitialScrollY = DEFAULT_LOCATION[1];
            return;
        }
        int scrollY = mEditor.getScrollY();
        // Lowest allowed y in the same shifted coordinates: the visible editor bottom plus the
        // action bar, less 50.
        int downPosition = scrollY + mEditor.getHeight() + mActionBarHeight - 50;
        // Puts the bar's bottom edge at the top of the selection start.
        int showY = start.y - mLayoutParams.height + mActionBarHeight;
        int downY = end.y + mSelection.getEndFlagHeight() + mActionBarHeight;

        // Above is tried first, then below, then the centre; for example with scroll 0, action bar
        // 100, bar height 120 and start.y 80, showY 60 fails, and with end.y 300, flag 40 and
        // editor height 1000, downY 440 ≤ 1050 places the bar below.
        if (showY >= scrollY + mActionBarHeight) {
            // top
            mInitialScrollX = start.x + mEditor.getPaddingLeft();
            mInitialScrollY = showY;
        } else if (downY <= downPosition) {
            // bottom
            mInitialScrollX = end.x;
            mInitialScrollY = downY;
        } else {
            // center
            mInitialScrollX = mEditor.getWidth() / 2 - mLayoutParams.width / 2;
            mInitialScrollY = scrollY + mEditor.getHeight() / 2 + mActionBarHeight;
        }

        // Keeps the right edge inside the padding; for example width 720, bar 600 and right
        // padding 20 give maxX 100, and with left padding 150 it becomes (720−600)/2 = 60.
        int maxX = mEditor.getWidth() - mLayoutParams.width - mEditor.getPaddingRight();
        if (maxX < mEditor.getPaddingLeft()) {
            maxX = (mEditor.getWidth() - mLayoutParams.width) / 2;
        }
        mInitialScrollX = mInitialScrollX > maxX ? maxX : mInitialScrollX;
    }

    /**
     * 当选取的是stroke时，候选栏只有笔样式，当选取的是text时，
     * 候选栏既有笔样式，也有识别候选字
     */
    private void initMode() {
        // The mode comes from the start position alone: 1 when it focuses a stroke, else 0.
        mMode = mSelection.getStartPosition().isFocusStroke ? 1 : 0;
        if (mMode != 1) {
            if (mLayoutParams != null) {
                mLayoutParams.width = mContext.getResources().getDimensionPixelSize(
                        R.dimen.selectionbar_text_width);
            }
            // Text mode shows the candidate button; stroke mode hides it so only styles are
            // offered.
            mView.findViewById(R.id.selectionbar_candidate_bt).setVisibility(View.VISIBLE);
        } else {
            if (mLayoutParams != null) {
                mLayoutParams.width = mContext.getResources().getDimensionPixelSize(
                        R.dimen.selectionbar_stroke_width);
            }
            mView.findViewById(R.id.selectionbar_candidate_bt).setVisibility(View.GONE);
        }
    }

    /**
     * 刷新选取条的样式或候选字区域部分
     */
    private void refreshShowingView() {
        Button candidateButton = (Button)mView.findViewById(R.id.selectionbar_candidate_bt);
        // When candidates are unavailable, the button is greyed and the style panel is forced,
        // whatever mDefaultViewType says.
        if (!mCandidateView.isEnableCandidate()) {
            candidateButton.setEnabled(false);
            candidateButton.setTextColor(0xFF888888);
            toStyleView();
        } else {
            candidateButton.setEnabled(true);
            candidateButton.setTextColor(0xFFFFFFFF);
            if (mDefaultViewType == VIEW_TYPE.STYLE) {
                toStyleView();
            } else {
                toCandidateView();
            }
        }
    }

    /**
     * 切换至候选字区域
     */
    private void toCandidateView() {
        // Does nothing when the candidate panel is already the one shown.
        if (showingViewType == VIEW_TYPE.CANDIDATE) {
            return;
        }
        // Animations play only when switching from a panel already shown.
        if (showingViewType != null) {
            mView.findViewById(R.id.selectionbar_candidate_view).setAnimation(
                    AnimationUtils
                    .loadAnimation(mContext, R.anim.selectionbar_candidate_view_show));
            mView.findViewById(R.id.selectionbar_candidate_bt).setAnimation(
                    AnimationUtils
                    .loadAnimation(mContext, R.anim.selectionbar_candidate_bt_dismiss));
            mView.findViewById(R.id.selectionbar_style_view).setAnimation(
                    AnimationUtils
                    .loadAnimation(mContext, R.anim.selectionbar_style_view_dismiss));
            mView.findViewById(R.id.selectionbar_style_bt).setAnimation(
                    AnimationUtils.loadAnimation(mContext, R.anim.selectionbar_style_bt_show));
        }
        // Shows the candidate panel and swaps the buttons, so the style button offers the way
        // back.
        mView.findViewById(R.id.selectionbar_candidate_view).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.selectionbar_candidate_bt).setVisibility(View.GONE);
        mView.findViewById(R.id.selectionbar_style_view).setVisibility(View.GONE);
        mView.findViewById(R.id.selectionbar_style_bt).setVisibility(View.VISIBLE);
        showingViewType = VIEW_TYPE.CANDIDATE;
    }

    /**
     * 切换至样式区域
     */
    private void toStyleView() {
        if (showingViewType == VIEW_TYPE.STYLE) {
            return;
        }
        if (showingViewType != null) {
            mView.findViewById(R.id.selectionbar_candidate_view)
                    .setAnimation(
                            AnimationUtils.loadAnimation(mContext,
                                    R.anim.selectionbar_candidate_view_dismiss));
            mView.findViewById(R.id.selectionbar_candidate_bt).setAnimation(
                    AnimationUtils
                    .loadAnimation(mContext, R.anim.selectionbar_candidate_bt_show));
            mView.findViewById(R.id.selectionbar_style_view).setAnimation(
                    AnimationUtils
                    .loadAnimation(mContext, R.anim.selectionbar_style_view_show));
            mView.findViewById(R.id.selectionbar_style_bt).setAnimation(
                    AnimationUtils
                    .loadAnimation(mContext, R.anim.selectionbar_style_bt_dismiss));
        }

        mView.findViewById(R.id.selectionbar_candidate_view).setVisibility(View.GONE);
        // The candidate button returns only in text mode; in stroke mode it stays hidden as
        // initMode left it.
        if (mMode != 1) {
            mView.findViewById(R.id.selectionbar_candidate_bt).setVisibility(View.VISIBLE);
        }

        mView.findViewById(R.id.selectionbar_style_view).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.selectionbar_style_bt).setVisibility(View.GONE);
        showingViewType = VIEW_TYPE.STYLE;
    }

    /**
     * 滚动定时器
     */
    private class ScrollTimer extends Timer {

        /**
         * 每次滚动剩余距离的 1/SPEED
         */
        private static final int SPEED = 3;

        /**
         * Set by cancel, so updatePosition knows it must create a new timer.
         */
        private boolean mCanceled;

        /**
         * The no-argument Handler binds to the Looper of the thread that creates this timer (the
         * caller of updatePosition), so layout updates run there, not on the timer thread.
         */
        private ScrollHandler mScrollHandler = new ScrollHandler();

        @Override
        public void cancel() {
            super.cancel();
            mCanceled = true;
        }

        public boolean isCanceled() {
            return mCanceled;
        }

        public void start() {
            if (mCanceled) {
                Log.e(TAG, "[ScrollTimer.start] I'm already canceled!");
                return;
            }

            // Runs immediately and then every 10 ms on the timer's thread, posting one step per
            // tick.
            schedule(new TimerTask() {

                @Override
                public void run() {
                    Message message = new Message();
                    // Each tick moves one third of the remaining distance, at least 1 pixel: dx 10
                    // goes 10→7→5→4→3→2→1→0; with negatives, -2/3 truncates to 0 and becomes -1.
                    int dx = mDestinateScrollX - mLayoutParams.x;
                    int dy = mDestinateScrollY - mLayoutParams.y;
                    // Once both axes have arrived, the handler is asked to stop the timer.
                    if (dy == 0 && dx == 0) {
                        message.what = ScrollHandler.HANDLER_CANCEL;
                        mScrollHandler.sendMessage(message);
                        return;
                    }

                    message.what = ScrollHandler.HANDLER_SCROLL;
                    if (dx == 0) {
                        message.arg1 = mDestinateScrollX;
                    } else {
                        int sx = dx / SPEED;
                        if (sx == 0)
                            sx = dx > 0 ? 1 : -1;
                        message.arg1 = mLayoutParams.x + sx;
                    }

                    if (dy == 0) {
                        message.arg2 = mDestinateScrollY;
                    } else {
                        int sy = dy / SPEED;
                        if (sy == 0)
                            sy = dy > 0 ? 1 : -1;
                        message.arg2 = mLayoutParams.y + sy;
                    }

                    mScrollHandler.sendMessage(message);
                }
            }, 0, 10);
        }

    }

    private class ScrollHandler extends Handler {

        public static final int HANDLER_SCROLL = 0x01;

        public static final int HANDLER_CANCEL = 0x02;

        @Override
        public void handleMessage(Message message) {
            if (message.what == HANDLER_CANCEL) {
                // Dropping the reference makes the next updatePosition start a fresh timer.
                if (mScrollTimer != null) {
                    mScrollTimer.cancel();
                    mScrollTimer.purge();
                    mScrollTimer = null;
                }
            } else if (message.what == HANDLER_SCROLL) {
                mLayoutParams.x = message.arg1;
                mLayoutParams.y = message.arg2;

                try {
                    // updateViewLayout throws IllegalArgumentException when the view is no longer
                    // attached, such as for steps still queued after dismiss removed it.
                    mWindowManager.updateViewLayout(mView, mLayoutParams);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    Log.w(TAG, "[ScrollHandler] " + e.getMessage());
                    return;
                }
            }
        }
    }
}
