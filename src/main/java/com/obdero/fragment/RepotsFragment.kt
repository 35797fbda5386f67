/*
 * Builds a grid of report tiles for the signed-in member and opens a transaction-status lookup
 * from it. onCreateView reads the shared rights list and member type in GeSe and fills
 * homeiconArray in a fixed order. That list feeds an AdapterReport shown in a two-column grid. The
 * adapter's callback opens a bottom sheet that checks the input and sends a status request.
 * getTransactionstatus parses the reply into the shared Constvalue list, then starts
 * Transactionstatus or shows the server's error message.
 */
package com.obdero.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.TrnReportStatusGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.bottomshhet
import com.norvalia.Interface.clearControl
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obdero.Adapter.AdapterReport
import com.obdero.R
import com.obdero.Transactionstatus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements bottomshhet so the sheet can be opened through the interface, and clearControl with
 * an empty body.
 */
class RepotsFragment : Fragment(), bottomshhet, clearControl{
    lateinit var reportlist: RecyclerView
    private lateinit var baseActivity: BaseActivity
    /**
     * Set anew by every showBottomSheetDialog call; getTransactionstatus dismisses it, so that
     * method must not run before the sheet has been shown once.
     */
    lateinit var dialog: BottomSheetDialog
    /**
     * Tile list for the grid. The order in which items are added is the order of the tiles.
     */
    var homeiconArray: ArrayList<AdapterHomepageGeSe>? = null
    /**
     * Scratch reference reused for each tile: it points at a fresh item before every setId and
     * setName pair, so no two tiles share an object.
     */
    var lv: AdapterHomepageGeSe? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Helper used only for toastValidationMessage and CommonWebservice in this class.
        baseActivity = BaseActivity()
        val view = inflater.inflate(R.layout.fragment_repots, container, false)
        reportlist = view.findViewById(R.id.rv_reportlist)
        // Cleared on every view creation, so recreating the view rebuilds the tiles rather than
        // adding to old ones.
        homeiconArray = ArrayList()
        // With an empty rights list no tiles are built (see the else branch at the end).
        if (GeSe.rights.isNotEmpty()) {
            // Retailer-level members get report entries based on their rights
            if (GeSe.membertype == GeSe.RTLevel)
            {


                // Each check is an exact string match on a right code, so a code must be present
                // as-is in GeSe.rights.
                val trnstatus = checkArray(GeSe.rights, "401")
                val rechrptyes = checkArray(GeSe.rights, "402")

                val instrptyes = checkArray(GeSe.rights, "403")

                // Any one of the three codes adds both the status tile and the transaction report
                // tile.
                if(trnstatus || instrptyes || rechrptyes) {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(R.drawable.trn_status)
                    lv!!.setName(resources.getString(com.norvalia.R.string.txt_trnstatus))
                    homeiconArray!!.add(lv!!)
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(R.drawable.ic_rechargereport)
                    lv!!.setName(resources.getString(com.norvalia.R.string.trn_report))
                    homeiconArray!!.add(lv!!)
                }
                // Added for every retail-level member, whatever the rights hold.
                lv = AdapterHomepageGeSe()
                lv!!.setId(com.norvalia.R.drawable.ic_trnreport)
                lv!!.setName(resources.getString(R.string.cmn_mt_report))
                homeiconArray!!.add(lv!!)
                // Each right checked below adds its tiles right after the earlier ones. For
                // example, rights ["401","431"] give 13 tiles: 2 from the first check, this fixed
                // one, 2 here, then the fixed settlement tile and the 7 fixed tiles further down.
                if (checkArray(GeSe.rights, "431")) {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(com.norvalia.R.drawable.ic_trnreport)
                    lv!!.setName(resources.getString(com.norvalia.R.string.mttrn_report))
                    homeiconArray!!.add(lv!!)
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(R.drawable.ic_trnrefund)
                    lv!!.setName(resources.getString(com.norvalia.R.string.mttrn_refund))
                    homeiconArray!!.add(lv!!)
                }
                if(checkArray(GeSe.rights,"415"))
                {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(com.norvalia.R.drawable.ic_trnreport)
                    lv!!.setName(resources.getString(R.string.dmt))
                    homeiconArray!!.add(lv!!)
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(com.norvalia.R.drawable.ic_trnreport)
                    lv!!.setName(resources.getString(R.string.dmt_refund))
                    homeiconArray!!.add(lv!!)
                }
                if(checkArray(GeSe.rights,"462"))
                {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(com.norvalia.R.drawable.ic_trnreport)
                    lv!!.setName(resources.getString(com.norvalia.R.string.mttrn_report2))
                    homeiconArray!!.add(lv!!)
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(R.drawable.ic_trnrefund)
                    lv!!.setName(resources.getString(com.norvalia.R.string.mttrn_refund2))
                    homeiconArray!!.add(lv!!)
                }
                if(checkArray(GeSe.rights,"463"))
                {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(com.norvalia.R.drawable.ic_trnreport)
                    lv!!.setName(resources.getString(com.norvalia.R.string.mttrn_report3))
                    homeiconArray!!.add(lv!!)
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(R.drawable.ic_trnrefund)
                    lv!!.setName(resources.getString(com.norvalia.R.string.mttrn_refund3))
                    homeiconArray!!.add(lv!!)
                }
                if(checkArray(GeSe.rights,"471"))
                {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(com.norvalia.R.drawable.ic_trnreport)
                    lv!!.setName(resources.getString(R.string.directmt_report))
                    homeiconArray!!.add(lv!!)
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(com.norvalia.R.drawable.ic_trnreport)
                    lv!!.setName(resources.getString(R.string.directmt_refund))
                    homeiconArray!!.add(lv!!)
                }
                if (checkArray(GeSe.rights, "492")) {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(com.norvalia.R.drawable.ic_trnreport)
                    lv!!.setName(resources.getString(com.norvalia.R.string.mtransfer5_report))
                    homeiconArray!!.add(lv!!)
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(com.norvalia.R.drawable.ic_trnreport)
                    lv!!.setName(resources.getString(com.norvalia.R.string.mtransfer5_refund))
                    homeiconArray!!.add(lv!!)
                }
                // Independent checks. Several codes may match, and each adds its own tiles.
                if (checkArray(GeSe.rights, "473")) {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(com.norvalia.R.drawable.ic_qrcode)
                    lv!!.setName(resources.getString(com.norvalia.R.string.scanandpayrpt2))
                    homeiconArray!!.add(lv!!)
                }



                if (checkArray(GeSe.rights, "499")) {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(com.norvalia.R.drawable.ic_trnreport)
                    lv!!.setName(resources.getString(com.norvalia.R.string.mtransfer8_report))
                    homeiconArray!!.add(lv!!)
                }
                if (checkArray(GeSe.rights, "467")) {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(R.drawable.ic_aeps)
                    lv!!.setName(resources.getString(R.string.aaharpayrpt))
                    homeiconArray!!.add(lv!!)
                }
                if (checkArray(GeSe.rights, "424")) {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(R.drawable.ic_bank)
                    lv!!.setName(resources.getString(R.string.aeps_report))
                    homeiconArray!!.add(lv!!)
                }
                // Added with no rights check, so a retail-level member whose rights match no code
                // still gets 9 tiles: this one, the one at the top, and the 7 fixed ones below.
                lv = AdapterHomepageGeSe()
                lv!!.setId(com.norvalia.R.drawable.aeps)
                lv!!.setName(resources.getString(R.string.aeps_settelment_report))
                homeiconArray!!.add(lv!!)
                if (checkArray(GeSe.rights, "459")) {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(com.norvalia.R.drawable.ic_insurance)
                    lv!!.setName(resources.getString(R.string.txt_ccreport))
                    homeiconArray!!.add(lv!!)
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(com.norvalia.R.drawable.ic_insurance)
                    lv!!.setName(resources.getString(R.string.cc_refund))
                    homeiconArray!!.add(lv!!)
                }
                if (checkArray(GeSe.rights, "448")) {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(com.norvalia.R.drawable.ic_matm)
                    lv!!.setName(resources.getString(R.string.matm_report))
                    homeiconArray!!.add(lv!!)
                }
                if (checkArray(GeSe.rights, "486"))
                {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(R.drawable.cms)
                    lv!!.setName(resources.getString(R.string.cms_report))
                    homeiconArray!!.add(lv!!)
                }
                if (checkArray(GeSe.rights, "470")) {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(com.norvalia.R.drawable.ic_qrcode)
                    lv!!.setName(resources.getString(com.norvalia.R.string.scanandpayrpt))
                    homeiconArray!!.add(lv!!)
                }
                // These seven tiles are added for every retail-level member after all the
                // rights-based ones.
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_topupreclist)
                lv!!.setName(resources.getString(com.norvalia.R.string.txt_topupreclist))
                homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_myledger)
                lv!!.setName(resources.getString(com.norvalia.R.string.txt_myledger))
                homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_shopping)
                lv!!.setName(resources.getString(com.norvalia.R.string.txt_productstatus))
                homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_discount)
                lv!!.setName(resources.getString(com.norvalia.R.string.txt_discountmatrix))
                homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_save_money)
                lv!!.setName(resources.getString(com.norvalia.R.string.txt_earningreport))
                homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_save_money)
                lv!!.setName(resources.getString(R.string.txt_mycommission))
                homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(com.norvalia.R.drawable.ic_insurance)
                lv!!.setName(resources.getString(R.string.ipcreditreport))
                homeiconArray!!.add(lv!!)
                // Either code alone is enough to add the live service tile.
                if(checkArray(GeSe.rights,"605") || checkArray(GeSe.rights,"482"))
                {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(com.norvalia.R.drawable.ic_baseline_wifi_24)
                    lv!!.setName(resources.getString(R.string.live_service_report))
                    homeiconArray!!.add(lv!!)
                }
                if(checkArray(GeSe.rights,"642")) {
                    lv = AdapterHomepageGeSe()
                    lv!!.setId(com.norvalia.R.drawable.ic_upi_atm)
                    lv!!.setName(resources.getString(com.norvalia.R.string.novUpiCollectReport))
                    homeiconArray!!.add(lv!!)
                }
            }
            else
            {
                // Replaces the list made above. Members of any other type get the same 12 tiles,
                // and their right codes are not checked.
                homeiconArray = ArrayList()
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.trn_status)
                lv!!.setName(resources.getString(com.norvalia.R.string.txt_trnstatus))
                homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_rechargereport)
                lv!!.setName(resources.getString(com.norvalia.R.string.trn_report))
                homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(com.norvalia.R.drawable.ic_trnreport)
                lv!!.setName(resources.getString(R.string.cmn_mt_report))
                homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_topupreclist)
                lv!!.setName(resources.getString(com.norvalia.R.string.txt_topupreclist))
                homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_myledger)
                lv!!.setName(resources.getString(com.norvalia.R.string.txt_myledger))
                homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_myledger)
                lv!!.setName(resources.getString(com.norvalia.R.string.txt_mledger))
                homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_shopping)
                lv!!.setName(resources.getString(com.norvalia.R.string.outstanding))
                homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_discount)
                lv!!.setName(resources.getString(com.norvalia.R.string.txt_discountmatrix))
                homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_save_money)
                lv!!.setName(resources.getString(com.norvalia.R.string.topuplist))
                homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_save_money)
                lv!!.setName(resources.getString(com.norvalia.R.string.txt_earningreport))
                homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(R.drawable.ic_save_money)
                lv!!.setName(resources.getString(R.string.txt_mycommission))
                homeiconArray!!.add(lv!!)
                lv = AdapterHomepageGeSe()
                lv!!.setId(com.norvalia.R.drawable.ic_upi_atm)
                lv!!.setName(resources.getString(com.norvalia.R.string.novUpiCollectReport))
                homeiconArray!!.add(lv!!)

            }
        }
        else
        {
            // No rights: only a toast is shown, and the view returns with no adapter or layout
            // manager, so the grid stays empty.
            baseActivity.toastValidationMessage(
                requireContext(), "Rights Are Not Available", com.norvalia.R.drawable.error
            )
            return view
        }

        // Always true here, since the list was created above. The safe call in the let below
        // therefore always builds the adapter.
        if (homeiconArray != null) {
            val adapter: AdapterReport? = homeiconArray?.let {
                AdapterReport(requireActivity(),
                    it,object : bottomshhet {
                        override fun onbottomsheetdialog() {
                            showBottomSheetDialog()
                        }

                    }
                )
            }

            // Two tiles per row, in list order.
            reportlist.layoutManager = GridLayoutManager(context, 2)
            reportlist.itemAnimator = DefaultItemAnimator()
            reportlist.adapter = adapter
        }
        return view
    }

    /**
     * Lets the fragment itself, as a bottomshhet, open the same sheet.
     */
    override fun onbottomsheetdialog() {
        showBottomSheetDialog()
    }


    override fun selectCall(pos: Int) {
    }

    /**
     * Builds a new sheet on each call, wires its button, and shows it. The reply arrives later
     * through the Websercall callback.
     */
    private fun showBottomSheetDialog() {

        dialog = BottomSheetDialog(requireActivity(), com.norvalia.R.style.AppBottomSheetDialogTheme)
        // Must come before setContentView, since the window feature is requested on the dialog's
        // window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.activity_trnstatus)

        // findViewById returns a nullable view. The cast throws if the sheet layout lacks one of
        // these ids.
        val transno=dialog.findViewById<EditText>(R.id.trnno) as EditText
        val trn_custMob=dialog.findViewById<EditText>(R.id.trn_custMob) as EditText
        val btn_trn=dialog.findViewById<Button>(R.id.btn_trnstatus) as Button
        btn_trn.setOnClickListener {

                // Text is read when the button is pressed, so the check uses whatever is in the
                // fields at that moment.
                val trnNo = transno.text.toString()
                val trnCustMob = trn_custMob.text.toString()

                // Exactly one of transaction number or customer mobile must be entered
                if (trnNo.isNotEmpty() && trnCustMob.isNotEmpty()) {
                    // Both fields filled: rejected. For example, "123" with "9800000000" shows
                    // this message and sends nothing.
                    baseActivity.toastValidationMessage(
                        requireContext(),
                        resources.getString(com.norvalia.R.string.plsenterone),
                        com.norvalia.R.drawable.error
                    )
                    return@setOnClickListener
                }

                // Both empty: rejected. For example, trnNo "123" with an empty mobile field passes
                // both checks and is sent.
                if (trnNo.isEmpty() && trnCustMob.isEmpty()) {
                    baseActivity.toastValidationMessage(
                        requireContext(),
                        resources.getString(com.norvalia.R.string.plsenteranyone),
                        com.norvalia.R.drawable.error
                    )
                    return@setOnClickListener
                }
                // Sends the TRNST request to the GetTransactionStatus method of service.asmx. Its
                // body holds the encoded input plus the trimmed login id and SMS password from
                // GeSe.
                try {
                    // User input is HTML-encoded so characters like '<' or '&' cannot break the
                    // tag structure. For example, "A&B" is sent as "A&amp;B". An empty field is
                    // still sent as an empty tag.
                    baseActivity.CommonWebservice(
                        requireContext(),
                        "<REQTYPE>TRNST</REQTYPE><TRNNO>" + TextUtils.htmlEncode(trnNo) + "</TRNNO><CNO>" + TextUtils.htmlEncode(trnCustMob) + "</CNO>" +
                                "<UID>" + GeSe.loginId.trim() + "</UID><PWD>" + GeSe.smspwd.trim() + "</PWD>",
                        "GetTransactionStatus",
                        "service.asmx",
                        object : Websercall {
                            // The parsed reply goes to getTransactionstatus, which also decides
                            // whether this sheet is dismissed.
                            override fun websercallback(jsonobj: JSONObject) {
                                getTransactionstatus(jsonobj)
                            }


                        })
                } catch (e: Exception) {
                    // A failure while building or sending the request is only printed: no toast is
                    // shown and the sheet stays open.
                    e.printStackTrace()
                }
            }

        dialog.show()


    }

    /**
     * A singleton that outlives this fragment. The parsed rows are left here for later use, and
     * the Intent below carries no extras.
     */
    object Constvalue {
        val trnstatusList = arrayListOf<TrnReportStatusGeSe>()

    }

    /**
     * Turns a status reply into TrnReportStatusGeSe rows. STCODE 0 means success, with STMSG
     * holding either an array of rows or a single row object. Any other STCODE means STMSG is an
     * error text.
     */
    fun getTransactionstatus(jsonobj: JSONObject) {
        // Cleared first, so rows from an earlier lookup never mix with this reply, even if parsing
        // fails.
        Constvalue.trnstatusList.clear()
        try {
            val `object` = jsonobj
            // getInt throws if STCODE is missing or not numeric. The catch at the end then only
            // prints it, and the sheet stays open.
            val STCODE: Int = `object`.getInt("STCODE")
            if (STCODE == 0) {
                // Reading it untyped lets the type checks below choose the array or the
                // single-object path.
                val STMSG = `object`["STMSG"]
                if (STMSG is JSONArray) {
                    val mJsonArray = `object`.getJSONArray("STMSG")
                    for (i in 0 until mJsonArray.length()) {
                        val mJsonObject: JSONObject = mJsonArray.getJSONObject(i)
                        val adb = TrnReportStatusGeSe()

                        // Every key but PID is read with getString, which throws if the key is
                        // missing. A bad row stops the loop, leaves the earlier rows in the list,
                        // and skips the Transactionstatus start.
                        adb.setTrnNo(mJsonObject.getString("TRNNO"))
                        adb.setTrndate(mJsonObject.getString("TRNDATE"))
                        adb.setCustmobno(mJsonObject.getString("CUSTOMERMOBILE"))
                        adb.setAmount(mJsonObject.getString("AMOUNT"))
                        adb.setStatustext(mJsonObject.getString("STATUSTEXT"))
                        adb.setOprId(mJsonObject.getString("OPRID"))
                        adb.setSertype(mJsonObject.getString("SERVICETYPE"))
                        adb.setSerId(mJsonObject.getString("SERVICEID"))
                        adb.setRtDiscountP(mJsonObject.getString("RTDP"))
                        adb.setRtDiscountR(mJsonObject.getString("RTDR"))
                        adb.setOprI(mJsonObject.getString("OPRI"))
                        // PID is optional; a row without it keeps whatever default
                        // TrnReportStatusGeSe holds.
                        if(mJsonObject.has("PID")) {
                            adb.setPid(mJsonObject.getString("PID"))
                        }
                        Constvalue.trnstatusList.add(adb)
                    }
                } else if (STMSG is JSONObject) {
                    // Same field mapping as the array path, applied to a reply that holds exactly
                    // one row.
                    val mJsonObject: JSONObject = `object`.getJSONObject("STMSG")

                    val adb = TrnReportStatusGeSe()
                    adb.setTrnNo(mJsonObject.getString("TRNNO"))
                    adb.setTrndate(mJsonObject.getString("TRNDATE"))
                    adb.setCustmobno(mJsonObject.getString("CUSTOMERMOBILE"))
                    adb.setAmount(mJsonObject.getString("AMOUNT"))
                    adb.setStatustext(mJsonObject.getString("STATUSTEXT"))
                    adb.setOprId(mJsonObject.getString("OPRID"))
                    adb.setSertype(mJsonObject.getString("SERVICETYPE"))
                    adb.setSerId(mJsonObject.getString("SERVICEID"))
                    adb.setRtDiscountP(mJsonObject.getString("RTDP"))
                    adb.setRtDiscountR(mJsonObject.getString("RTDR"))
                    adb.setOprI(mJsonObject.getString("OPRI"))
                    if(mJsonObject.has("PID")) {
                        adb.setPid(mJsonObject.getString("PID"))
                    }
                    Constvalue.trnstatusList.add(
                        adb
                    )
                }
                // If STCODE is 0 but STMSG is neither an array nor an object, the list stays
                // empty: nothing opens and the sheet stays up.
                if (Constvalue.trnstatusList.size > 0) {

                    val intent = Intent(
                        requireContext(),
                        Transactionstatus::class.java
                    )
                    startActivity(intent)
                    // The sheet closes only after the activity has been started with at least one
                    // row.
                    dialog.dismiss()
                }
            } else {
                // On failure STMSG is shown as the toast text. getString throws if it is absent,
                // which skips both the toast and the dismiss.
                val mesaage = `object`.getString("STMSG")

                baseActivity.toastValidationMessage(
                    requireContext(),
                    mesaage,
                    com.norvalia.R.drawable.error
                )
                dialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exact, case-sensitive membership test. It returns false for an empty list and is unaffected
     * by duplicate entries.
     */
    fun checkArray(arr: ArrayList<String>, targetValue: String): Boolean {
        return arr.contains(targetValue)
    }

    override fun onClearControl() {

    }
}
