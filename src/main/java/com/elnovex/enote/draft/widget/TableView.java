/*
 * Lays out one child view per table cell in a grid and paints the gaps between cells in a divider
 * color. setAdapter rebuilds the children from the adapter in row-then-column order. onLayout,
 * onDraw and the click wiring find a cell's child through the adapter's getCountAt index.
 * onMeasure splits the exact size it is given into equal row heights and, per row, equal column
 * widths. onLayout reuses those results, and onDraw paints the spans between them. A registered
 * DataSetObserver turns adapter change notices into new layout passes, and an optional listener
 * reports clicks by row and column.
 */
package com.elnovex.enote.draft.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.elnovex.enote.draft.R;

public class TableView extends ViewGroup {

	/**
	 * Gaps between rows (verticalSpan) and between columns (horizontalSpan), read from the
	 * tableview attributes as dimensions rounded to whole pixels; they also set the thickness of
	 * the divider bars drawn in onDraw.
	 */
	private int verticalSpan = 0;
	private int horizontalSpan = 0;
	/**
	 * Row height shared by every row, computed in onMeasure and reused by onLayout and onDraw; it
	 * stays 0 until a measure pass with exact sizes and a non-empty adapter.
	 */
	private int itemHeight;

	private DataSetObserver mDataSetObserver;
	/**
	 * A single params object is passed for every child added in setAdapter.
	 */
	private ViewGroup.LayoutParams mLayoutParams;
	private TableAdapter mAdapter;

	/**
	 * 0 is fully transparent, so dividers are painted only when the attribute supplies a color
	 * with nonzero alpha.
	 */
	private int dividerColor = 0;
	private Paint paint;
	private Rect rect;

	private OnItemClickListener onItemClickListener;

	public TableView(Context context) {
		super(context);

		init();
	}

	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// initAttr must run before init, because init copies dividerColor into the paint only
		// once; the one-argument constructor skips attributes and keeps the transparent default.
		initAttr(context, attrs);

