package com.norvalia.GetSet;

/**
 * One row of an option list: icon drawable id and title.
 */
public class listview_data {
    public int icon;
    public String title;

    public listview_data() {
        super();
    }

    public listview_data(int icon, String title) {
        super();
        this.icon = icon;
        this.title = title;
    }
}
