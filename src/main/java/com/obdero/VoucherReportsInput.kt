/*
 * Shows a voucher report for a member, a wallet type and a date range, fetched from the
 * GetVoucherReport web method. onCreate wires the views, sets the range to today on both ends,
 * hooks up the date picker, wallet radio button and member autocomplete, and then sends a first
 * request. The date-picker callback, the wallet toggle, a member pick and the dialog callback all
 * store their choice in fields and call webServiceCalling. That method builds the request from
 * selMCode, fdateFilter, tdateFilter and the wallet type. GetVoucherReport parses each reply into
 * mData and rebuilds the RecyclerView, or shows the no-data text instead.
 */
package com.obdero

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity.Constvalue
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.VoucherGeSe
import com.norvalia.Interface.DialogClickListener
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.clearControl
import com.norvalia.LocationActivity
import com.borax12.materialdaterangepicker.date.DatePickerDialog
import com.obdero.Adapter.AdapterVoucherReport
import com.obdero.Adapter.AutoCompleteAdapter2
import com.obdero.databinding.ActivityVoucherinputBinding

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the date-range picker callback and DialogClickListener so each can refresh the
 * report; clearControl is implemented with an empty body.
 */
class VoucherReportsInput : LocationActivity(), clearControl, DatePickerDialog.OnDateSetListener, DialogClickListener
{
    lateinit var bindings: ActivityVoucherinputBinding
    private var voucherList: RecyclerView? = null
    private var mAdapter: AdapterVoucherReport? = null
    private var rdGroup: RadioGroup? = null
    private var mData: ArrayList<VoucherGeSe>? = null
    private var txtNoData: TextView? = null

    var calendar_date_display: TextView? = null
    private var rWallet: RadioButton? = null
    private var wallet = 1
    private var member_autocomplete: AutoCompleteTextView? = null
    var builder: AlertDialog.Builder? = null
    lateinit var cal: Calendar
    var currentdate: String? = ""
    // The range ends are kept as day/month/year with no zero padding, so day 5 of month 3 becomes
    // "5/3/" followed by the year; these strings go straight into the FDT and TDT request
    // elements.
    var fdateFilter = ""
    var tdateFilter = ""
    var name1: ArrayList<AutocompletetextviewGeSe>? = null
    private var adapter: AutoCompleteAdapter2? = null
    // These stay empty until a member is picked from the autocomplete, so requests sent before a
    // pick carry no member code text.
    private var selMCode = ""
    private var selMobile = ""
    private var selfirmname = ""
    private var dpd: DatePickerDialog?=null
    private var tvdate: TextView? = null
    // These hold one-based months, the form shown to the user; they are converted back to
    // zero-based months whenever the picker is opened.
    private var fromday: Int =0
    private var frommonth: Int =0
    private var fromyear: Int= 0
    private var today: Int=0
    private var tomonth: Int=0
    private var toyear: Int=0

