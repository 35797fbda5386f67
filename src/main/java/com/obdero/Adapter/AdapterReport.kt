/*
 * Shows a list of report menu entries in a RecyclerView and opens the matching screen when an
 * entry is tapped. Each row shows the entry's name and an icon found by using the entry's id as a
 * drawable resource name. A tap is routed by comparing the entry's name with localized string
 * resources. Most matches start an activity, sometimes with extras, followed by a slide animation.
 * Other matches open a bottom sheet or a dialog, call back into the host, or fetch member
 * outstanding data through webServiceCalling and getMoutstanding, which fill the shared
 * Constvalue.outstandingArray before MemberOutstanding is launched. The click handlers cast
 * context to Activity, so the adapter must be built with an Activity context.
 */
package com.obdero.Adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.MOutstandingGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.bottomshhet
import com.norvalia.Interface.clearControl
import com.misanex.BATrnRefund
import com.misanex.BATrnReport
import com.selrolio.DMRCMTrnRefund
import com.selrolio.DMRCMTrnReport
import com.dalvadex.IPBPTrnRefund
import com.dalvadex.IPBPTrnReport
import com.obdero.AepsReportActivity
import com.obdero.AepsSettelmentReportActivity
import com.obdero.CreditCardActivity
import com.obdero.DMRCommonReportActivity
import com.obdero.DiscountMatrix
import com.obdero.EarningsReport
import com.obdero.IPBPUPITrnReport
import com.obdero.IpCreditReportActivity
import com.obdero.LastTopupActivity
import com.obdero.MemberOutstanding
import com.obdero.MyCommission
import com.obdero.MyLedger
import com.obdero.R
import com.obdero.ScanQRPayReportInput
import com.obdero.TopupList
import com.obdero.TopupReciveList
import com.obdero.TransactionReport
import com.obdero.customdialogdiscountmatrixoption
import com.obdero.ecommerce.EcommReportInput
import com.obdero.upiCollectDialog.UPIATMReportActivity
import com.sybevo.NPPTrnRefund
import com.sybevo.NPPTrnReport
import com.pelrezo.PSTrnRefund
import com.pelrezo.PSTrnReport

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class
/**
 * bottomshhetdi receives the transaction-status tap. myDataset may be null in the signature, but
 * onBindViewHolder and getItemCount both use !!, so a null list throws as soon as the RecyclerView
 * asks for the item count.
 */
