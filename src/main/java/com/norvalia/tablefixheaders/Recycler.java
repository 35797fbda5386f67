/*
 * Keeps a pool of spare views for reuse, with one stack per view type, so a view is handed back
 * last in, first out for its type, and null comes back once that type's stack is empty.
 */
package com.norvalia.tablefixheaders;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class Recycler {
    private Stack<View>[] views;

    /**
     * Valid types run from 0 to viewTypeCount - 1; any other type throws
     * ArrayIndexOutOfBoundsException when adding or getting.
     */
    public Recycler(int viewTypeCount) {
        views = (Stack<View>[]) new Stack[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++)
            views[i] = new Stack<>();
    }

    public void addRecycledView(View view, int type) {
        views[type].push(view);
    }

    public View getRecycledView(int type) {
        try {
            return views[type].pop();
        } catch (EmptyStackException e) {
            return null;
        }
    }
}
