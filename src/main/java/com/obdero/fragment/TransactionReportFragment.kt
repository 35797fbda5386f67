/*
 * Shows one tab of a transaction report, choosing a service type code from the tab position stored
 * in the fragment's arguments. onCreateView either fetches the report through
 * BaseActivity.CommonWebservice or reuses the list cached in
 * TransactionReport.Constvalue.trnstatusList, deciding by the shared Constvalue.reportCached flag.
 * The fetch callback parses the response into that shared list and then binds it whole for type
 * "0" or hands it to BankFilter for other types. BankFilter filters and binds the RecyclerView as
 * soon as it is constructed, so creating one is enough to update the screen.
 */
package com.obdero.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.TrnReportStatusGeSe
import com.norvalia.Interface.Websercall
import com.obdero.Adapter.AdapterTrnStatus
import com.obdero.R
import com.obdero.TransactionReport
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class TransactionReportFragment : Fragment() {
    /**
     * Helper used for the web call and for error toasts, and assigned in onCreateView before
     * GetRechargeReports can run.
     */
    private lateinit var basepage: BaseActivity
    lateinit var ubserviceList: RecyclerView
    private lateinit var txtServiceNotFound: TextView
    private val ARG_POSITION = "position"
    /**
     * Starts empty and is set in onCreate, so it always holds one of the mapped codes by the time
     * onCreateView or the fetch callback reads it.
     */
    var service_type = ""
    private var fdate = ""
    private var tdate = ""
    private var status = ""

    /**
     * Only the position is stored in the returned fragment's arguments, and onCreate reads it
     * back. reportCached goes to the shared Constvalue.reportCached, and the other values go to
     * this instance's fields.
     */
    fun newInstance(pos: Int, reportCached: String, fromedate: String, todate: String, selectedStatus: String): TransactionReportFragment {
        val fragment = TransactionReportFragment()
        val args = Bundle()
        args.putInt(ARG_POSITION, pos)
        Constvalue.reportCached = reportCached
        fdate = fromedate
        tdate = todate
        status = selectedStatus
        fragment.arguments = args
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Maps the tab position to the service type code used for filtering
        when (requireArguments().getInt(ARG_POSITION)) {
            // Positions 0 to 3 map to their own number, but later positions do not; for example,
            // position 4 gives "14" and position 10 gives "97". Unknown positions fall back to
            // "0", the tab that shows the whole list.
            0 -> service_type = "0"
            1 -> service_type = "1"
            2 -> service_type = "2"
            3 -> service_type = "3"
            4 -> service_type = "14"
            5 -> service_type = "17"
            6 -> service_type = "11"
            7 -> service_type = "18"
            8 -> service_type = "26"
            9 -> service_type = "19"
            10 -> service_type = "97"
            else -> service_type = "0"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.activity_complaint_statusreport, container, false)
        // basepage must be set here because both the request and the response handler call methods
        // on it.
        basepage = BaseActivity()
        ubserviceList = rootView.findViewById(R.id.rv_ComplaintStatus)
        txtServiceNotFound = rootView.findViewById(R.id.tvnoservuce)
        // reportCached "1" means a report is already cached in
        // TransactionReport.Constvalue.trnstatusList. With reportCached "0", tabs 0 and 1 fetch it
        // and the other tabs filter the cache. Any other reportCached value also fetches.
        if (requireArguments().getInt(ARG_POSITION) != 0 && requireArguments().getInt(ARG_POSITION) != 1 && Constvalue.reportCached == "0") {
            BankFilter(TransactionReport.Constvalue.trnstatusList, ubserviceList, txtServiceNotFound, requireContext(), service_type)
        } else if (Constvalue.reportCached == "1") {
            BankFilter(TransactionReport.Constvalue.trnstatusList, ubserviceList, txtServiceNotFound, requireContext(), service_type)
        } else {
            GetRechargeReports(requireContext())
        }
        return rootView
    }

    private fun GetRechargeReports(context: Context) {
        try {
            // The request body is an XML fragment with REQTYPE TRNREP and an empty SERSMSCODE. It
            // takes the dates and status from TransactionReport.Constvalue, not from this
            // fragment's fdate, tdate and status fields. The response comes back through the
            // Websercall callback, which passes it to getTransactionstatus.
            basepage.CommonWebservice(context, "<REQTYPE>TRNREP</REQTYPE><SERSMSCODE></SERSMSCODE><FDT>" + TransactionReport.Constvalue.fromedate + "</FDT><TDT>" + TransactionReport.Constvalue.todate + "</TDT><STATUS>" + TransactionReport.Constvalue.selectedStatus + "</STATUS>", "GetTransactionReport", "service.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    getTransactionstatus(jsonobj)
                }
            })
        } catch (e: Exception) {
            // Only exceptions thrown while starting the call land here. They are printed, and the
            // screen is left unchanged.
            e.printStackTrace()
        }
    }

    private fun getTransactionstatus(jsonobj: JSONObject) {
        // Clearing first makes each response replace the shared list rather than append to it.
        // Other tabs read this same list.
        TransactionReport.Constvalue.trnstatusList.clear()
        try {
            // STCODE 0 means success. STMSG then holds either an array of transactions or one
            // transaction object, and each case builds TrnReportStatusGeSe items the same way.
            if (jsonobj.getInt("STCODE") == 0) {
                if (jsonobj.get("STMSG") is JSONArray) {
                    val jsonMainArr = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until jsonMainArr.length()) {
                        val childObj = jsonMainArr.getJSONObject(i)
                        val trobj = TrnReportStatusGeSe()
                        trobj.setTrnNo(childObj.getString("TRNNO"))
                        trobj.setTrndate(childObj.getString("TRNDATE"))
                        trobj.setCustmobno(childObj.getString("CUSTOMERMOBILE"))
                        trobj.setAmount(childObj.getString("AMOUNT"))
                        trobj.setStatustext(childObj.getString("STATUSTEXT"))
                        trobj.setOprId(childObj.getString("OPRID"))
                        trobj.setSertype(childObj.getString("SERVICETYPE"))
                        trobj.setSerId(childObj.getString("SERVICEID"))
                        trobj.setRtDiscountP(childObj.getString("RTDP"))
                        trobj.setRtDiscountR(childObj.getString("RTDR"))
                        trobj.setOprI(childObj.getString("OPRI"))
                        trobj.setSername(childObj.getString("SERVICENAME"))
                        // PID is optional. Every other key is required, and a missing one throws,
                        // which the catch below swallows without setting reportCached.
                        if (childObj.has("PID")) {
                            trobj.setPid(childObj.getString("PID"))
                        }
                        TransactionReport.Constvalue.trnstatusList.add(trobj)
                    }
                } else if (jsonobj.get("STMSG") is JSONObject) {
                    val childObj = jsonobj.getJSONObject("STMSG")
                    val trobj = TrnReportStatusGeSe()
                    trobj.setTrnNo(childObj.getString("TRNNO"))
                    trobj.setTrndate(childObj.getString("TRNDATE"))
                    trobj.setCustmobno(childObj.getString("CUSTOMERMOBILE"))
                    trobj.setAmount(childObj.getString("AMOUNT"))
                    trobj.setStatustext(childObj.getString("STATUSTEXT"))
                    trobj.setOprId(childObj.getString("OPRID"))
                    trobj.setSertype(childObj.getString("SERVICETYPE"))
                    trobj.setSerId(childObj.getString("SERVICEID"))
                    trobj.setRtDiscountP(childObj.getString("RTDP"))
                    trobj.setRtDiscountR(childObj.getString("RTDR"))
                    trobj.setOprI(childObj.getString("OPRI"))
                    trobj.setSername(childObj.getString("SERVICENAME"))
                    if (childObj.has("PID")) {
                        trobj.setPid(childObj.getString("PID"))
                    }
                    TransactionReport.Constvalue.trnstatusList.add(trobj)
                }
                // A typed tab filters the freshly filled shared list. For example, with
                // service_type "14", only rows whose SERVICETYPE is "14" are shown. If the list is
                // empty, nothing is bound and reportCached is left as it was.
                if (service_type != "0") {
                    if (TransactionReport.Constvalue.trnstatusList.size > 0) {
                        BankFilter(TransactionReport.Constvalue.trnstatusList, ubserviceList, txtServiceNotFound, requireContext(), service_type)
                        Constvalue.reportCached = "1"
                    }
                } else {
                    if (TransactionReport.Constvalue.trnstatusList.size > 0) {
                        // This assigns a reference, so alltrnstatusList and trnstatusList name the
                        // same list object afterwards.
                        TransactionReport.Constvalue.alltrnstatusList = TransactionReport.Constvalue.trnstatusList
                        Constvalue.reportCached = "1"
                        val adptrstatus = AdapterTrnStatus(requireContext(), TransactionReport.Constvalue.trnstatusList)
                        val mLayoutManager = LinearLayoutManager(context)
                        ubserviceList.setLayoutManager(mLayoutManager)
                        ubserviceList.setItemAnimator(DefaultItemAnimator())
                        ubserviceList.setAdapter(adptrstatus)
                    }
                }
            } else {
                // On a non-zero STCODE, STMSG is read as text. A case-insensitive "Transaction Not
                // Found" shows the empty-state label, and any other message is shown as an error
                // toast.
                if (jsonobj.getString("STMSG").contains("Transaction Not Found", ignoreCase = true)) {
                    txtServiceNotFound.setVisibility(View.VISIBLE)
                } else {
                    basepage.toastValidationMessage(requireContext(), jsonobj.getString("STMSG"), com.norvalia.R.drawable.error)
                }
                // reportCached is set even on failure, so other tabs filter the empty cached list
                // instead of fetching again.
                Constvalue.reportCached = "1"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The shared list may keep the rows parsed before the failure, but the empty-state
            // label is shown either way.
            txtServiceNotFound.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Does all of its work from init. It never keeps a reference to the fragment, only to the
     * views and context passed in.
     */
    class BankFilter(
        originalList: ArrayList<TrnReportStatusGeSe>,
        serviceList: RecyclerView,
        txServiceNotFound: TextView,
        con: Context,
        service_type: String
    ) :
        Filter() {
        var originalList: ArrayList<TrnReportStatusGeSe>
        /**
         * Starts as a copy of originalList, and performFiltering clears and refills it. The
         * adapter for typed tabs is built on this list.
         */
        var filteredList: ArrayList<TrnReportStatusGeSe>
        private var lock: Any? = null
        val ubserviceList: RecyclerView = serviceList
        val txtServiceNotFound: TextView = txServiceNotFound
        val context: Context = con
        val servicetype: String = service_type

        /**
         * The constraint argument is ignored. Matching depends only on servicetype, compared in
         * upper case after trimming, against each item's getSertype, which must not be null.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            filteredList.clear()
            val results = FilterResults()
            if (servicetype.length != 0) {
                val filterPattern = servicetype.uppercase(Locale.ROOT).trim { it <= ' ' }
                for (temp in originalList) {
                    if (temp.getSertype()!!.uppercase(Locale.ROOT) == filterPattern) {
                        filteredList.add(temp)
                    }
                }
            } else {
                // An empty servicetype lets every item through. The codes set in onCreate are
                // never empty.
                filteredList.addAll(originalList)
            }
            results.values = filteredList
            results.count = filteredList.size
            // Type "0" displays alltrnstatusList instead of filteredList. So the "0" tab shows
            // every transaction, even though the loop above kept only rows whose type is "0".
            if (servicetype == "0") {
                if (TransactionReport.Constvalue.alltrnstatusList.size > 0) {
                    ubserviceList.setVisibility(View.VISIBLE)
                    txtServiceNotFound.setVisibility(View.GONE)
                    val adptrstatus = AdapterTrnStatus(context, TransactionReport.Constvalue.alltrnstatusList)
                    val mLayoutManager = LinearLayoutManager(context)
                    ubserviceList.setLayoutManager(mLayoutManager)
                    ubserviceList.setItemAnimator(DefaultItemAnimator())
                    ubserviceList.setAdapter(adptrstatus)
                } else {
                    txtServiceNotFound.setVisibility(View.VISIBLE)
                    ubserviceList.setVisibility(View.GONE)
                }
            } else {
                // Exactly one of the list and the empty-state label is visible after each branch,
                // so a tab with no matching rows shows only the label.
                if (filteredList.size > 0) {
                    ubserviceList.setVisibility(View.VISIBLE)
                    txtServiceNotFound.setVisibility(View.GONE)
                    val adptrstatus = AdapterTrnStatus(context, filteredList)
                    val mLayoutManager = LinearLayoutManager(context)
                    ubserviceList.setLayoutManager(mLayoutManager)
                    ubserviceList.setItemAnimator(DefaultItemAnimator())
                    ubserviceList.setAdapter(adptrstatus)
                } else {
                    txtServiceNotFound.setVisibility(View.VISIBLE)
                    ubserviceList.setVisibility(View.GONE)
                }
            }
            return results
        }

        /**
         * Left empty because all view updates already happen in performFiltering.
         */
        override fun publishResults(constraint: CharSequence, results: FilterResults) {}

        init {
            this.originalList = originalList
            filteredList = ArrayList(originalList)
            // Filters and binds the list to the RecyclerView right away
            performFiltering("")
        }
    }

    /**
     * A single process-wide object shared by every instance of this fragment. reportCached starts
     * as "" (fetch needed), newInstance can set it to any string, and getTransactionstatus sets it
     * to "1" once a report has been fetched.
     */
    object Constvalue {
        var reportCached = ""
    }
}
