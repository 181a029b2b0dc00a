/*
 * Supplies a TableView with rows of uneven length and the view of each cell, and notifies
 * registered observers when its data changes so the table can rebuild.
 */
package com.elnovex.enote.draft.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

/**
 * The cells of a {@link TableView}: rows, each with its own number of columns, and the view of each cell.
 * Cells are numbered row by row, which is the order TableView adds their views in.
 */
public abstract class TableAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public abstract int getRowCount();

    public abstract int getColumnCountByRow(int row);

    public abstract View getViewAt(int row, int column);

    /**
     * The number of the cell at row and column: the cells of the rows above it plus its column.
     */
    public int getCountAt(int row, int column) {
        // Example: with rows of 3, 2 and 4 columns, row 2 column 1 gives 3 + 2 + 1 = 6. The sum is
        // recomputed on every call, one getColumnCountByRow call per row above.
        int count = 0;
        for (int i = 0; i < row; i++) {
            count += getColumnCountByRow(i);
        }
        return count + column;
    }

    public void registerObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /**
     * Tells the table that the cells changed, so it lays them out again.
     */
    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
