package com.norvalia.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvalia.tablefixheaders.adapters.TableAdapter;

/**
 * A table whose first row (row -1) and first column (column -1) stay in place while the cells scroll
 * under them by dragging. Cells come from a {@link TableAdapter}: getView(row, column, ...) for rows
 * -1..getRowCount()-1 and columns -1..getColumnCount()-1, sized by getWidth(column) and getHeight(row).
 */
public class TableFixHeaders extends ViewGroup {
    private TableAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };
    private int scrollX, scrollY;
    private float lastX, lastY;

    public TableFixHeaders(Context context) {
        super(context);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TableAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        scrollX = 0;
        scrollY = 0;
        fill();
    }

    /** Adds the cells: the body first, then the fixed headers (drawn over it), the corner last. */
    private void fill() {
        removeAllViews();
        if (adapter == null) return;
        int rows = adapter.getRowCount(), cols = adapter.getColumnCount();
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) addCell(r, c);
        for (int r = 0; r < rows; r++) addCell(r, -1);
        for (int c = 0; c < cols; c++) addCell(-1, c);
        addCell(-1, -1);
        requestLayout();
    }

    private void addCell(int row, int column) {
        View view = adapter.getView(row, column, null, this);
        view.setTag(new int[]{row, column});
        addView(view);
    }

    private int left(int column) {
        int x = 0;
        for (int c = -1; c < column; c++) x += adapter.getWidth(c);
        return x;
    }

    private int top(int row) {
        int y = 0;
        for (int r = -1; r < row; r++) y += adapter.getHeight(r);
        return y;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int[] cell = (int[]) v.getTag();
            v.measure(MeasureSpec.makeMeasureSpec(adapter.getWidth(cell[1]), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(adapter.getHeight(cell[0]), MeasureSpec.EXACTLY));
        }
        int w = adapter == null ? 0 : left(adapter.getColumnCount());
        int h = adapter == null ? 0 : top(adapter.getRowCount());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int[] cell = (int[]) v.getTag();
            int x = left(cell[1]) - (cell[1] >= 0 ? scrollX : 0);
            int y = top(cell[0]) - (cell[0] >= 0 ? scrollY : 0);
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int maxX = Math.max(0, left(adapter.getColumnCount()) - getWidth());
            int maxY = Math.max(0, top(adapter.getRowCount()) - getHeight());
            scrollX = Math.max(0, Math.min(maxX, scrollX + (int) (lastX - event.getX())));
            scrollY = Math.max(0, Math.min(maxY, scrollY + (int) (lastY - event.getY())));
            requestLayout();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
