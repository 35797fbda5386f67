/*
 * Shows the home screen's grid of service tiles and turns a tap on a tile into navigation.
 * onCreateViewHolder inflates one cell, onBindViewHolder fills in its title and icon and attaches
 * a click handler. That handler compares the tile's name with localized string resources and, on
 * the first match, starts an activity with extras, opens a dialog, or calls back into the host.
 * The handlers read shared global state from CommonGeSe.GeSe: the KYC status and message, the
 * rights list, and the database name and version that getUtilityServices uses to query service
 * rows. The context must be an Activity, and for some tiles it must also implement clearControl,
 * because the handlers cast it.
 */
package com.nornenix.adpter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.Interface.clearControl
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obdero.DTHActivation
import com.obdero.IPCreditCardActivity
import com.obdero.LastTopupActivity
import com.obdero.MemberList
import com.obdero.Memberdebit
import com.obdero.OperatorListPage
import com.obdero.PAUPGActivity
import com.obdero.PSCreditCardActivity
import com.obdero.R
import com.obdero.RegistrationActivity
import com.obdero.TopupRequest
import com.obdero.TopupRequestList
import com.obdero.TopupTransfer
import com.obdero.Transactionstatus
import com.obdero.UtilityDetails
import com.obdero.VoucherEntry
import com.obdero.VoucherReportsInput
import com.obdero.ecommerce.EcommerceHomePage

import java.util.Objects

/**
 * RecyclerView adapter over a list of tile models. context is used for resources, for starting
 * activities and for casting to the host's interfaces. myDataset is typed nullable, but
 * getItemCount and onBindViewHolder dereference it with !!, so it must be non-null by the time the
 * RecyclerView asks for items. kycCallBack is run only from the OK button of the KYC bottom sheet
 * shown for the live-service tile.
 */
