/*
 * Backs a ListView or dialog list with an array of listview_data. getView inflates the given row
 * layout only when no recycled row is offered, then sets the icon resource and title of the item
 * at that position. The same array is handed to the ArrayAdapter superclass, which supplies the
 * row count.
 */
package com.obdero.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.GetSet.listview_data;
import com.obdero.R;

/**
 * Rows of the option dialogs (customdialogdiscountmatrixoption, customdialogcreditcardoption): icon
 * and title of each listview_data, in the given row layout (imgIcon, txtTitle).
 */
public class ListviewAdapterone extends ArrayAdapter<listview_data> {

    Activity context;
    int layoutResourceId;
    listview_data[] data;

    public ListviewAdapterone(Activity context, int layoutResourceId, listview_data[] data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
        }
        // This reads from the field rather than calling getItem. Both refer to the array given to
        // the constructor.
        listview_data item = data[position];
        ((ImageView) row.findViewById(R.id.imgIcon)).setImageResource(item.icon);
        ((TextView) row.findViewById(R.id.txtTitle)).setText(item.title);
        return row;
    }
}
