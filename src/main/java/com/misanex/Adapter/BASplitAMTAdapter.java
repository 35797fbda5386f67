/*
 * Lists the parts of a split transfer and walks the user through them one row at a time. Only the
 * row whose position equals index shows controls: a send-OTP button until the item's isotpsend
 * flag is set, then an OTP field with a transfer button. Button taps are forwarded to
 * onSplitTrnListener with the row position. The owner then updates the items and calls refreshdata
 * with the next index, which redraws the list and reports completion once index reaches the list
 * size. The listener must be set before any tap or refreshdata call.
 */
package com.misanex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.misanex.GetSet.BASplitGeSe;
import com.misanex.Interface.OnSplitTrnListener;
import com.misanex.R;

import java.util.ArrayList;

public class BASplitAMTAdapter extends RecyclerView.Adapter<BASplitAMTAdapter.MyViewHolder> {

    private ArrayList<BASplitGeSe> splitArray= new ArrayList<>() ;
    /**
     * Position of the active row; rows at other positions show only amount, charge and, if
     * transferred, a message.
     */
    public int index;
    private Context context;
    String batchNO = "";
    private int resourceLay;
    boolean isProcessing = false;
    public OnSplitTrnListener onSplitTrnListener;
    BaseActivity baseActivity;

    public BASplitAMTAdapter(Context context,BaseActivity baseActivity, ArrayList<BASplitGeSe> splitArray, int resourceLay, int index) {
        this.splitArray=splitArray;
        this.context=context;
        this.index=index;
        this.resourceLay=resourceLay;
        this.baseActivity=baseActivity;
    }

    /**
     * Example: with three items, refreshdata(3, list) calls onTrnDone and then redraws with no
     * active row, since no position equals 3.
     */
    public void refreshdata(int index, ArrayList<BASplitGeSe> splitArray)
    {
        this.index = index;
        this.splitArray=splitArray;
        if (index==splitArray.size())
        {
            // onTrnDone runs before the redraw, and this throws if no listener was set.
            onSplitTrnListener.onTrnDone();
        }
        notifyDataSetChanged();
    }

    public void setonSplitTrnListener(OnSplitTrnListener onSplitTrnListener)
    {
        this.onSplitTrnListener=onSplitTrnListener;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view= LayoutInflater.from(parent.getContext()).inflate(resourceLay,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.bindData(splitArray.get(position),holder.getAdapterPosition(),index);

        holder.btnsendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the row position captured when this row was bound.
                onSplitTrnListener.senotprequest(position);
            }
        });

        holder.btntransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strtOTP=holder.edtotp.getText().toString();
                // An empty OTP shows a toast and stops here, so the listener never receives an
                // empty string.
                if (strtOTP.isEmpty())
                {
                    baseActivity.toastValidationMessage(context,context.getResources().getString(R.string.enter_otp), com.norvalia.R.drawable.error);
                    return;
                }
                else
                {
                    // The field is cleared before the callback; strtOTP already holds the typed
                    // value.
                    holder.edtotp.getText().clear();
                    onSplitTrnListener.transactionrequest(position,strtOTP);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return splitArray.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtamount, txtmsg;
        Button btnsendotp,btntransfer;
        EditText edtotp;
        LinearLayout transferlayout;
        TextView txtcharge;
        LinearLayout ll_transaction_view;

        MyViewHolder(View v) {
            super(v);

            txtamount = v.findViewById(R.id.txt_amt);
            txtcharge = v.findViewById(R.id.txt_charge);
            edtotp = v.findViewById(R.id.edt_otp);
            btnsendotp = v.findViewById(R.id.btn_sendotp);
            btntransfer = v.findViewById(R.id.btn_transfer);
            transferlayout = v.findViewById(R.id.transfer_layout);
            ll_transaction_view=v.findViewById(R.id.ll_transaction_view);
            txtmsg = v.findViewById(R.id.txt_msg);

        }

        /**
         * Each branch sets the visibility of btnsendotp, transferlayout and txtmsg, so a recycled
         * row keeps nothing from a previous binding.
         */
        public void bindData(BASplitGeSe splitGeSe, final int adapterPosition,int currentIndex)
        {
            // String concatenation uses Java's default double text, so an amount of 1500 shows as
            // 1500.0.
            txtamount.setText(""+splitGeSe.getAmount());
            txtcharge.setText(""+splitGeSe.getCharge());

            if (currentIndex==adapterPosition)
            {

                if (splitGeSe.isIsotpsend())
                {
                    btnsendotp.setVisibility(View.GONE);
                    transferlayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    transferlayout.setVisibility(View.GONE);
                    btnsendotp.setVisibility(View.VISIBLE);
                }

                txtmsg.setVisibility(View.GONE);

            }
            else
            {
                // This branch covers rows both before and after the active one; only items with
                // istransfer set show their message.
                if (splitGeSe.isIstransfer())
                {
                    txtmsg.setVisibility(View.VISIBLE);
                    txtmsg.setText(""+splitGeSe.getMsg());
                }
                else
                {
                    txtmsg.setVisibility(View.GONE);
                }

                btnsendotp.setVisibility(View.GONE);
                transferlayout.setVisibility(View.GONE);
            }


        }
    }

}
