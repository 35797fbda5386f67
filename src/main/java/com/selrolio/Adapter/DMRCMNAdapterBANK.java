/*
 * Supplies bank gateway entries to a list or spinner. Both the closed view and each dropdown row
 * are drawn by getCustomView from the layout id passed to the constructor, with the entry's
 * gateway name in tv_title. The count and the items come from the caller's list, which is held by
 * reference. The ArrayAdapter's own store is not used, and the super call leaves it empty.
 */
package com.selrolio.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolio.GetSet.DMRCMNBankGatewayGeSe;
import com.selrolio.R;

import java.util.ArrayList;

public class DMRCMNAdapterBANK extends ArrayAdapter<DMRCMNBankGatewayGeSe> {

    private Activity context;
    int layoutResourceId;
    ArrayList<DMRCMNBankGatewayGeSe> data;

    public DMRCMNAdapterBANK(Activity context, int resource, ArrayList<DMRCMNBankGatewayGeSe> objects) {
        super(context, resource);
        this.context = context;
        this.data = objects;
        layoutResourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DMRCMNBankGatewayGeSe getItem(int position) {
        return data.get(position);
    }

    /**
     * Inflates a new row on every call and ignores convertView. Passing parent with attach set to
     * false gives the row the parent's layout params without adding the row to it.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row = context.getLayoutInflater().inflate(layoutResourceId, parent, false);
        listHolder holder = new listHolder();
        holder.txtTitle = row.findViewById(R.id.tv_title);
        DMRCMNBankGatewayGeSe item = data.get(position);
        holder.txtTitle.setText(item.getGatewayName());
        return row;
    }

    static class listHolder {

        TextView txtTitle;
        ImageView imgIcon;
    }
}