AdapterReport(private val context: Context, myDataset: ArrayList<AdapterHomepageGeSe>?,
              private val bottomshhetdi: bottomshhet) : RecyclerView.Adapter<AdapterReport.ViewHolder>()
{

    // Holds the caller's list reference. Entries the caller adds or removes later appear only
    // after the caller notifies the adapter.
    private val data: ArrayList<AdapterHomepageGeSe>? = myDataset

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        /**
         * Both views are looked up once per holder in the reportlist_row layout and reused on
         * every bind.
         */
        var txtTitle: TextView = row.findViewById(R.id.item_text)
        /**
         * Receives the drawable that onBindViewHolder finds from the entry's id.
         */
        var imgIcon: ImageView = row.findViewById(R.id.item_image)
        /**
         * The whole row is the click target, so a tap anywhere on it triggers the routing in
         * onBindViewHolder.
         */
        var item: View = row

    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.reportlist_row, parent, false)
        // Holders are not tied to a position; onBindViewHolder sets their text, icon and click
        // listener each time.
        return ViewHolder(v)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        val se: AdapterHomepageGeSe = data!![position]
        // This text is also the key the click handler matches on, so it must equal one of the
        // string resources below in the current locale.
        holder.txtTitle.text = se.name

        // Converts the id to a String and looks it up as a drawable name in this package.
        // getIdentifier returns 0 when no drawable has that name.
        val iconId = context.resources.getIdentifier(se.id.toString(), "drawable", context.packageName)
        // The row always receives the id found above, including 0 when no drawable matched.
        holder.imgIcon.setImageResource(iconId)

        // The listener captures se from this bind. A recycled holder gets a new listener each time
        // it is rebound, so a tap always acts on the entry currently shown.
        holder.item.setOnClickListener{
            // Branches are checked from top to bottom and the first name that matches wins. Each
            // check reads its string resource again. A name that matches no branch shows a "Coming
            // Soon" toast.
            when {
                // Transaction status opens no activity here; it only calls the bottomshhet
                // callback given to the constructor.
                se.name == context.resources.getString(com.norvalia.R.string.txt_trnstatus) -> bottomshhetdi.onbottomsheetdialog()
                // Like the next branch, this one starts its screen with no animation override,
                // unlike most later branches.
                se.name == context.resources.getString(com.norvalia.R.string.trn_report) -> {
                    context.startActivity(Intent(context, TransactionReport::class.java))
                }
                // Opens the UPI collect report screen with no extras.
                se.name == context.resources.getString(com.norvalia.R.string.novUpiCollectReport) -> {
                    context.startActivity(Intent(context, UPIATMReportActivity::class.java))
                }
                // This branch and the next open the same MyLedger screen. Only the PageNM extra
                // differs: each passes its own label, so the screen can tell the two entries
                // apart.
                se.name == context.resources.getString(com.norvalia.R.string.txt_myledger) -> {
                    val intent: Intent = Intent(context, MyLedger::class.java)
                    intent.putExtra("PageNM", context.resources.getString(com.norvalia.R.string.txt_myledger))
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // Passes the txt_mledger label as PageNM, in contrast to the txt_myledger label
                // passed by the previous branch.
                se.name == context.resources.getString(com.norvalia.R.string.txt_mledger) -> {
                    val intent: Intent = Intent(context, MyLedger::class.java)
                    intent.putExtra("PageNM", context.resources.getString(com.norvalia.R.string.txt_mledger))
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // Here and below, the cast to Activity after startActivity applies the
                // pull_in_right/push_out_left animation. It throws ClassCastException if the
                // context is not an Activity.
                se.name == context.resources.getString(com.norvalia.R.string.txt_topupreclist) -> {
                    context.startActivity(Intent(context, TopupReciveList::class.java))
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // Opens IPBPUPITrnReport; the branch for scanandpayrpt2 further down opens
                // ScanQRPayReportInput instead.
                se.name == context.resources.getString(com.norvalia.R.string.scanandpayrpt) -> {
                    context.startActivity(Intent(context, IPBPUPITrnReport::class.java))
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // Report and refund entries for a service come in pairs that open separate
                // activities, such as PSTrnReport and PSTrnRefund here.
                se.name == context.resources.getString(com.norvalia.R.string.mttrn_report) -> {
                    context.startActivity(Intent(context, PSTrnReport::class.java))
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                se.name == context.resources.getString(com.norvalia.R.string.mttrn_refund) -> {
                    context.startActivity(Intent(context, PSTrnRefund::class.java))
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // This matches against R.string from this module rather than com.norvalia.R, so
                // the label comes from this module's resources.
                se.name == context.resources.getString(R.string.dmt) -> {
                    context.startActivity(Intent(context, NPPTrnReport::class.java))
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }

                // Opens the common money transfer report with no extras.
                se.name == context.resources.getString(R.string.cmn_mt_report) -> {
                    context.startActivity(Intent(context, DMRCommonReportActivity::class.java))
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }

                // The refund counterpart of the dmt entry, which opens NPPTrnRefund.
                se.name == context.resources.getString(R.string.dmt_refund) -> {
                    context.startActivity(Intent(context, NPPTrnRefund::class.java))
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // DMRCMTrnReport and DMRCMTrnRefund serve several entries. The SPTP extra selects
                // which one: here directmt_report passes "5", while mtransfer5_report passes "2"
                // and mtransfer8_report passes "24".
                se.name == context.resources.getString(R.string.directmt_report) -> {
                    val intent: Intent = Intent(context, DMRCMTrnReport::class.java)
                    intent.putExtra("SPTP", "5")
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // Uses the same SPTP value "2" as the mtransfer5 refund branch below, so the
                // matching report and refund screens agree.
                se.name == context.resources.getString(com.norvalia.R.string.mtransfer5_report) -> {
                    val intent: Intent = Intent(context, DMRCMTrnReport::class.java)
                    intent.putExtra("SPTP", "2")
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                se.name == context.resources.getString(com.norvalia.R.string.mtransfer5_refund) -> {
                    val intent: Intent = Intent(context, DMRCMTrnRefund::class.java)
                    intent.putExtra("SPTP", "2")
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // SPTP "24" appears only in this report branch; no refund branch passes it.
                se.name == context.resources.getString(com.norvalia.R.string.mtransfer8_report) -> {
                    val intent: Intent = Intent(context, DMRCMTrnReport::class.java)
                    intent.putExtra("SPTP", "24")
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // The refund counterpart of directmt_report, so it passes the same SPTP "5".
                se.name == context.resources.getString(R.string.directmt_refund) -> {
                    val intent: Intent = Intent(context, DMRCMTrnRefund::class.java)
                    intent.putExtra("SPTP", "5")
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }

                // Opens the input screen with no extras.
                se.name == context.resources.getString(com.norvalia.R.string.scanandpayrpt2) -> {
                    val intent = Intent(context, ScanQRPayReportInput::class.java)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // The report/refund pair for the IPBP classes.
                se.name == context.resources.getString(com.norvalia.R.string.mttrn_report2) -> {
                    context.startActivity(Intent(context, IPBPTrnReport::class.java))
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                se.name == context.resources.getString(com.norvalia.R.string.mttrn_refund2) -> {
                    context.startActivity(Intent(context, IPBPTrnRefund::class.java))
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }

                // The report/refund pair for the BA classes.
                se.name == context.resources.getString(com.norvalia.R.string.mttrn_report3) -> {
                    context.startActivity(Intent(context, BATrnReport::class.java))
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                se.name == context.resources.getString(com.norvalia.R.string.mttrn_refund3) -> {
                    context.startActivity(Intent(context, BATrnRefund::class.java))
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }

                // The product status entry leads to the e-commerce report input screen.
                se.name == context.resources.getString(com.norvalia.R.string.txt_productstatus) -> {
                    context.startActivity(Intent(context, EcommReportInput::class.java))
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // The screen depends on the member type stored in the shared CommonGeSe.GeSe
                // values.
                se.name == context.resources.getString(com.norvalia.R.string.txt_discountmatrix) -> {
                    // For membertype "3", a choice dialog is shown through the framework
                    // fragmentManager. Every other value goes straight to DiscountMatrix with type
                    // "0".
                    if (CommonGeSe.GeSe.membertype.equals("3")){
                        val manager = (context as Activity).fragmentManager
                        val dialog = customdialogdiscountmatrixoption()
                        dialog.show(manager,"dialog")
                    }else{
                        // The type extra "0" is fixed in this branch.
                        val intent = Intent(context, DiscountMatrix::class.java)
                        intent.putExtra("type", "0")
                        (context as Activity?)!!.startActivity(intent)
                        (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                    }

                }
                // The only branch that makes a network request before any screen opens.
                se.name == context.resources.getString(com.norvalia.R.string.outstanding) -> {
                    // This BaseActivity instance is used only to call its walletSelection helper.
                    val baseActivity = BaseActivity()
                    try {
                        // When isDMR is 2, the two wallet labels go to walletSelection. This
                        // branch does not call webServiceCalling itself.
                        if (CommonGeSe.GeSe.isDMR == 2){
                            val seqCS : Array<CharSequence> = arrayOf("Regular Wallet","AEPS Wallet")
                            baseActivity.walletSelection(context,seqCS)
                        }else{
                            // selectedWallet must be set before the request, because
                            // webServiceCalling reads it into the WT element.
                            BaseActivity.Constvalue.selectedWallet = 1
                            // The result arrives asynchronously through the Websercall callback,
                            // which calls getMoutstanding.
                            webServiceCalling()
                        }

                    }catch (ex: Exception){
                        // Any exception is only printed, so the tap then does nothing visible.
                        ex.printStackTrace()
                    }

                }
                // Opens the earnings report with no extras.
                se.name == context.resources.getString(com.norvalia.R.string.txt_earningreport) -> {
                    context.startActivity(Intent(context, EarningsReport::class.java))
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // Opens the last top-up screen with no extras.
                se.name == context.resources.getString(R.string.lasttopup) -> {
                    val intent: Intent = Intent(context, LastTopupActivity::class.java)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // Opens the top-up list screen with no extras.
                se.name == context.resources.getString(com.norvalia.R.string.topuplist) -> {
                    val intent: Intent = Intent(context, TopupList::class.java)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // Opens the commission screen with no extras.
                se.name == context.resources.getString(R.string.txt_mycommission) -> {
                    context.startActivity(Intent(context, MyCommission::class.java))
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // AepsReportActivity serves several entries. sertype picks the service ("25" here,
                // then "50", "97", "55" and "52" below), and pgnm carries the label to show.
                se.name == context.resources.getString(R.string.aeps_report) -> {
                    val intent = Intent(context, AepsReportActivity::class.java)
                    intent.putExtra("sertype", "25")
                    intent.putExtra("pgnm", context.resources.getString(R.string.aeps_report))
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // The settlement screen gets the aeps_settelment string as pgnm, not the
                // aeps_settelment_report label that was matched.
                se.name == context.resources.getString(R.string.aeps_settelment_report) -> {
                    val intent = Intent(context, AepsSettelmentReportActivity::class.java)
                    intent.putExtra("pgnm", context.resources.getString(R.string.aeps_settelment))
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // Same screen as the AEPS report, with sertype "50" and its own label.
                se.name == context.resources.getString(R.string.matm_report) -> {
                    val intent = Intent(context, AepsReportActivity::class.java)
                    intent.putExtra("sertype", "50")
                    intent.putExtra("pgnm", context.resources.getString(R.string.matm_report))
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // Opens CreditCardActivity with no extras. In this branch the animation call comes
                // before startActivity.
                se.name == context.resources.getString(R.string.cc_refund) -> {
                    val intent = Intent(context, CreditCardActivity::class.java)
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                    context.startActivity(intent)
                }
                // Same AepsReportActivity route, with sertype "97".
                se.name == context.resources.getString(R.string.txt_ccreport) -> {
                    val intent = Intent(context, AepsReportActivity::class.java)
                    intent.putExtra("sertype", "97")
                    intent.putExtra("pgnm", context.resources.getString(R.string.txt_ccreport))
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // Same AepsReportActivity route, with sertype "55".
                se.name == context.resources.getString(R.string.cms_report) -> {
                    val intent = Intent(context, AepsReportActivity::class.java)
                    intent.putExtra("sertype", "55")
                    intent.putExtra("pgnm", context.resources.getString(R.string.cms_report))
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // Same AepsReportActivity route, with sertype "52".
                se.name == context.resources.getString(R.string.aaharpayrpt) -> {
                    val intent = Intent(context, AepsReportActivity::class.java)
                    intent.putExtra("sertype", "52")
                    intent.putExtra("pgnm", context.resources.getString(R.string.aaharpayrpt))
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // Opens the IP credit report with no extras.
                se.name == context.resources.getString(R.string.ipcreditreport) ->{
                    context.startActivity(Intent(context, IpCreditReportActivity::class.java))
                    (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                }
                // The host context must also implement clearControl. This entry passes 606 to its
                // selectCall instead of starting an activity here.
                se.name == context.resources.getString(R.string.live_service_report) ->{
                    (context as clearControl).selectCall(606)
                }
                else -> Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show()

            }

        }
    }

    // A single process-wide holder. getMoutstanding refills it before launching MemberOutstanding,
    // so the member list reaches that screen through this object rather than through intent
    // extras.
    object Constvalue {
        /**
         * The list is cleared and refilled on every response that has STCODE, so it holds only the
         * latest result.
         */
        val outstandingArray = ArrayList<MOutstandingGeSe?>()
    }



    // Sends the member outstanding request for the currently selected wallet. The response is
    // handed to getMoutstanding through the Websercall callback.
    private fun webServiceCalling(){
        val baseActivity = BaseActivity()
        val strreqdata: String
        // For example, with selectedWallet 1 the request body is
        // "<REQTYPE>MO</REQTYPE><WT>1</WT>". The wallet value is concatenated as is.
        strreqdata = "<REQTYPE>MO</REQTYPE>" + "<WT>" + BaseActivity.Constvalue.selectedWallet + "</WT>"
        // GetMemberOutstanding on service.asmx is the method and endpoint passed to
        // CommonWebservice.
        baseActivity.CommonWebservice(context, strreqdata, "GetMemberOutstanding", "service.asmx", object : Websercall {
            override fun websercallback(jsonobj: JSONObject) {
                getMoutstanding(jsonobj)
            }
        })
    }

    // Parses the response: on STCODE 0 it fills Constvalue.outstandingArray and opens
    // MemberOutstanding; on any other code it shows STMSG as an error.
    private fun getMoutstanding(jsonObject: JSONObject) {
        val baseActivity = BaseActivity()
        // 0 is the success code checked below.
        var stcode = 0
        var strstmsg: String
        try {
            // getInt throws if STCODE is missing or not numeric. The catch block then ends the
            // method before the list is cleared.
            stcode = jsonObject.getInt("STCODE")
            // The list is cleared before the status check, so a failed response also leaves it
            // empty.
            Constvalue.outstandingArray.clear()
            if (stcode == 0) {

                // STMSG holds either a list of members or a single member
                val obj = jsonObject.get("STMSG")

                // Both shapes map the same eight fields. getString throws on any missing field;
                // members already added stay in the list, and MemberOutstanding is not started.
                if (obj is JSONArray) {
                    // Reads STMSG again as an array; it is the same value as obj.
                    val jarr = jsonObject.getJSONArray("STMSG")
                    for (i in 0 until jarr.length()) {
                        val jsonobject = jarr.getJSONObject(i)

                        // A new MOutstandingGeSe for each array element, so list entries never
                        // share an instance.
                        val member = MOutstandingGeSe()
                        member.mid = jsonobject.getString("MEMBERID")
                        member.mcode = jsonobject.getString("MEMBERCODE")
                        member.firmname = jsonobject.getString("FIRMNAME")
                        member.refill = jsonobject.getString("REFILL")
                        member.received=jsonobject.getString("RECEIVED")
                        member.debit = jsonobject.getString("DEBIT")
                        member.outstanding = jsonobject.getString("OUTSTANDING")
                        member.balance = jsonobject.getString("BALANCE")
                        Constvalue.outstandingArray.add(member)
                    }


                } else if (obj is JSONObject) {
                    // The single-object case adds exactly one member.
                    val jobject = jsonObject.getJSONObject("STMSG")
                    val member = MOutstandingGeSe()
                    member.mid = jobject.getString("MEMBERID")
                    member.mcode = jobject.getString("MEMBERCODE")
                    member.firmname = jobject.getString("FIRMNAME")
                    member.refill = jobject.getString("REFILL")
                    member.received=jobject.getString("RECEIVED")
                    member.debit = jobject.getString("DEBIT")
                    member.outstanding = jobject.getString("OUTSTANDING")
                    member.balance = jobject.getString("BALANCE")
                    Constvalue.outstandingArray.add(member)
                }
                // Runs even when STMSG is neither an array nor an object, so the screen can open
                // with an empty list.
                val intent = Intent(context, MemberOutstanding::class.java)
                // The total comes from TOTALOS at the top level of the response, not from the
                // member entries. getString throws if it is missing, and the screen is then not
                // started.
                intent.putExtra("TOTALOS", jsonObject.getString("TOTALOS"))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else {
                // On a non-zero code, STMSG is treated as message text and shown with the error
                // drawable.
                strstmsg = jsonObject.getString("STMSG")
                baseActivity.toastValidationMessage(context, strstmsg, com.norvalia.R.drawable.error)
            }

        } catch (e: Exception) {
            // Parse errors are only printed; the user sees no message.
            e.printStackTrace()
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        // Reads the size directly, so any change to the caller's list must be followed by a notify
        // call to keep the RecyclerView in step.
        return data!!.size
    }
}
