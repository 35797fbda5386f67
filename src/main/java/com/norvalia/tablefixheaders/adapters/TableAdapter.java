/*
 * Defines what a table needs from its data source: views for each cell, the row and column counts,
 * column widths, row heights, per-cell view types, and registration of observers for data changes.
 */
package com.norvalia.tablefixheaders.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter {

    /**
     * A negative sentinel that getItemViewType can return; it cannot index a per-type pool like
     * Recycler's stacks.
     */
    static final int IGNORE_ITEM_VIEW_TYPE = -1;

    public View getView(int row, int column, View convertView, ViewGroup parent);

    public int getRowCount();

    public int getColumnCount();

    public int getWidth(int column);

    public int getHeight(int row);

    public int getItemViewType(int row, int column);

    /**
     * Can size such a per-type pool, since types index it.
     */
    public int getViewTypeCount();

    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);
}
