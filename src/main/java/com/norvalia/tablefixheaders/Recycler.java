package com.norvalia.tablefixheaders;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class Recycler {
    private Stack<View>[] views;

    public Recycler(int viewTypeCount) {
        views = (Stack<View>[]) new Stack[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++)
            views[i] = new Stack<>();
    }

    public void addRecycledView(View view, int position) {
        views[position].push(view);
    }

    /**
     * Returns null when no view of that type has been recycled; an out-of-range type index still
     * throws.
     */
    public View getRecycledView(int position) {
        try {
            return views[position].pop();
        } catch (EmptyStackException e) {
            return null;
        }
    }
}
