/*
 * Renders UPIATMModel transactions as rows of adapter_upi_atm in a RecyclerView and passes each
 * row click to an OnTransactionClickListener, which is set after construction. When
 * isRefreshReport is true, only the first list item is shown, whatever the list's size. Each
 * holder binds the text fields, turns the numeric STATUS code into a label and a color, and
 * formats the amount to two decimals. updateList swaps in a whole new list, while addItem appends
 * to the current list in place.
 */
package com.obdero.upiCollectDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdero.R;

import java.util.List;

public class UPIATMAdapter extends RecyclerView.Adapter<UPIATMAdapter.TransactionViewHolder> {

    private List<UPIATMModel> transactionList;
    private Context context;
    private OnTransactionClickListener clickListener;
    /**
     * When true, getItemCount reports a single row, so only position 0 is ever bound.
     */
    boolean isRefreshReport = false;
    public interface OnTransactionClickListener {
        void onTransactionClick(UPIATMModel transaction);
    }

    public UPIATMAdapter(Context context, List<UPIATMModel> transactionList, boolean isRefreshReport) {
        this.context = context;
        this.transactionList = transactionList;
        this.isRefreshReport = isRefreshReport;
    }

    public void setOnTransactionClickListener(OnTransactionClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_upi_atm, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        UPIATMModel transaction = transactionList.get(position);
        holder.bind(transaction);
    }

    @Override
    public int getItemCount() {
        // Example: a list of 5 items gives 5 rows normally and 1 row in refresh-report mode; a
        // null list gives 0.
        return transactionList != null ? (isRefreshReport ? 1 : transactionList.size()) : 0;
    }

    public void updateList(List<UPIATMModel> newList) {
        this.transactionList = newList;
        // Redraws every row because the new list may differ at any position.
        notifyDataSetChanged();
    }

    public void addItem(UPIATMModel transaction) {
        // Appends to the same list object the caller passed in, so the caller's reference sees the
        // new item too; notifying at the last index updates only the new row.
        transactionList.add(transaction);
        notifyItemInserted(transactionList.size() - 1);
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        private TextView    tvTID;
        private TextView    tvAmount;
        private TextView    tvStatus;
        private TextView    tvDate;
        private TextView    tvTxnId;
        private TextView    tvTransactionType;
        private TextView    tvRemark;
        private TextView    tvRefNo;
        private TextView    tvStsMessage;
        private TextView    tvUTR;
        private TextView    tvMobile;
        private View        statusIndicator;
        private View        itemContainer;

        public TransactionViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTID             = itemView.findViewById(R.id.tv_tid);
            tvAmount          = itemView.findViewById(R.id.tv_amount);
            tvStatus          = itemView.findViewById(R.id.tv_status);
            tvDate            = itemView.findViewById(R.id.tv_date);
            tvTxnId           = itemView.findViewById(R.id.tv_txn_id);
            tvTransactionType = itemView.findViewById(R.id.tv_txn_type);
            tvRemark          = itemView.findViewById(R.id.tv_remark);
            tvRefNo           = itemView.findViewById(R.id.tv_ref_no);
            tvStsMessage      = itemView.findViewById(R.id.tvStsMessage);
            tvUTR             = itemView.findViewById(R.id.tv_utr);
            tvMobile          = itemView.findViewById(R.id.tvMobile);
            statusIndicator   = itemView.findViewById(R.id.view_status_indicator);
            itemContainer     = itemView;

            itemContainer.setOnClickListener(v -> {
                // The position is read when the click happens, not when the row is bound, because
                // holders are recycled across items; NO_POSITION means the holder is no longer
                // tied to an item.
                int pos = getAdapterPosition();
                if (clickListener != null && pos != RecyclerView.NO_POSITION) {
                    clickListener.onTransactionClick(transactionList.get(pos));
                }
            });
        }

        public void bind(UPIATMModel transaction) {
            tvTID.setText("TID: "           + transaction.getTID());
            tvAmount.setText("₹ "        + formatAmount(transaction.getAMT()));
            tvDate.setText(            ""  + transaction.getTD());
            tvTxnId.setText(           ""  + transaction.getTXNID());
            tvTransactionType.setText("Type: " + transaction.getTRTYPE());
            // An empty remark is shown as "N/A".
            tvRemark.setText(          ""  + (transaction.getREM().isEmpty() ?  "N/A":transaction.getREM()));
            tvRefNo.setText(           ""  + transaction.getREFNO());
            tvUTR.setText(             ""  + transaction.getUTR());
            tvStsMessage.setText(      ""  + transaction.getSTM());
            tvMobile.setText(          ""  + transaction.getCUSTNO());

            // ── Status color coding ──
            setStatusColor(transaction.getSTATUS());
            // The label and the color both come from the same status code, so a new code must be
            // added to both getStatus and setStatusColor.
            tvStatus.setText(getStatus(transaction.getSTATUS()));
        }

        /**
         * Codes are compared as exact strings: "1" Success, "0" Accepted, "4" Pending / Hold, "2"
         * Failed. Any other code, for example "3", is shown as "Unknown 3".
         */
        private String getStatus(String status) {
            if(status.toUpperCase().equals("1")) {
                return "Success";
            } else if(status.toUpperCase().equals("0")) {
                return "Accepted";
            } else if(status.toUpperCase().equals("4")) {
                return "Pending / Hold";
            } else if(status.toUpperCase().equals("2")) {
                return "Failed";
            }
            return "Unknown " + status;
        }

        /**
         * "1" and "0" share the success color, and codes not listed get status_pending_dark. The
         * chosen color is applied to both the indicator view and the status text.
         */
        private void setStatusColor(String status) {
            int color = context.getColor(R.color.colorPrimary);
            if(status.toUpperCase().equals("1")) {
                color = context.getColor(R.color.status_success);
            } else if(status.toUpperCase().equals("0")) {
                color = context.getColor(R.color.status_success);
            } else if(status.toUpperCase().equals("4")) {
                color = context.getColor(R.color.status_pending);
            } else if(status.toUpperCase().equals("2")) {
                color = context.getColor(R.color.status_failed);
            } else {
                color = context.getColor(R.color.status_pending_dark);
            }
            statusIndicator.setBackgroundColor(color);
            tvStatus.setTextColor(color);
        }


        /**
         * Returns "0.00" for null or empty text.
         */
        private String formatAmount(String amount) {
            try {
                if (amount == null || amount.isEmpty()) {
                    return "0.00";
                }
                double value = Double.parseDouble(amount);
                // Example: "100" becomes "100.00" and "12.5" becomes "12.50"; the default locale
                // decides the decimal separator.
                return String.format("%.2f", value);
            } catch (NumberFormatException e) {
                // Text that is not a number, such as "N/A", is shown unchanged.
                return amount;
            }
        }
    }
}