		init();
	}

	public TableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initAttr(context, attrs);

		init();
	}

	private void initAttr(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.tableview);

			verticalSpan = Math.round(ta.getDimension(
					R.styleable.tableview_verticalSpan, 0));
			horizontalSpan = Math.round(ta.getDimension(
					R.styleable.tableview_horizontalSpan, 0));
			dividerColor = ta.getColor(R.styleable.tableview_dividerColor, 0);

			ta.recycle();
		}
	}

	private void init() {
		// ViewGroup skips onDraw by default, so without this the dividers would never be painted.
		setWillNotDraw(false);

		paint = new Paint();
		paint.setColor(dividerColor);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		rect = new Rect();

		mLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAdapter == null) {
			return;
		}
		// setAdapter already registers an observer and keeps it, so this branch registers again
		// only after onDetachedFromWindow has cleared it.
		if (mDataSetObserver == null) {
			mDataSetObserver = new TableDataSetObserver();
			mAdapter.registerObserver(mDataSetObserver);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mAdapter != null && mDataSetObserver != null) {
			mAdapter.unregisterObserver(mDataSetObserver);
			mDataSetObserver = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() == 0) {
			return;
		}

		int x = getPaddingLeft();
		int y = getPaddingTop();

		// Rows go top to bottom with a fixed step of itemHeight plus verticalSpan, and cells go
		// left to right at their measured widths. The last column's right edge and the last row's
		// bottom edge are pushed to the padded edge, which takes up the pixels that onMeasure's
		// integer division drops.
		for (int i = 0; i < mAdapter.getRowCount(); i++) {
			x = getPaddingLeft();
			for (int j = 0; j < mAdapter.getColumnCountByRow(i); j++) {
				// A cell whose index has no child is skipped, and x does not advance for it.
				View childView = getChildAt(mAdapter.getCountAt(i, j));
				if (childView != null) {
					// the last column and the last row stretch to the far edge
					childView.layout(
							x,
							y,
							
							( j == mAdapter.getColumnCountByRow(i) - 1)? (r - l - getPaddingRight() ):(x + childView.getMeasuredWidth()),
							( i == mAdapter.getRowCount() - 1 )? ( b - t - getPaddingBottom() ) : (y + itemHeight));

					x += childView.getMeasuredWidth() + horizontalSpan;
				}
			}

			y += itemHeight + verticalSpan;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int maxWidth = 0;
		int maxHeight = 0;

		// Children are sized only when both dimensions are EXACTLY; in any other mode maxWidth and
		// maxHeight stay 0 and the view reports a size of 0 by 0.
		if (heightMode == MeasureSpec.EXACTLY
				&& widthMode == MeasureSpec.EXACTLY) {
			maxHeight = MeasureSpec.getSize(heightMeasureSpec)
					- getPaddingTop() - getPaddingBottom();
			maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
					- getPaddingRight();

			if (mAdapter != null && mAdapter.getRowCount() != 0) {
				// Example: 300 px of height over 3 rows with verticalSpan 6 gives (300 - 12) / 3 =
				// 96 per row. Each row splits its width the same way, so 400 px over 4 columns
				// with horizontalSpan 8 gives (400 - 24) / 4 = 94.
				itemHeight = (maxHeight - (mAdapter.getRowCount() - 1)
						* verticalSpan)
						/ mAdapter.getRowCount();

				for (int i = 0; i < mAdapter.getRowCount(); i++) {
					int itemWidth = (maxWidth - (mAdapter
							.getColumnCountByRow(i) - 1) * horizontalSpan)
							/ mAdapter.getColumnCountByRow(i);

					for (int j = 0; j < mAdapter.getColumnCountByRow(i); j++) {
						measureChild(
								getChildAt(mAdapter.getCountAt(i, j)),
								MeasureSpec.makeMeasureSpec(itemWidth,
										MeasureSpec.EXACTLY),
								MeasureSpec.makeMeasureSpec(itemHeight,
										MeasureSpec.EXACTLY));
					}
				}
			}
		}

		setMeasuredDimension(maxWidth, maxHeight);
	}

	private class TableDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			// This only requests a layout pass; no children are added or removed, so the cells
			// created in setAdapter stay as they are.
			requestLayout();
			super.onChanged();
		}
	}

	public void setAdapter(TableAdapter adapter) {
		if (mAdapter != null && mDataSetObserver != null) {
			mAdapter.unregisterObserver(mDataSetObserver);
		}

		mAdapter = adapter;

		// Children are rebuilt in the adapter's row-then-column order before the click handlers
		// are attached, since attaching them needs the children to exist.
		removeAllViews();
		
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getRowCount(); i++) {
				for (int j = 0; j < mAdapter.getColumnCountByRow(i); j++) {
					addView(mAdapter.getViewAt(i, j), mLayoutParams);
				}
			}
			setOnChilrenListener();
			
			// The same observer instance is reused across adapters once it has been unregistered
			// from the old one.
			if (mDataSetObserver == null) {
				mDataSetObserver = new TableDataSetObserver();
			}
			
			mAdapter.registerObserver(mDataSetObserver);
		}

		requestLayout();
	}
	
	private void setOnChilrenListener(){
		if (mAdapter != null && mAdapter.getRowCount() != 0) {
			for( int i = 0; i < mAdapter.getRowCount() ;i++)
				for(int j = 0 ; j < mAdapter.getColumnCountByRow(i); j++)
					setOnChildListener( i, j);
		}
		
	}
	
	private void setOnChildListener( final int row, final int column){
		final View child = getChildAt(mAdapter.getCountAt(row, column));
		// With no listener set, any earlier click handler is cleared; otherwise the closure
		// reports the row and column captured here.
		if( onItemClickListener == null)
			child.setOnClickListener(null);
		else
			child.setOnClickListener( new OnClickListener() {
			
				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick( row, column, v, TableView.this);
				}
			});
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		// If no adapter is set yet this does nothing, and setAdapter applies the stored listener
		// once the children exist.
		onItemClickListener = listener;
		setOnChilrenListener();
	}

	public interface OnItemClickListener {

		public void onItemClick(int row, int column, View view, TableView parent);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (Color.alpha(dividerColor) == 0)
			return;
		if (getChildCount() == 0)
			return;
		

		// Horizontal bars fill each gap between rows across the padded width; with itemHeight 96
		// and verticalSpan 6 they start at y 96 and y 198.
		if (verticalSpan > 0 && mAdapter.getRowCount() > 1) {
			rect.left = getPaddingLeft();
			rect.right = getMeasuredWidth() - getPaddingRight();

			for (int i = 1; i < mAdapter.getRowCount(); i++) {
				rect.top = i * itemHeight + (i - 1) * verticalSpan;
				rect.bottom = rect.top + verticalSpan;
				canvas.drawRect(rect, paint);
			}
		}

		// For vertical bars, each bar starts where the previous one ended plus the measured width
		// of the column to its left, counted from x 0. Each bar is one row's itemHeight tall, and
		// the last column gets no bar after it.
		for (int i = 0; i < mAdapter.getRowCount(); i++) {
			rect.top = i * (itemHeight + verticalSpan);
			rect.bottom = rect.top + itemHeight;
			rect.left = 0;
			rect.right = 0;
			for (int j = 0; j < mAdapter.getColumnCountByRow(i) - 1; j++) {
				rect.left = rect.right
						+ getChildAt(mAdapter.getCountAt(i, j))
								.getMeasuredWidth();
				rect.right = rect.left + horizontalSpan;
				canvas.drawRect(rect, paint);
			}
		}

		super.onDraw(canvas);
	}

}
