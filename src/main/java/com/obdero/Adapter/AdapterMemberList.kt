/*
 * Shows a list of members as RecyclerView rows and starts a top-up transfer for the one tapped.
 * onCreateViewHolder inflates member_cust_row and ViewHolder looks up its views once.
 * onBindViewHolder then fills those views from the record at that position. The DMR balance
 * depends on the shared CommonGeSe.GeSe.isDMR flag, and the KYC text colour depends on kycstatus.
 * The transfer button opens TopupTransfer with that member's fields as intent extras.
 */
package com.obdero.Adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.MemberListGeSe
import com.obdero.R
import com.obdero.TopupTransfer

class AdapterMemberList(context: Context, mData: ArrayList<MemberListGeSe>) : RecyclerView.Adapter<AdapterMemberList.ViewHolder>() {

    /**
     * The same list object passed to the constructor is kept, not a copy, so later changes to it
     * show up only after the adapter is notified.
     */
    private val data: ArrayList<MemberListGeSe> = mData
    /**
     * Used to resolve colours and to launch the activity, and it is cast to Activity for the
     * transition, so it must be an Activity context.
     */
    var con : Context = context;
    lateinit var baseActivity: BaseActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.member_cust_row, parent, false)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]
        holder.txtMCode.setText(se.mcode)
        holder.txtFirm.setText(se.firm)
        holder.txtName.setText(se.member)
        holder.txtMobileNo.setText(se.mobno)
        holder.txtBal.setText(se.balance)
        holder.txtCommission.setText(se.commision)
        // The DMR balance is written only when the shared flag equals 2 exactly. For any other
        // value this view is not touched here.
        if (CommonGeSe.GeSe.isDMR == 2) {
            holder.txtDmr.setText(se.dmrbal)
        }

        // Only the exact string "1" gives green; any other status, such as "0" or "", gives red.
        // The message text is the same in both branches.
        if (se.kycstatus.equals("1")) {
            holder.txt_kycstatus.setTextColor(ContextCompat.getColor(con, com.norvalia.R.color.green))
            holder.txt_kycstatus.setText(se.kycmsg)
        } else {
            holder.txt_kycstatus.setTextColor(ContextCompat.getColor(con, com.norvalia.R.color.red))
            holder.txt_kycstatus.setText(se.kycmsg)
        }

        // The lambda captures the record bound at this position, so a click sends the values from
        // the most recent bind of this holder.
        holder.btntransfer.setOnClickListener { view ->
            val intent = Intent(con, TopupTransfer::class.java)

            intent.putExtra("membercode", se.mcode)
            intent.putExtra("membername", se.member)
            intent.putExtra("memberfname", se.firm)
            intent.putExtra("membermob", se.mobno)
            intent.putExtra("memberdiscount", se.commision)
            intent.putExtra("memberbalance", se.balance)
            intent.putExtra("KYCM", se.kycstatus)
            intent.putExtra("pagetype", "memberlist")

            // overridePendingTransition follows startActivity so the slide animations apply to
            // this launch. The cast throws ClassCastException if con is not an Activity.
            con.startActivity(intent)
            (con as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
        }
    }

    override fun getItemCount(): Int {
        return data.size;
    }

    class ViewHolder( row : View) : RecyclerView.ViewHolder(row) {
        var txtMCode : TextView
        var txtFirm : TextView
        var txtName : TextView
        var txtMobileNo : TextView
        var txtBal : TextView
        var txtDmr : TextView
        var txtCommission : TextView
        var txt_kycstatus : TextView
        var btntransfer : TextView
        var item : View

        init {
            txtMCode = row.findViewById(R.id.topup_mcode)
            txtFirm = row.findViewById(R.id.firm)
            txtName = row.findViewById(R.id.memName)
            txtMobileNo = row.findViewById(R.id.mobileno)
            txtBal = row.findViewById(R.id.txt_balance)
            txtDmr = row.findViewById(R.id.rdmrbal)
            txtCommission = row.findViewById(R.id.txt_comission)
            txt_kycstatus = row.findViewById(R.id.txt_kycmsg)
            // The view is found as a Button but stored in a TextView field, which works because
            // Button extends TextView.
            btntransfer = row.findViewById<Button>(R.id.topuptrans)
            item = row
        }

    }
}
