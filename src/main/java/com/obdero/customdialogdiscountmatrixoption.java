/*
 * Offers a dialog with three discount matrix categories and opens DiscountMatrix for the one
 * chosen. onCreateView inflates the shared list layout and sets the title, onActivityCreated fills
 * the list, and onItemClick turns the tapped position into the type extra.
 */
package com.obdero;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvalia.GetSet.listview_data;
import com.obdero.Adapter.ListviewAdapterone;

public class customdialogdiscountmatrixoption extends DialogFragment implements AdapterView.OnItemClickListener {

    listview_data[] list;
    ListView dialog_ListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customdialoglayout, null, false);
        dialog_ListView = (ListView) view.findViewById(R.id.dialoglist);
        getDialog().setTitle("Discount Matrix Type");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onItemClick maps rows by position, so reordering or inserting rows changes the type code
        // each row sends.
        list=new listview_data[] {
            new listview_data(R.drawable.ic_discount,"Recharge & BillPayment"),
            new listview_data(R.drawable.ic_discount,"Money Transfer"),
            new listview_data(R.drawable.ic_discount,"AePS")
        };

        ListviewAdapterone adapter=new ListviewAdapterone(getActivity(), R.layout.listview_item_row, list);
        dialog_ListView.setAdapter(adapter);
        dialog_ListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The three branches differ only in the type string, which is the row position as text;
        // tapping AePS at position 2 sends "2".
        getDialog().dismiss();
        if(position==0){
            Intent i = new Intent(getActivity(),DiscountMatrix.class);
            i.putExtra("type","0");
            getActivity().startActivity(i);
            // After each start, the same slide-in and slide-out animation pair replaces the
            // default transition.
            getActivity().overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left);
        }
        else if(position==1){
            Intent i = new Intent(getActivity(),DiscountMatrix.class);
            i.putExtra("type","1");
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left);
        }
        else if(position==2) {
            Intent i = new Intent(getActivity(),DiscountMatrix.class);
            i.putExtra("type","2");
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left);
        }
    }
}
