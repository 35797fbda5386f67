/*
 * Lets the user register a complaint against a transaction passed in through the intent, and
 * offers a dialog for entering a complaint ID. onCreate reads the TrnReportStatusGeSe extra into
 * item. The submit button checks the spinner and the description before calling doComplaints,
 * which builds a tag-style request string and sends it through CommonWebservice. The callback then
 * reads STCODE and STMSG and shows the result as a toast.
 */
package com.obdero

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import com.norvalia.GetSet.TrnReportStatusGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.databinding.ActivityBbppcomplaintsBinding
import org.json.JSONObject

class BBPSComplaintsActivity : LocationActivity() {
    /**
     * Assigned in onCreate before any click handler can run; doComplaints reads trnNo and oprId
     * from it.
     */
    lateinit var item:TrnReportStatusGeSe
    lateinit var bindingActivity: ActivityBbppcomplaintsBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingActivity = ActivityBbppcomplaintsBinding.inflate(layoutInflater)
        setUpWithView(bindingActivity.getRoot())
        val toolbartext = resources.getString(R.string.bbps_complaints)
         useToolbar(toolbartext)

        // The cast throws if the "trnList" extra is absent or of another type, so onCreate stops
        // before any listener is set.
        item = intent.getSerializableExtra("trnList") as TrnReportStatusGeSe

        bindingActivity.btnComsumbit.setOnClickListener {
            // The checks run in order, and the first failure shows a toast and returns.
            // doComplaints runs only when the spinner is not at position 0 and the trimmed
            // description is non-empty.
            when {
                bindingActivity.compspinner.selectedItemPosition == 0 -> {
                    toastValidationMessage(this, "Please select desposition", com.norvalia.R.drawable.error)
                    return@setOnClickListener
                }
                // Trimming first means a description of only spaces, such as "   ", counts as
                // empty.
                bindingActivity.compdtls.getText().toString().trim().length==0 -> {
                    toastValidationMessage(this, "Please enter description", com.norvalia.R.drawable.error)
                    return@setOnClickListener
                }

                else -> {
                    doComplaints()
                }
            }


        }

        bindingActivity.btnCheckStatus.setOnClickListener {
            showStatusCheckDialog()
        }

    }


    /**
     * Builds a new Dialog on each call. The check button's when has only the empty-ID branch, so
     * an entered ID leads to no further action in this code.
     */
    fun showStatusCheckDialog(){
        val doalog=Dialog(this)
        doalog.setContentView(R.layout.status_check_dialog)
       val check_btn= doalog.findViewById<Button>(R.id.btn_check)
        val compid= doalog.findViewById<EditText>(R.id.et_complaint_id)

        check_btn.setOnClickListener {
            when  {
                compid.getText().toString().trim().length == 0 ->{
                    toastValidationMessage(this, "Please enter complaint ID", com.norvalia.R.drawable.error)
                }

            }
        }

        doalog.show()

    }
    

    /**
     * Reads the description, the transaction number and the operator ID, then sends the complaint.
     * A request is built only after the submit checks have passed.
     */
    fun doComplaints() {
        try {

            val COMPDESC = bindingActivity.compdtls.getText().toString().trim()

            // If the transaction number or operator ID is null, !! throws here. The outer catch
            // logs it and shows an error, so no request is sent.
            val TRNNO = item.trnNo!!
            val REFNO = item.oprId!!
            val REQTYPE = "CMP"

            // The description is entity-encoded; the other values are joined into the tags as they stand. SREAS is always sent empty.
            val strreq =
                "<REQTYPE>"+REQTYPE+"</REQTYPE><COMPDESC>"+TextUtils.htmlEncode(COMPDESC)+"</COMPDESC><TRNNO>"+TRNNO+"</TRNNO><REFNO>"+REFNO+"</REFNO><SREAS></SREAS>"


            // Passes the request with the method name "UB_RegComplaintBA" and "service.asmx". The
            // response reaches websercallback as a JSONObject.
            CommonWebservice(
                this,
                strreq,
                "UB_RegComplaintBA",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        try {
                            // STCODE 0 is handled as success. Then STMSG must be an object holding
                            // CMPID and CMPASSIGN; for example CMPID "C1" and CMPASSIGN "A2" give
                            // "ComplaintId : C1\nComplaintAssigned : A2". Any other code reads
                            // STMSG as a plain string.
                            val msg =
                                jsonobj.getInt("STCODE")
                            if (msg == 0) {

                                val jsonMsg = jsonobj.getJSONObject("STMSG")

                                val output =
                                    "ComplaintId : " + jsonMsg.getString("CMPID") + "\nComplaintAssigned : " + jsonMsg.getString(
                                        "CMPASSIGN"
                                    )

                               toastValidationMessage(
                                    this@BBPSComplaintsActivity,
                                    output,
                                   com.norvalia.R.drawable.succes
                                );

                            } else {
                                toastValidationMessage(
                                  this@BBPSComplaintsActivity,
                                    jsonobj.getString("STMSG"),
                                    com.norvalia.R.drawable.error
                                );
                            }
                        } catch (ex: Exception) {
                            // A missing key or a value of the wrong type in the response is only
                            // printed, and the user sees no toast for it.
                            ex.printStackTrace()
                        }
                    }

                })



        } catch (ex: Exception) {
            // Covers failures while building the request or starting the call, including the !!
            // reads above.
            ex.printStackTrace()
            toastValidationMessage(this, "Unable to register complaint", com.norvalia.R.drawable.error)
        }
    }
}
