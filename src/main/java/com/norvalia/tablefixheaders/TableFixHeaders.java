package com.norvalia.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.norvalia.R;
import com.norvalia.tablefixheaders.adapters.TableAdapter;

/**
 * Table whose first row (row -1) and first column (column -1) stay in place while the body scrolls
 * under them in both directions. Cells come from a TableAdapter, sized by its getWidth/getHeight;
 * only the cells in view are built, and the views of cells that leave are handed back as
 * convertView through a Recycler, by view type.
 */
public class TableFixHeaders extends ViewGroup {
    private TableAdapter adapter;
    private Recycler recycler;
    private int scrollX, scrollY;
    private int[] widths = new int[0], heights = new int[0];
    private float lastX, lastY;
    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public TableAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TableAdapter adapter) {
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null)
            adapter.registerDataSetObserver(observer);
        recycler = adapter == null ? null : new Recycler(adapter.getViewTypeCount());
        removeAllViews();
        scrollX = scrollY = 0;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureSizes();
        setMeasuredDimension(size(widthMeasureSpec, sum(widths, widths.length)),
                size(heightMeasureSpec, sum(heights, heights.length)));
    }

    private static int size(int spec, int wanted) {
        int mode = MeasureSpec.getMode(spec), size = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.EXACTLY)
            return size;
        return mode == MeasureSpec.AT_MOST ? Math.min(size, wanted) : wanted;
    }

    /**
     * widths[0] and heights[0] are the fixed column and row; entry i + 1 is column or row i.
     */
    private void measureSizes() {
        if (adapter == null) {
            widths = heights = new int[0];
            return;
        }
        widths = new int[adapter.getColumnCount() + 1];
        for (int i = 0; i < widths.length; i++)
            widths[i] = adapter.getWidth(i - 1);
        heights = new int[adapter.getRowCount() + 1];
        for (int i = 0; i < heights.length; i++)
            heights[i] = adapter.getHeight(i - 1);
    }

    private static int sum(int[] sizes, int count) {
        int total = 0;
        for (int i = 0; i < count; i++)
            total += sizes[i];
        return total;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int type = (Integer) child.getTag(R.id.tag_type_view);
            if (type != TableAdapter.IGNORE_ITEM_VIEW_TYPE)
                recycler.addRecycledView(child, type);
        }
        removeAllViewsInLayout();
        if (adapter == null)
            return;
        measureSizes();
        int width = r - l, height = b - t;
        scrollX = Math.max(0, Math.min(scrollX, sum(widths, widths.length) - width));
        scrollY = Math.max(0, Math.min(scrollY, sum(heights, heights.length) - height));
        int top = heights.length == 0 ? 0 : heights[0];
        int left = widths.length == 0 ? 0 : widths[0];
        int rows = heights.length - 1, columns = widths.length - 1;
        for (int row = 0, y = top - scrollY; row < rows && y < height; y += heights[row + 1], row++)
            for (int col = 0, x = left - scrollX; col < columns && x < width; x += widths[col + 1], col++)
                if (y + heights[row + 1] > top && x + widths[col + 1] > left)
                    addCell(row, col, x, y);
        for (int col = 0, x = left - scrollX; col < columns && x < width; x += widths[col + 1], col++)
            if (x + widths[col + 1] > left)
                addCell(-1, col, x, 0);
        for (int row = 0, y = top - scrollY; row < rows && y < height; y += heights[row + 1], row++)
            if (y + heights[row + 1] > top)
                addCell(row, -1, 0, y);
        addCell(-1, -1, 0, 0);
    }

    private void addCell(int row, int column, int x, int y) {
        int type = adapter.getItemViewType(row, column);
        View convertView = type == TableAdapter.IGNORE_ITEM_VIEW_TYPE ? null : recycler.getRecycledView(type);
        View view = adapter.getView(row, column, convertView, this);
        view.setTag(R.id.tag_type_view, type);
        view.setTag(R.id.tag_row, row);
        view.setTag(R.id.tag_column, column);
        int w = widths[column + 1], h = heights[row + 1];
        view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        addViewInLayout(view, -1, new LayoutParams(w, h), true);
        view.layout(x, y, x + w, y + h);
    }

    /**
     * Body cells are clipped to the area right of and below the fixed headers, header cells to
     * their own strip, so nothing scrolls over the headers.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int row = (Integer) child.getTag(R.id.tag_row), column = (Integer) child.getTag(R.id.tag_column);
        canvas.save();
        canvas.clipRect(column == -1 ? 0 : widths[0], row == -1 ? 0 : heights[0], getWidth(), getHeight());
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && (Math.abs(event.getX() - lastX) > touchSlop || Math.abs(event.getY() - lastY) > touchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollX += (int) (lastX - event.getX());
                scrollY += (int) (lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                requestLayout();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
