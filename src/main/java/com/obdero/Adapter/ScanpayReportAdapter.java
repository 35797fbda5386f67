/*
 * Binds scan-and-pay report records to RecyclerView rows. onCreateViewHolder inflates
 * scan_pay_report_item, and the ViewHolder finds its fourteen text views and download button once.
 * onBindViewHolder writes the record's strings into those views. The download listener, set anew
 * on each bind, builds an Intent for PdfEditorExampleActivity carrying the record's fields plus a
 * computed total, then starts it from the Context given to the constructor.
 */
package com.obdero.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.GetSet.IPBPMTReportGeSe;
import com.norvalia.GetSet.CommonGeSe;
import com.norvalia.PDF.PdfEditorExampleActivity;
import com.obdero.R;

import java.util.ArrayList;

/**
 * Rows of the scan-and-pay report (ScanQRPayReport, scan_pay_report_item): one UPI payment each; its
 * download button opens the payment's receipt (PdfEditorExampleActivity, PID scanandpay).
 */
public class ScanpayReportAdapter extends RecyclerView.Adapter<ScanpayReportAdapter.ViewHolder> {

    private final ArrayList<IPBPMTReportGeSe> list;
    private final Context con;

    public ScanpayReportAdapter(ArrayList<IPBPMTReportGeSe> list, Context con) {
        // A null list is replaced by an empty one, so getItemCount returns 0 instead of failing.
        this.list = list == null ? new ArrayList<>() : list;
        this.con = con;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView trnid, trndate, custName, senderMob, recName, recMob, bankName, acMode, amount, fee, refno, status, type, remark;
        Button download;

        ViewHolder(View row) {
            super(row);
            trnid = row.findViewById(R.id.mt_trnid);
            trndate = row.findViewById(R.id.mt_trndate);
            custName = row.findViewById(R.id.mt_cust_name);
            senderMob = row.findViewById(R.id.mt_sender_mobno);
            recName = row.findViewById(R.id.mt_rec_name);
            recMob = row.findViewById(R.id.mt_rec_mono);
            bankName = row.findViewById(R.id.mt_bank_name);
            acMode = row.findViewById(R.id.mt_bank_ac_mode);
            amount = row.findViewById(R.id.mt_amount);
            fee = row.findViewById(R.id.mt_trnfee);
            refno = row.findViewById(R.id.mt_refno);
            status = row.findViewById(R.id.mt_status);
            type = row.findViewById(R.id.mt_transfertype);
            remark = row.findViewById(R.id.mt_remark);
            download = row.findViewById(R.id.download_btn);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_pay_report_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IPBPMTReportGeSe item = list.get(position);
        holder.trnid.setText(item.getTransactionID());
        holder.trndate.setText(item.getTransactionDate());
        holder.custName.setText(item.getCustomerName());
        holder.senderMob.setText(item.getCustomerMobileNo());
        holder.recName.setText(item.getRecipientName());
        holder.recMob.setText(item.getRecipientMobileNo());
        holder.bankName.setText(item.getBankName());
        // The account-mode view is filled with the account number.
        holder.acMode.setText(item.getAccountNo());
        holder.amount.setText(item.getAmount());
        holder.fee.setText(item.getTransactionFee());
        holder.refno.setText(item.getBankRefNo());
        holder.status.setText(item.getStatus());
        // The transfer-type view is filled with the channel.
        holder.type.setText(item.getChannel());
        holder.remark.setText(item.getRemarks());
        // The lambda captures this bind's item. Rebinding the holder replaces the listener, so a
        // click always refers to the row currently shown.
        holder.download.setOnClickListener(v -> {
            // Amount and fee must both parse as decimals, and the total is their double sum. For
            // example, "100" and "5.50" give 105.5, which String.valueOf sends as "105.5"; "100"
            // with "0" gives "100.0".
            double total = Double.parseDouble(item.getAmount()) + Double.parseDouble(item.getTransactionFee());
            Intent intent = new Intent(con, PdfEditorExampleActivity.class);
            // The customer care number comes from the shared CommonGeSe.GeSe singleton, not from
            // the record.
            intent.putExtra("dmtcustcareno", CommonGeSe.GeSe.INSTANCE.getCuctcareno());
            // The extra keys use the dmr prefix, and the receiving screen is given exactly these
            // names. Renaming one changes what that screen receives.
            intent.putExtra("dmrbtid", item.getTransactionID());
            intent.putExtra("dmrtrandate", item.getTransactionDate());
            intent.putExtra("dmrCustName", item.getCustomerName());
            intent.putExtra("dmrCustMobno", item.getCustomerMobileNo());
            intent.putExtra("dmrReceipetMobno", item.getRecipientMobileNo());
            intent.putExtra("dmrReceiptname", item.getRecipientName());
            intent.putExtra("dmrBankName", item.getBankName());
            intent.putExtra("dmrAccontno", item.getAccountNo());
            intent.putExtra("dmrBankrefno", item.getBankRefNo());
            intent.putExtra("dmrstatus", item.getStatus());
            intent.putExtra("dmramt", item.getAmount());
            intent.putExtra("dmrfee", item.getTransactionFee());
            intent.putExtra("dmrtotal", String.valueOf(total));
            // No GST figure is sent; this field is fixed to "-".
            intent.putExtra("dmrgst", "-");
            // PID is the scanandpay string resource, resolved through the Context, and it marks
            // the kind of receipt.
            intent.putExtra("PID", con.getResources().getString(com.norvalia.R.string.scanandpay));
            con.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
