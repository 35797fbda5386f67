/*
 * Adapter that feeds a list of bank gateways into a list or spinner widget and shows only each
 * gateway's name, in both the closed view and the drop-down. getView and getDropDownView share
 * getCustomView, and getCount and getItem read the list held here, not ArrayAdapter's own storage.
 */
package com.misanex.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanex.GetSet.BABankGatewayGeSe;
import com.misanex.R;

import java.util.ArrayList;

public class BAAdapterBANK extends ArrayAdapter<BABankGatewayGeSe> {

    private Activity context;
    ArrayList<BABankGatewayGeSe> data = null;
    int layoutResourceId;

    public BAAdapterBANK(Activity context, int layoutResourceId,
                      ArrayList<BABankGatewayGeSe> data) {
        // No list is handed to the superclass, so its storage stays empty; that is why getCount
        // and getItem are overridden to read data.
        super(context, layoutResourceId);
        this.context = context;
        this.data = data;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw.
        return data.size();
    }

    @Override
    public BABankGatewayGeSe getItem(int position) {
        return data.get(position);
    }

    static class listHolder {
        ImageView imgIcon;
        TextView txtTitle;
    }

    // Always inflates a fresh row; convertView is not reused.
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View row = inflater.inflate(layoutResourceId, parent, false);
        listHolder holder = new listHolder();
        // The row layout must contain tv_title, or the setText below throws.
        holder.txtTitle = row.findViewById(R.id.tv_title);
        BABankGatewayGeSe mf = data.get(position);
        holder.txtTitle.setText(mf.getGatewayName());
        return row;
    }


}