    override fun onCreate(saveInstance: Bundle?)
    {
        super.onCreate(saveInstance)
        bindings = ActivityVoucherinputBinding.inflate(layoutInflater)
        val view = bindings.root
        setUpWithView(view)
        initBackPress(this, null)
        val sTitle = resources.getString(com.norvalia.R.string.lbl_vouchersummy)
        useToolbar(sTitle)

        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        voucherList = findViewById<View>(R.id.rcReportList) as RecyclerView?
        txtNoData = findViewById<View>(R.id.txtNodata) as TextView?
        tvdate = findViewById<View>(R.id.calendar_date_display) as TextView?
        rWallet = findViewById<View>(R.id.rRegular) as RadioButton?
        rdGroup = findViewById<View>(R.id.wallet_group) as RadioGroup?
        member_autocomplete =   findViewById<View>(R.id.member_autocomplete) as AutoCompleteTextView?
        calendar_date_display = findViewById<View>(R.id.calendar_date_display) as TextView
        member_autocomplete?.visibility = View.GONE
        mData = ArrayList()
        name1 = ArrayList<AutocompletetextviewGeSe>()
        rdGroup?.visibility = View.GONE

        wallet = 1

        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from zero, so one is added to get the month number used in the
        // display and in the filters.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)

        toyear = cal.get(Calendar.YEAR)
        tomonth = cal.get(Calendar.MONTH) + 1
        today = cal.get(Calendar.DAY_OF_MONTH)

        // On first open both ends of the range are today's date.
        currentdate = "$fromday/$frommonth/$fromyear -- $today/$tomonth/$toyear"
        fdateFilter = "$fromday/$frommonth/$fromyear"
        tdateFilter = "$today/$tomonth/$toyear"
        calendar_date_display!!.text = currentdate
        tvdate?.text="$fromday/$frommonth/$fromyear--$today/$tomonth/$toyear"

        tvdate?.setOnClickListener({
            // The picker opens on the current range, and each month is turned back to the
            // zero-based form that Calendar-style pickers expect.
            dpd = DatePickerDialog.newInstance(
                this,
                fromyear,
                frommonth-1,
                fromday,
                toyear,
                tomonth-1,
                today);

            dpd?.setAutoHighlight(true)
            dpd?.setAllowEnterTransitionOverlap(true)
            dpd?.setAllowReturnTransitionOverlap(true)

            dpd?.show(fragmentManager, "Datepickerdialog")

        })
            // This check overrides the GONE set above, so the member search appears only when
            // membertype is below RTLevel.
            if (CommonGeSe.GeSe.membertype >= CommonGeSe.GeSe.RTLevel) {
                member_autocomplete?.visibility = View.GONE
            } else {
                member_autocomplete?.visibility = View.VISIBLE
            }
            // name1 is replaced by the GetList result, and the suggestion adapter is built only
            // when that result is not null.
            name1 = GetList(this, "")
            if (name1 != null) {
                adapter = AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, name1!!)
                // Suggestions appear only after three characters have been typed.
                member_autocomplete?.threshold = 3
                member_autocomplete?.setAdapter(adapter)
            }

        // A checked Regular button maps to wallet 1 and an unchecked one to wallet 2. Every toggle
        // stores the value in the shared Constvalue.selectedWallet and sends a new request.
        bindings.rRegular.setOnCheckedChangeListener { _, b ->
            Constvalue.selectedWallet = if (b) 1 //Regular wallet
            else 2
            webServiceCalling(this, Constvalue.selectedWallet)
        }


