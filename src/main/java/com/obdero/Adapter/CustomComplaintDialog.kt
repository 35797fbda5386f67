/*
 * A dialog fragment for raising a complaint about one transaction: it shows the transaction number
 * and mobile number, offers a fixed list of remarks in a CustomSpinner and, on Submit, sends the
 * chosen remark with the transaction number through BaseActivity.CommonWebservice. The reply is
 * read in getcompaint, which shows a success or error toast. Callers must call
 * CustomComplaintDialog(c, trnno, mobile) before the dialog is displayed, because con, trnId and
 * mobileno are read in onActivityCreated and callWebService. onSaveInstanceState and onCreate
 * carry the two ids across re-creation, and onCreateView has to run before onActivityCreated,
 * which uses the views it found.
 */
package com.obdero.Adapter

import android.app.Dialog
import android.app.FragmentManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.norvalia.BaseActivity
import com.norvalia.Interface.Websercall

import org.json.JSONObject

class CustomComplaintDialog : DialogFragment {

    lateinit var con: Context
    /**
     * Holds the last real remark picked in the spinner. It stays empty until the user picks a
     * non-placeholder item, so an untouched spinner submits just " Trn No.: <id>".
     */
    var remarks="";
   lateinit var remarkArray:Array<String>
    var trnid: TextView?= null
    var txtmobileno: TextView?= null
    var btnSubmit: Button?=null
    var trnId: String?=null
    var mobileno: String?=null
    var cmplntRemarks: CustomSpinner?=null

    // The arguments are not stored here; the fields are set through CustomComplaintDialog(c, trnno, mobile)
    constructor(con: Context, trnNo: Any, customerMob: Any)

    // The system re-creates the dialog (rotation, process restore) with this one; onCreate then
    // takes the fields back from the saved state
    constructor()

    /**
     * An ordinary member function, not a constructor. Calling it (or, in a re-created dialog,
     * onCreate) is what fills con, trnId and mobileno. Until it runs, con is uninitialized and both
     * ids stay null.
     */
    fun CustomComplaintDialog(c: Context, trnno: String, mobile: String) {
        this.con = c
        this.trnId = trnno
        this.mobileno = mobile
    }

    /**
     * A separate BaseActivity instance that is used here only as a helper for the web call and the
     * toasts.
     */
    var baseActivity = BaseActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // con is lateinit and the setter function is not called again after re-creation, so
            // the context is taken from the host here.
            con = requireContext()
            trnId = savedInstanceState.getString("trnId")
            mobileno = savedInstanceState.getString("mobileno")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("trnId", trnId)
        outState.putString("mobileno", mobileno)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(com.obdero.R.layout.custom_complaint_dialog, null, false)
        trnid =rootView.findViewById<View>(com.obdero.R.id.trnno) as TextView
        txtmobileno = rootView.findViewById<View>(com.obdero.R.id.mobileno) as TextView
        btnSubmit = rootView.findViewById<View>(com.obdero.R.id.btnSubmit) as Button
        cmplntRemarks = rootView.findViewById<View>(com.obdero.R.id.number_spinner) as CustomSpinner
        // The dialog is non-null only when the fragment is shown as a dialog; the !! throws if it
        // is embedded as a plain fragment.
        val dialog: Dialog = dialog!!
        dialog.setTitle("Complaint")
        val remarkItems = arrayOf("Customer Not Get Balance","Wrong Operator Recharge","Wrong Sub ID Recharge","Wrong Number Recharge","Wrong Amount Recharge","Late Recharge Success","Wrong Benefit Recharge","Double Recharge Success")
        // The placeholder text must match the string checked in onItemSelected exactly, or the
        // placeholder itself would become the remark.
        cmplntRemarks!!.initializeStringValues(remarkItems, "--- Select Remark ---")
        return rootView

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so the view fields are already set here.
        trnid!!.text=trnId
        txtmobileno!!.text=mobileno
        // Builds the complaint detail from the remark and the id, for example "Late Recharge
        // Success" and "123" give "Late Recharge Success Trn No.: 123".
        btnSubmit!!.setOnClickListener(View.OnClickListener { callWebService(remarks+" Trn No.: "+ trnId)
        })
        cmplntRemarks!!.setOnItemSelectedListener(object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Picking the placeholder again leaves the previous remark in place rather than
                // clearing it.
                if (adapterView.getSelectedItem() != "--- Select Remark ---") {
                    remarks = adapterView.getSelectedItem().toString()
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }

        })
    }


    fun show(manager: FragmentManager?, tag: String) {

    }
    fun callWebService(remark:String) {
        try {
            // The detail is placed directly between the CDTL tags, so the example remark becomes
            // <CDTL>Late Recharge Success Trn No.: 123</CDTL> inside the CMP request.
            baseActivity!!.CommonWebservice(con, "<REQTYPE>CMP</REQTYPE><CTYPE>1</CTYPE><CDTL>"+remark+"</CDTL>", "ComplaintRegister", "service.asmx", object:
                Websercall {

                override fun websercallback(jsonobj: JSONObject) {
                    getcompaint(jsonobj)
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getcompaint(jsonobj: JSONObject) {
        try {
            // STCODE 0 selects the success icon and any other code selects the error icon, with
            // STMSG as the text in both cases. If either key is missing, a JSONException is caught
            // below and no toast appears.
            val STCODE = jsonobj.getInt("STCODE")
            val STMSG = jsonobj.getString("STMSG")
            if (STCODE == 0) {
                baseActivity!!.toastValidationMessage(con, STMSG, com.norvalia.R.drawable.succes)
                return
            } else {
                baseActivity!!.toastValidationMessage(con, STMSG, com.norvalia.R.drawable.error)
                return
            }
        } catch (jsonexc: Exception) {
            jsonexc.printStackTrace()
        }
    }
}
