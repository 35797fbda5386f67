/*
 * Shows a one-row credit card dialog whose single entry depends on the rights list held in
 * CommonGeSe. onActivityCreated picks the row and an option code, and onItemClick starts the
 * activity for that code without looking at the row position. onActivityCreated fills the ListView
 * found in onCreateView, so the view must already be inflated.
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

import com.norvalia.GetSet.CommonGeSe;
import com.norvalia.GetSet.listview_data;
import com.obdero.Adapter.ListviewAdapterone;

import java.util.ArrayList;

public class customdialogcreditcardoption extends DialogFragment implements AdapterView.OnItemClickListener {

    listview_data[] list;
    ListView dialog_ListView;
    /**
     * option keeps its default of 0 unless right 472 or right 473 is present; those rights set it
     * to 1 and 2.
     */
    private int option;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customdialoglayout, null, false);
        dialog_ListView = (ListView) view.findViewById(R.id.dialoglist);
        getDialog().setTitle("Credit Card");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The checks run one after another and each match replaces list, so the last matching
        // right wins. With rights 459 and 473, the row is CreditCard Payment and option is 2.
        if(checkArray(CommonGeSe.GeSe.INSTANCE.getRights(),"459")){
            list=new listview_data[] {

                new listview_data(com.norvalia.R.drawable.creditcard,"BBPS Credit card")
            };
        }
        if(checkArray(CommonGeSe.GeSe.INSTANCE.getRights(),"472")){
            list=new listview_data[] {

                new listview_data(com.norvalia.R.drawable.creditcard,"Via NEFT")
            };
            option=1;
        }
        if(checkArray(CommonGeSe.GeSe.INSTANCE.getRights(),"473")){
            list=new listview_data[] {

                new listview_data(com.norvalia.R.drawable.creditcard,"CreditCard Payment")
            };
            option=2;
        }


        //set adapter.
        ListviewAdapterone adapter=new ListviewAdapterone(getActivity(), R.layout.listview_item_row, list);
        dialog_ListView.setAdapter(adapter);
        dialog_ListView.setOnItemClickListener(this);
    }

    /**
     * The single row is dispatched by the option set in onActivityCreated, so those values must
     * stay in the order these branches expect.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The dialog is dismissed before the next screen starts, and position and id are not used.
        getDialog().dismiss();
        if(option==0){
            // Option 0 opens the operator list, passing the credit card prefix, service type and
            // page name from resources.
            Intent i = new Intent(getActivity(), OperatorListPage.class);
            i.putExtra("prefix", getActivity().getString(R.string.creditcard));
            i.putExtra("sertype", getActivity().getString(com.norvalia.R.string.creditcard_sertype));
            i.putExtra("pagenm", getActivity().getString(R.string.creditcard));
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left);
        }
        else if(option==1) {
            Intent i = new Intent(getActivity(), PSCreditCardActivity.class);
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left);
        }
        else if(option==2) {
            Intent i = new Intent(getActivity(), IPCreditCardActivity.class);
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left);
        }
    }

    /**
     * Plain membership test through ArrayList.contains, so a right code must match as an exact
     * string; "459" matches only "459".
     */
    public static boolean checkArray(ArrayList<String> arr, String userPassed) {
        return arr.contains(userPassed);
    }
}