        member_autocomplete?.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                if (adapter!!.count > 0) {
                    val gsetData = adapter!!.getItem(position)
                    selMCode = gsetData.amcode
                    selfirmname = gsetData.afirm
                    selMobile = gsetData.amob
                    // The field shows the firm name, and the member code and mobile are kept in
                    // fields. Choosing a member also resets the wallet to 1 before the report is
                    // requested.
                    member_autocomplete!!.setText(gsetData.afirm)
                    try {
                        Constvalue.selectedWallet = 1
                        webServiceCalling(this, Constvalue.selectedWallet)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        // The first request uses whatever Constvalue.selectedWallet holds at this point, not the
        // local wallet field. Its body matches the one webServiceCalling builds.
        CommonWebservice(
            this,
            "<REQTYPE>VREP</REQTYPE><MEMBERCODE>$selMCode</MEMBERCODE><WT>${Constvalue.selectedWallet}</WT><FDT>$fdateFilter</FDT><TDT>$tdateFilter</TDT>",
            "GetVoucherReport",
            "service.asmx",object: Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    GetVoucherReport(jsonobj)
                }
            }
        )
    }

    // Sends a report request built from the current member code, date filters and the given wallet
    // type. The reply is passed to GetVoucherReport.
    private fun webServiceCalling(callback: VoucherReportsInput, walletType: Int)
    {
        CommonWebservice(
            this,
            "<REQTYPE>VREP</REQTYPE><MEMBERCODE>$selMCode</MEMBERCODE><WT>$walletType</WT><FDT>$fdateFilter</FDT><TDT>$tdateFilter</TDT>",
            "GetVoucherReport",
            "service.asmx",object: Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    GetVoucherReport(jsonobj)
                }
            }
        )
    }

    // An STCODE of 0 means success. STMSG then holds either an array of vouchers or a single
    // voucher object, and both are mapped field by field into VoucherGeSe rows.
    private fun GetVoucherReport(jsonObject: JSONObject)
    {
        try
        {
            val STCode = jsonObject.getInt("STCODE")
            if (STCode == 0)
            {
                // Old rows are cleared first so that a new reply replaces the list instead of
                // adding to it.
                if (mData!!.size > 0) {
                    mData!!.clear()
                }
                val `object` = jsonObject["STMSG"]
                if (`object` is JSONArray)
                {
                    val jsonArray = jsonObject.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length())
                    {
                        val jsonObject1 = jsonArray.getJSONObject(i)
                        val list = VoucherGeSe()
                        list.vno = jsonObject1.getString("VOUCHERNO")
                        list.refno = jsonObject1.getString("REFNO")
                        list.mcode = jsonObject1.getString("MEMBERCODE")
                        list.firm = jsonObject1.getString("FIRMNAME")
                        list.vdate = jsonObject1.getString("VOUCHERDATE")
                        list.amount = jsonObject1.getString("AMOUNT")
                        list.remarks = jsonObject1.getString("REMARKS")
                        // The same null guard appears in the single-object branch below.
                        if (mData != null) {
                            mData!!.add(list)
                        }
                    }
                }
                else if (`object` is JSONObject)
                {
                    val jsonObject1 = jsonObject.getJSONObject("STMSG")
                    val list = VoucherGeSe()
                    list.vno = jsonObject1.getString("VOUCHERNO")
                    list.refno  = jsonObject1.getString("REFNO")
                    list.mcode  = jsonObject1.getString("MEMBERCODE")
                    list.firm   = jsonObject1.getString("FIRMNAME")
                    list.vdate  = jsonObject1.getString("VOUCHERDATE")
                    list.amount = jsonObject1.getString("AMOUNT")
                    list.remarks  = jsonObject1.getString("REMARKS")
                    if (mData != null) {
                        mData!!.add(list)
                    }
                }
                // For example, a three-element STMSG array shows three rows. An empty array, or an
                // STMSG that is neither an array nor an object, hides the list and shows the
                // no-data text. A new adapter and layout manager are built on every successful
                // reply.
                if (mData!!.size > 0) {
                    voucherList!!.visibility = View.VISIBLE
                    mAdapter = AdapterVoucherReport(this, mData!!, R.layout.voucherinput)
                    val mLayoutManager = LinearLayoutManager(this)
                    voucherList!!.layoutManager = mLayoutManager
                    voucherList!!.itemAnimator = DefaultItemAnimator()
                    voucherList!!.adapter = mAdapter
                    txtNoData!!.visibility = View.GONE
                } else {
                    voucherList!!.visibility = View.GONE
                    txtNoData!!.visibility = View.VISIBLE
                }
            }
            else
            {
                // Every non-zero STCODE shows its STMSG as a toast. Only the message "Voucher Not
                // Found", compared without case, also hides the list and clears mData. Any other
                // error leaves the earlier rows on screen.
                toastValidationMessage(this, jsonObject.getString("STMSG"), com.norvalia.R.drawable.error)
                if (jsonObject.getString("STMSG").equals("Voucher Not Found", ignoreCase = true)) {
                    voucherList!!.visibility = View.GONE
                    txtNoData!!.visibility = View.VISIBLE
                    if (mData!!.size > 0) {
                        mData!!.clear()
                    }
                }
            }
        }
        catch (e: Exception)
        {
            // A missing key in any row throws here, so the visibility and adapter steps are
            // skipped for that reply.
            e.printStackTrace()
        }
    }

    // Re-runs the report with the current shared wallet value; the index argument is not used.
    override fun selectCall(i: Int)
    {
        try {
            webServiceCalling(this, Constvalue.selectedWallet)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // This body is empty, so a clear request leaves the selections and the list unchanged.
    override fun onClearControl()
    {
    }

    override fun onFinishEditDialog() {
    }

    // The picker reports months from zero, so monthOfYear 0 is stored as frommonth 1. Both ends
    // are stored, the filters and display are rebuilt, and the report is fetched again with the
    // current wallet.
    override fun onDateSet(view: DatePickerDialog?,
                           year: Int,
                           monthOfYear: Int,
                           dayOfMonth: Int,
                           yearEnd: Int,
                           monthOfYearEnd: Int,
                           dayOfMonthEnd: Int) {
        fromday = dayOfMonth
        frommonth = monthOfYear + 1
        fromyear = year

        today = dayOfMonthEnd
        tomonth = monthOfYearEnd + 1
        toyear = yearEnd

        fdateFilter = "$fromday/$frommonth/$fromyear"
        tdateFilter = "$today/$tomonth/$toyear"
        // This display uses "--" with no spaces, while the first display set in onCreate uses " --
        // ".
        calendar_date_display!!.text="$fromday/$frommonth/$fromyear--$today/$tomonth/$toyear"
        webServiceCalling(this, Constvalue.selectedWallet)
    }
}