class HomePageAdapter(
    private val context: Context, myDataset: ArrayList<AdapterHomepageGeSe>?, var kycCallBack: () -> Unit
) : RecyclerView.Adapter<HomePageAdapter.ViewHolder>() {

    /**
     * Holds the list reference given to the constructor, not a copy, so the adapter reads whatever
     * that list contains at bind time.
     */
    private val data: ArrayList<AdapterHomepageGeSe>?

    init {
        // Assigned once here; the field is a val, so the adapter can never be pointed at a
        // different list afterwards.
        data = myDataset
    }

    // Usually involves inflating a layout from XML and returning the holder
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // Inflate the custom layout
        val inflater =
            LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params be resolved against the grid.
        val contactView: View =
            inflater.inflate(R.layout.gridview_row, parent, false)

        // Return a new holder instance
        return ViewHolder(contactView)
    }

    // Populate data into the item through holder
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // Get the data model based on position
        val se: AdapterHomepageGeSe = data!![position]
        // Set item views based on your views and data model
        holder.txtTitle.setText(se.name)
        // The model's id is handed straight to setImageResource, so it must be a valid drawable
        // resource id, not a database or list id.
        holder.imgIcon.setImageResource(se.id)

        // The match is plain string equality between se.name and resource strings in the current
        // locale, so tile names must come from the same resources. Branches are tested top to
        // bottom and the first equal label wins. A name that matches none of them falls through to
        // the "Coming Soon" toast. The listener captures se, so a recycled holder gets a fresh
        // listener on every bind.
        holder.item.setOnClickListener {
            // Each bill or recharge branch opens the same OperatorListPage and tells it what to
            // show through three extras. prefix is a short code or label, sertype is the
            // service-type string from resources, and pagenm is the tile's own label.
            if (se.name == context.resources.getString(com.norvalia.R.string.prepaid)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", "pr")
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.prepaid_sertype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.prepaid))
                // startActivity comes first, then overridePendingTransition, which sets the
                // animation for the transition just started. The cast means context has to be an
                // Activity, or this line throws ClassCastException.
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.dth)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", "d")
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.dth_sertype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.dth))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.postpaid)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", "post")
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.postpaid_sertype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.postpaid))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.electricity)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", "ele")
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.electricity_sertype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.electricity))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.cable_tv)) {
                val intent = Intent(context, OperatorListPage::class.java)
                // For cable TV, prefix is the localized label itself rather than a short literal.
                // The loan EMI, education, hospital, housing, loan repayment, municipal,
                // subscription and club branches below do the same.
                intent.putExtra("prefix", context.resources.getString(com.norvalia.R.string.cable_tv))
                // Unlike the neighbouring lines, this sertype string is read from the app's own R
                // class.
                intent.putExtra("sertype", context.resources.getString(R.string.cabletv_sertype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.cable_tv))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(R.string.creditcard)) {
                // The credit card tile does not navigate directly; it opens a chooser dialog whose
                // options depend on the user's rights.
                toastCreditdialog(context)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.landline)) {
                val intent = Intent(context, OperatorListPage::class.java)
                // Landline passes the same "ele" prefix as electricity, and so does the gas bill
                // branch. Only sertype and pagenm tell these three apart on the operator page.
                intent.putExtra("prefix", "ele")
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.landline_sertype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.landline))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.gasbill)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", "ele")
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.gasbill_sertype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.gasbill))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.txt_broadband)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", "brod")
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.broadband_sertype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.txt_broadband))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(R.string.lpgbooking)) {
                val intent = Intent(context, OperatorListPage::class.java)
                // Both the tile match and pagenm use the lpgbooking label from the app's R, while
                // sertype still comes from the norvalia resources.
                intent.putExtra("prefix", "lpg")
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.lpg_sertype))
                intent.putExtra("pagenm", context.resources.getString(R.string.lpgbooking))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.waterbill)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", "water")
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.waterbill_sertype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.waterbill))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.fastag)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", "fast")
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.fastag_sertype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.fastag))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.insurance)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", "ins")
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.insurance_sertype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.insurance))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.emi)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", "emi")
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.emin_sertype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.emi))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.loanemi)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", context.resources.getString(com.norvalia.R.string.loanemi))
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.loanemi_servietype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.loanemi))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.educationfee)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", context.resources.getString(com.norvalia.R.string.educationfee))
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.educationfee_sertype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.educationfee))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.hospital)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", context.resources.getString(com.norvalia.R.string.hospital))
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.hospital_sertype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.hospital))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.housingsoci)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", context.resources.getString(com.norvalia.R.string.housingsoci))
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.housing_sertpe))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.housingsoci))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.loanrepayment)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", context.resources.getString(com.norvalia.R.string.loanrepayment))
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.loanrepayment_sertype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.loanrepayment))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.municipaleserv)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", context.resources.getString(com.norvalia.R.string.municipaleserv))
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.municipaleserv_sertype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.municipaleserv))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.subscription)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", context.resources.getString(com.norvalia.R.string.subscription))
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.sub_sertype))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.subscription))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.clubandassociation)) {
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", context.resources.getString(com.norvalia.R.string.clubandassociation))
                intent.putExtra("sertype", context.resources.getString(com.norvalia.R.string.clubandassociation_sertpe))
                intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.clubandassociation))
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.lbl_registration)) {
                // From here on, most branches open a dedicated screen with no extras, just the
                // slide transition.
                val intent = Intent(context, RegistrationActivity::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.lbl_voucherentry)) {
                val intent = Intent(context, VoucherEntry::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.lbl_vouchersummy)) {
                val intent = Intent(context, VoucherReportsInput::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.lbl_topuptransfer)) {
                val intent = Intent(context, TopupTransfer::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.lbl_memberdebit)) {
                val intent = Intent(context, Memberdebit::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.topuprequest)) {
                val intent = Intent(context, TopupRequest::class.java)
                // This is the only direct-screen branch that passes an extra: pagenm is set to the
                // literal "home".
                intent.putExtra("pagenm", "home")
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.lbl_topuprequestlist)) {
                val intent = Intent(context, TopupRequestList::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.lbl_memberlist)) {
                val intent = Intent(context, MemberList::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(R.string.lasttopup)) {
                val intent = Intent(context, LastTopupActivity::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)

            } else if (se.name == context.resources.getString(com.norvalia.R.string.dthactivation)) {
                val intent = Intent(context, DTHActivation::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)

            } else if (se.name == context.resources.getString(com.norvalia.R.string.ecommerce)) {
                val intent = Intent(context, EcommerceHomePage::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.lbl_trnstatus)) {
                val intent = Intent(context, Transactionstatus::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.txt_googlecard)) {
                // For this tile, all services of the otherutility service type are loaded from the
                // local database. The list is searched for the first row whose service id equals
                // "1000152", and that row's fields are forwarded to UtilityDetails. If no row
                // matches, or the list is empty, the tap does nothing.
                val FilterByOpt: String = context.resources.getString(R.string.otherutilitysertype)
                val tmpList = getUtilityServices(context, FilterByOpt)
                val count = tmpList.size
                for (k in 0 until count) {
                    // The !! here and on the extras below throws NullPointerException if the
                    // matching row has a null id, operator id, SMS code, plan link, remarks or
                    // name. getServiceTypeId is passed without !!, so a null there is simply
                    // stored in the intent.
                    if (tmpList[k].getServiceId()!! == "1000152") {
                        val intent = Intent(context, UtilityDetails::class.java)
                        intent.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.txt_googlecard))
                        intent.putExtra("oprid", tmpList[k].getOprID()!!)
                        intent.putExtra("serid", tmpList[k].getServiceId()!!)
                        intent.putExtra("oprCode", tmpList[k].getSMSCode()!!)
                        intent.putExtra("planLink", tmpList[k].getPlansLink()!!)
                        intent.putExtra("sertype", tmpList[k].getServiceTypeId())
                        intent.putExtra("remarks", tmpList[k].getRemarks()!!)
                        intent.putExtra("serName", tmpList[k].getServiceName()!!)
                        context.startActivity(intent)
                        (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
                        // Stops after the first matching row, so duplicate rows with the same id
                        // launch only one screen.
                        break
                    }
                }
            } else if (se.name == context.resources.getString(com.norvalia.R.string.live_other_utilities)) {
                (context as clearControl).selectCall(605)
            } else if (se.name == context.resources.getString(com.norvalia.R.string.liveservice)) {
                // The live-service tile branches on the global KYC status. With 0, a bottom sheet
                // shows the global KYC message and nothing else happens until OK is tapped. With
                // 1, the host's onClearControl is called instead. Any other status value does
                // nothing.
                if (CommonGeSe.GeSe.KYCS == 0) {
                    val bottomSheet = BottomSheetDialog(
                        context,
                        com.norvalia.R.style.AppBottomSheetDialogTheme
                    )
                    bottomSheet.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // The layout must contain btn_ok and tv_text, because the as-casts on the next
                    // lines throw if either lookup returns null.
                    bottomSheet.setContentView(com.norvalia.R.layout.bottom_sheet_dialog)
                    val btnOk = bottomSheet.findViewById<View>(com.pelrezo.R.id.btn_ok) as Button
                    val tvText = bottomSheet.findViewById<View>(com.norvalia.R.id.tv_text) as TextView
                    tvText.text = CommonGeSe.GeSe.KYCM
                    // kycCallBack runs before the sheet is dismissed, so the host reacts while the
                    // sheet is still attached. Dismissing the sheet any other way skips the
                    // callback.
                    btnOk.setOnClickListener { v: View? ->
                        kycCallBack()
                        bottomSheet.dismiss()
                    }
                    bottomSheet.show()
                }
                // This is a separate if, not an else; since KYCS cannot be both 0 and 1, at most
                // one of the two blocks runs per tap.
                if (CommonGeSe.GeSe.KYCS == 1) {
                    (context as clearControl).onClearControl()
                }
            } else if (se.name == context.resources.getString(com.norvalia.R.string.onlinetopup)) {
                // The online top-up tile starts PAUPGActivity with no extras and the usual slide
                // animation.
                val intent = Intent(context, PAUPGActivity::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else {
                // Reached for any tile whose name matches none of the labels above, including
                // labels in a different language from the current resources.
                Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show()
            }
        } //end onClick
    }


    /**
     * Opens a DatabaseHelper with the global app name and database version, and asks for every row
     * of its operator-list table whose service-type column equals servicetype. Each row becomes a
     * new ServiceListGeSe in cursor order. The cursor and helper are closed and the list is
     * returned, empty when nothing matched. The context!! throws if context is null. A new helper
     * is created and closed on every call, so nothing is cached between taps.
     */
    fun getUtilityServices(context: Context?, servicetype: String): ArrayList<ServiceListGeSe>
    {

        // The helper is a local var; it is closed before returning and never shared with the rest
        // of the adapter.
        var dbengine: DatabaseHelper?

        val app_name= CommonGeSe.GeSe.app_name
        // The database name and version both come from global state, with a null cursor factory,
        // so this opens whatever database those globals name at the time of the call.
        val db_version= CommonGeSe.GeSe.db_version

        var operator_data: ServiceListGeSe?
        dbengine = DatabaseHelper(context!!, app_name, null, db_version)

        // The "" + concatenation leaves the String unchanged. The lookup column is the same
        // service-type column that is read back into servicetpyid below.
        val cursor_operator: Cursor? = dbengine.getParticularRecord(
            dbengine.sqtable_OperatorList, dbengine.COLUMN_Servicetype,
            "" + servicetype)


        // The result list is created before the null check, so a null or empty cursor still yields
        // an empty list rather than null.
        val Utility_DataFill = ArrayList<ServiceListGeSe>()


        // The guard keeps moveToFirst and the do-while away from a null or empty cursor. A
        // do-while is used because moveToFirst has already placed the cursor on the first row,
        // which must be read before moveToNext.
        if (cursor_operator != null && cursor_operator.count > 0) {
            cursor_operator.moveToFirst()
            do {
                // getColumnIndex returns -1 for a column the cursor lacks, and reading index -1
                // throws. So the query must return every column read in this loop, including the
                // UB column.
                val ServiceId = cursor_operator.getString(cursor_operator.getColumnIndex(
                    dbengine.COLUMN_ServiceId))
                val ServiceName = cursor_operator.getString(cursor_operator.getColumnIndex(
                    dbengine.COLUMN_ServiceName))
                val Smscode =  cursor_operator.getString(cursor_operator.getColumnIndex(
                    dbengine.COLUMN_SMSCode))
                val servicetpyid =   cursor_operator.getString(cursor_operator.getColumnIndex(
                    dbengine.COLUMN_Servicetype))
                val oprid= cursor_operator.getString(cursor_operator.getColumnIndex(
                    dbengine.COLUMN_OperatorId))
                val Servicemode = cursor_operator.getString(cursor_operator.getColumnIndex(
                    dbengine.COLUMN_Servicemode))
                val Remarks = cursor_operator.getString(cursor_operator.getColumnIndex(
                    dbengine.COLUMN_Remarks))
                val PlanLink = cursor_operator.getString(cursor_operator.getColumnIndex(
                    dbengine.COLUMN_PLANS_LINK))
                val opcuscare = cursor_operator.getString(cursor_operator.getColumnIndex(
                    dbengine.COLUMN_OpeCuCare))

                    // A new object is made for every row, so each list entry is independent of the
                    // others.
                    operator_data= ServiceListGeSe()
                    operator_data.setServiceId(ServiceId)
                    operator_data.setServiceName(ServiceName)
                    operator_data.setSMSCode(Smscode)
                    operator_data.setServicemode(Servicemode)
                    // The UB flag is the only field read with getInt; all the others are read as
                    // strings.
                    operator_data.setUBFlag(cursor_operator.getInt(cursor_operator.getColumnIndex (
                        dbengine.COLUMN_UB)))
                    operator_data.setServiceTypeId(servicetpyid)
                    operator_data.setOprID(oprid)
                    operator_data.setRemarks(Remarks)
                    operator_data.setPlansLink(PlanLink)
                    operator_data.setOprcuscarno(opcuscare)
                    Utility_DataFill.add(operator_data)

            } while (cursor_operator.moveToNext())
        }


        // The cursor is closed before the helper that produced it. The safe call covers the case
        // where the query returned null.
        cursor_operator?.close()
        dbengine.close()
        return Utility_DataFill
    }


    /**
     * Builds a non-cancelable dialog with three credit card options and reveals each one only if
     * the global rights list contains its code. Choosing an option dismisses the dialog and starts
     * that option's screen. If a view lookup throws ClassCastException, no dialog is shown and the
     * error_occured message is toasted instead. The options are only ever set to VISIBLE here, so
     * their starting visibility comes from creditcard_name_layout.
     */
    fun toastCreditdialog(c: Context) {
        try {

            val dialog = Dialog(c)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

            dialog.setContentView(R.layout.creditcard_name_layout)
            // A transparent window background lets the layout's own background define the dialog's
            // visible shape.
            Objects.requireNonNull(dialog.window)?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dialogClose = dialog.findViewById(R.id.img_close) as ImageView
            val llcreditcard = dialog.findViewById(R.id.llcreditcard) as LinearLayout
            val pscreditcard = dialog.findViewById(R.id.pscreditcard) as LinearLayout
            val ipcreditcard = dialog.findViewById(R.id.ipcredit) as LinearLayout

            // The rights are plain strings, matched by exact equality. The !! throws
            // NullPointerException if the global rights list is null, and that exception is not
            // caught by the ClassCastException handler below.
            val hasCCRight = checkArray(
                CommonGeSe.GeSe.rights!!,
                "459"
            )

            val hasPSCCRight = checkArray(
                CommonGeSe.GeSe.rights!!,
                "472"
            )

            val hasIPCCRight = checkArray(
                CommonGeSe.GeSe.rights!!,
                "487"
            )

            if (hasCCRight) llcreditcard.visibility = View.VISIBLE
            if (hasPSCCRight) pscreditcard.visibility = View.VISIBLE
            if (hasIPCCRight) ipcreditcard.visibility = View.VISIBLE

            // This option reuses OperatorListPage, with the credit card label as both prefix and
            // pagenm. It starts the page without the slide animation used by the grid tiles.
            llcreditcard.setOnClickListener {
                dialog.dismiss()
                val intent = Intent(context, OperatorListPage::class.java)
                intent.putExtra("prefix", context.getString(R.string.creditcard))
                intent.putExtra("sertype", context.getString(com.norvalia.R.string.creditcard_sertype))
                intent.putExtra("pagenm", context.getString(R.string.creditcard))
                context.startActivity(intent)
            }

            // The two other options each open their own activity with no extras, after the dialog
            // has been dismissed.
            pscreditcard.setOnClickListener {
                dialog.dismiss()
                context.startActivity(Intent(context, PSCreditCardActivity::class.java))
            }

            ipcreditcard.setOnClickListener {
                dialog.dismiss()
                context.startActivity(Intent(context, IPCreditCardActivity::class.java))
            }

            // The close icon is the only way to leave without choosing, because the dialog is made
            // non-cancelable below.
            dialogClose.setOnClickListener {
                dialog.dismiss()
            }

            // Because of this, the back button and taps outside the dialog do not close it.
            dialog.setCancelable(false)
            dialog.show()
        } catch (e: ClassCastException) {
            // Only ClassCastException is handled; other exceptions raised while building the
            // dialog propagate to the click listener's caller.
            e.printStackTrace()
            Toast.makeText(
                context,
                c.resources.getString(com.norvalia.R.string.error_occured),
                Toast.LENGTH_LONG
            ).show()
        }
    }



    // Return the total count of items
    override fun getItemCount(): Int {
        // Throws NullPointerException if the adapter was built with a null list. An empty list
        // gives a count of 0 and an empty grid.
        return data!!.size
    }

    /**
     * A plain membership test: it returns true if any element equals targetValue, and false for an
     * empty list.
     */
    fun checkArray(arr: ArrayList<String>, targetValue: String): Boolean {
        return arr.contains(targetValue)
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    class ViewHolder(row: View) :
        RecyclerView.ViewHolder(row) {
        /**
         * Each view is looked up once per inflated row, then reused on every later bind of that
         * holder. A missing item_text or item_image makes the cast throw when the row is created.
         */
        var txtTitle: TextView = row.findViewById<View>(R.id.item_text) as TextView
        var imgIcon: ImageView = row.findViewById<View>(R.id.item_image) as ImageView
        /**
         * The whole row is kept as the click target, so a tap anywhere in the cell, not just on
         * the icon or text, runs the tile's handler.
         */
        var item: View = row

    }

    var mCartItemCount=0
}
