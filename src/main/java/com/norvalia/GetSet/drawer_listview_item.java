/*
 * Holds a drawer row's title, "" until set, and its icon as an int, 0 until set.
 */
package com.norvalia.GetSet;

/**
 * One side drawer row.
 */
public class drawer_listview_item {

    private String title = "";
    private int icon;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public int getIcon() { return icon; }

    public void setIcon(int icon) { this.icon = icon; }
}
