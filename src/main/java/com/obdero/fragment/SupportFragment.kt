/*
 * Shows the support screen: customer contact details read from CommonGeSe.GeSe, a link to the
 * bank-details screen, and two bottom-sheet dialogs, one to register a complaint and one to look
 * up complaint status. Each dialog checks its inputs, builds a string of XML-style tags and sends
 * it through baseActivity.CommonWebservice to service.asmx. The Websercall callback passes the
 * JSON reply to getcompaint or getcompaintstatus. Status rows are copied into the shared
 * Constvalue.mlistArray before ComplaintStatusReport is started. The register dialog is kept in
 * comdialog so that a successful reply can close it.
 */
package com.obdero.fragment

import android.text.TextUtils
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obdero.Adapter.SpinnerAdapter
import com.obdero.BankdetailActivity
import com.obdero.ComplaintStatusReport
import com.obdero.R
import com.obdero.databinding.FragmentSupportBinding
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class SupportFragment : Fragment() {
    lateinit var bindings: FragmentSupportBinding
    lateinit var layoutcomentry:LinearLayout
    lateinit var layoutcomensts:LinearLayout
    lateinit var layoutbank:LinearLayout
    lateinit var i:Intent
    var baseActivity: BaseActivity? = null
    /**
     * The from* fields hold the status date with a 1-based month; the date picker listener writes
     * them and the next picker opens on them.
     */
    var tomonth: Int = 0
    var fromyear: Int = 0
    var fromday: Int = 0
    var frommonth: Int = 0
    var toyear: Int = 0
    var today: Int = 0
    var not_remeber: CheckBox? = null
    var complaintData: String? = null
    var comdialog: Dialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    var selectDay: Int = 0
    var selectMonth: Int = 0
    var selectYear: Int = 0
    var month: Int = 0
    var day: Int = 0
    var year: Int = 0
    var currentdate: String? = null
    var cStatusSetterGetter: ComplaintStatusGeSe? = null
    var spinnerAdapter: SpinnerAdapter? = null
    /**
     * Rebuilt on every open of the register dialog; mcompType receives the index string that is
     * sent as CTYPE.
     */
    var compTypeArray: ArrayList<String> = ArrayList()
    var mcompType: String = ""
    lateinit var edtcompdetails: EditText
    lateinit var edtcomid:EditText
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater and no parent, so the root is returned
        // unattached for the framework to add.
        bindings = FragmentSupportBinding.inflate(layoutInflater)
        val view = bindings.root
        layoutcomentry = view.findViewById(R.id.ll_compentry)
        layoutcomensts = view.findViewById(R.id.ll_compstatus)
        layoutbank = view.findViewById(R.id.ll_bankdetail)
        // The system never starts this BaseActivity object. It only serves as a holder for helper
        // calls (toasts, validation, web calls), so each call passes requireContext() as the
        // context.
        baseActivity = BaseActivity()
        layoutcomentry.setOnClickListener {
            showBottomSheetDialog()
        }
        layoutbank.setOnClickListener {
            i = Intent(context, BankdetailActivity::class.java)
            startActivity(i)
        }
        layoutcomensts.setOnClickListener {
            showBottomcomstatusSheetDialog()
        }
        bindings.cumob.text=CommonGeSe.GeSe.CUmobile
        bindings.gmail.text=CommonGeSe.GeSe.CUemail
        bindings.gmail.text=CommonGeSe.GeSe.CUemail
        // The three address lines are joined with newlines. If any part is null, Kotlin string
        // concatenation writes the text "null" in its place.
        bindings.cuAddress.text=CommonGeSe.GeSe.CUadd1+"\n"+CommonGeSe.GeSe.CUadd2+"\n"+CommonGeSe.GeSe.CUadd3

        return view
    }
    private fun showBottomcomstatusSheetDialog() {
        // A new bottom sheet is built on each tap, so its fields, listeners and the edtcomid
        // reference belong to the latest dialog only.
        val dialog = BottomSheetDialog(requireActivity(),com.norvalia.R.style.AppBottomSheetDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.activity_complaint_status)
        edtcomid=dialog.findViewById<View>(R.id.complaint_id) as EditText
        val setstatusdate = dialog.findViewById<View>(R.id.setstatusdate) as TextView
        val btnSumbit = dialog.findViewById<View>(R.id.btn_sumbit) as Button
        not_remeber = dialog.findViewById<View>(R.id.chknotRem) as CheckBox
        // Each open starts with the box unchecked, so by default the user must supply exactly one
        // of ID or date.
        not_remeber!!.isChecked =false
        val cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so a stored month index of 2 becomes 3 here.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        toyear = fromyear
        tomonth = frommonth
        today = fromday

        // Gives d/M/yyyy with no zero padding, e.g. day 5 and month 3 become "5/3/" followed by
        // the year.
        currentdate = StringBuilder().append(fromday).append("/").append(frommonth).append("/")
            .append(fromyear).toString()

        setstatusdate.setOnClickListener {
            // A fresh picker is built on every tap. It opens on the last chosen date because the
            // listener below updates the from* fields.
            toDatePickerDialog = DatePickerDialog(
                requireContext(),
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

                    fromday = dayOfMonth
                    // The picker reports a zero-based month, so it is stored 1-based. The
                    // constructor argument frommonth - 1 turns it back for the next opening.
                    frommonth = monthOfYear + 1
                    fromyear = year

                    // The trailing space stays in the label text. Because of it, a picked date
                    // reaches the request as CDATE with that space included.
                    setstatusdate.text = StringBuilder().append(fromday).append("/")
                        .append(frommonth).append("/").append(fromyear).append(" ")

                },
                fromyear,
                frommonth - 1,
                fromday
            )

            toDatePickerDialog!!.show()
        }
        btnSumbit.setOnClickListener {
            var cmpnntid: String = edtcomid.text.toString()

            var cmpntdt: String = setstatusdate.text.toString()
            // When "not remember" is checked, both inputs are blanked on screen and in the locals.
            // The request then goes out with empty CID and CDATE.
            if (not_remeber!!.isChecked) {
                    setstatusdate.setText("")
                    edtcomid.setText("")
                cmpnntid = ""
                cmpntdt = ""
                }
                // With the box unchecked, exactly one of ID or date must be filled. Both empty or
                // both filled shows a message and stops the submit.
                if (not_remeber!!.isChecked == false) {

                    if (cmpnntid.length == 0 && cmpntdt.length == 0) {
                        baseActivity!!.toastValidationMessage(
                            requireContext(), "Please fill any one from Complaint ID  OR Complaint Date ",
                            com.norvalia.R.drawable.error
                        )
                        edtcomid.requestFocus()
                        return@setOnClickListener
                    } else if (cmpnntid.length > 0 && cmpntdt.length > 0) {
                        if (baseActivity != null)
                            baseActivity!!.toastValidationMessage(
                                requireContext(), "Please fill only one from Complaint ID  OR Complaint Date ",
                                com.norvalia.R.drawable.error
                            )
                        edtcomid.requestFocus()
                        return@setOnClickListener
                    }

                } else {
                    if (cmpnntid.length > 0 && cmpntdt.length > 0) {
                        if (baseActivity != null)
                            baseActivity!!.toastValidationMessage(
                                requireContext(),
                                "Please Remove the value of Complaint ID AND Complaint Date",
                                com.norvalia.R.drawable.error
                            )
                        edtcomid.requestFocus()
                        return@setOnClickListener
                    } else if (cmpnntid.length > 0 || cmpntdt.length > 0) {
                        if (baseActivity != null)
                            baseActivity!!.toastValidationMessage(
                                requireContext(),
                                "Please Remove the value of Complaint ID OR Complaint Date",
                                com.norvalia.R.drawable.error
                            )
                        edtcomid.requestFocus()
                        return@setOnClickListener
                    }
                }
            if (cmpntdt.length > 0) {
                if (baseActivity != null)
                    baseActivity!!.validateDate(
                        requireContext(),
                        selectMonth,
                        selectYear,
                        selectDay,
                        month,
                        year,
                        day,
                        "validatebothFromToDate"
                    )
            }
                try {

                    // An empty ID sends an empty CID tag with the date. Otherwise the ID is sent,
                    // e.g. ID 123 with no date gives "<CID>123</CID><CDATE></CDATE>".
                    if (cmpnntid.equals("")) {
                        baseActivity!!.CommonWebservice(
                            requireContext(),
                            "<REQTYPE>CMS</REQTYPE><CID></CID><CDATE>$cmpntdt</CDATE>",
                            "GetComplaintStatus",
                            "service.asmx",
                            object : Websercall {
                                // The reply is parsed by getcompaintstatus, which fills the shared
                                // list and opens the report.
                                override fun websercallback(jsonobj: JSONObject) {
                                    getcompaintstatus(jsonobj)
                                }
                            })

                    } else {
                        if (baseActivity != null) {
                            baseActivity!!.CommonWebservice(
                                requireContext(),
                                "<REQTYPE>CMS</REQTYPE><CID>$cmpnntid</CID><CDATE>$cmpntdt</CDATE>",
                                "GetComplaintStatus",
                                "service.asmx",
                                object : Websercall {
                                    override fun websercallback(jsonobj: JSONObject) {
                                        getcompaintstatus(jsonobj)
                                    }
                                })
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

        }
        dialog.show()
    }

    /**
     * Handles three reply shapes. An STMSG array yields many rows, an STMSG object yields one row
     * when STCODE is 0, and any other STMSG is shown as an error toast.
     */
    internal fun getcompaintstatus(jsonobj: JSONObject) {
        try {
            // A missing STCODE or STMSG key throws JSONException. The catch at the end only prints
            // it, so the user sees nothing.
            val STCode = jsonobj.getInt("STCODE")
            val stMsgValue = jsonobj.get("STMSG")

            // The list is cleared before parsing, so rows from an earlier query never mix with
            // this reply.
            Constvalue.mlistArray.clear()
            // In the array case STCODE is not checked. If one element lacks a key, the loop stops
            // with the list partly filled and the report is not opened.
            if (stMsgValue is JSONArray) {
                val jsonArray = jsonobj.getJSONArray("STMSG")
                val arraycount = jsonArray.length()
                for (i in 0 until arraycount) {
                    val jsonObject1 = jsonArray.getJSONObject(i)
                    cStatusSetterGetter = ComplaintStatusGeSe()
                    cStatusSetterGetter!!.cid = jsonObject1.getString("COMPLAINTID")
                    cStatusSetterGetter!!.cdate = jsonObject1.getString("COMPLAINTDATE")
                    cStatusSetterGetter!!.ctype = jsonObject1.getString("COMPLAINTTYPE")
                    cStatusSetterGetter!!.description = jsonObject1.getString("DESCRIPTION")
                    cStatusSetterGetter!!.cstatus = jsonObject1.getString("STATUS")
                    cStatusSetterGetter!!.reply = jsonObject1.getString("REPLY")
                    Constvalue.mlistArray.add(cStatusSetterGetter!!)
                }

                // ComplaintStatusReport is started only after mlistArray has been filled.
                val intent = Intent(requireContext(), ComplaintStatusReport::class.java)
                requireContext().startActivity(intent)
                requireActivity().overridePendingTransition(
                    com.norvalia.R.anim.pull_in_right,
                    com.norvalia.R.anim.push_out_left
                )
            } else if (stMsgValue is JSONObject) {
                // A single object counts as one result only when STCODE is 0.
                if (STCode == 0) {
                    val jsonObject1 = jsonobj.getJSONObject("STMSG")
                    cStatusSetterGetter = ComplaintStatusGeSe()
                    cStatusSetterGetter!!.cid = jsonObject1.getString("COMPLAINTID")
                    cStatusSetterGetter!!.cdate = jsonObject1.getString("COMPLAINTDATE")
                    cStatusSetterGetter!!.ctype = jsonObject1.getString("COMPLAINTTYPE")
                    cStatusSetterGetter!!.description = jsonObject1.getString("DESCRIPTION")
                    cStatusSetterGetter!!.cstatus = jsonObject1.getString("STATUS")
                    cStatusSetterGetter!!.reply = jsonObject1.getString("REPLY")
                    Constvalue.mlistArray.add(cStatusSetterGetter!!)

                    val intent = Intent(requireContext(), ComplaintStatusReport::class.java)
                    requireContext().startActivity(intent)
                    requireActivity().overridePendingTransition(
                        com.norvalia.R.anim.pull_in_right,
                        com.norvalia.R.anim.push_out_left
                    )

                } else {
                    // getString on an object value returns its JSON text. That text is stored in
                    // CommonGeSe.GeSe.stmsg, and no toast is shown on this path.
                    val mess = jsonobj.getString("STMSG")
                    CommonGeSe.GeSe.stmsg = mess
                }
            } else {
                // Reached when STMSG is neither array nor object, for example a plain message
                // string.
                baseActivity!!.toastValidationMessage(
                    requireContext(),
                    jsonobj.getString("STMSG"), com.norvalia.R.drawable.error
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A Kotlin object, so there is one list for the whole process. It keeps the parsed rows after
     * this fragment's dialogs are gone.
     */
    object Constvalue {
        val mlistArray: ArrayList<ComplaintStatusGeSe> = ArrayList()
    }

    private fun showBottomSheetDialog() {
        // Maps each complaint type's text to its position as a string. The server receives that
        // position, not the text.
        var mapCompType: MutableMap<String, String> = HashMap()
        comdialog = BottomSheetDialog(requireActivity(),com.norvalia.R.style.AppBottomSheetDialogTheme)
        comdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        comdialog!!.setContentView(R.layout.activity_complaintregister)
        val compSpinner = comdialog!!.findViewById<View>(R.id.compspinner) as Spinner
        val compDetails = comdialog!!.findViewById<View>(R.id.compdtls) as EditText
        val btnSubmit = comdialog!!.findViewById<View>(R.id.btn_comsumbit) as Button
        val edt_sms_pin = comdialog!!.findViewById<View>(R.id.ePin) as EditText
        val requiredSmsPin: Boolean
        // The PIN field is shown only when a PIN is required. The submit handler reads the same
        // flag again before checking the PIN.
        requiredSmsPin = CommonGeSe.GeSe.requiredSmsPin
        if (requiredSmsPin) {
            edt_sms_pin.visibility = View.VISIBLE
        } else {
            edt_sms_pin.visibility = View.GONE
        }
        val compType: Array<String>
        compType = resources.getStringArray(com.norvalia.R.array.complaintType)
        // A new list on each open, so reopening the dialog does not add the entries twice.
        compTypeArray = ArrayList()
        // Each complaint type maps to its index in the resource array
        for (i in compType.indices) {
            // The third entry maps to "2". If two entries had the same text, the map would keep
            // the later index.
            mapCompType[compType[i]] = i.toString() + ""
            compTypeArray.add(compType[i])
        }
        spinnerAdapter = SpinnerAdapter(
            requireContext(),
            com.norvalia.R.layout.listview_raw, R.id.desc, compTypeArray
        )
        compSpinner.setAdapter(spinnerAdapter)
        compSpinner.setClickable(true)

        btnSubmit.setOnClickListener {
            val selectedcomptype = compSpinner.getSelectedItem().toString()
            // The placeholder entry, compared case-insensitively, counts as no selection.
            if (selectedcomptype.equals("Select", ignoreCase = true)) {
                baseActivity!!.toastValidationMessage(
                    requireContext(),
                    resources.getString(com.norvalia.R.string.plsslctcmplnttype),
                    com.norvalia.R.drawable.error
                )
                compSpinner.requestFocus(0)
                return@setOnClickListener
            }
            if (compDetails.text.toString().length == 0) {
                if (baseActivity != null)
                    baseActivity!!.toastValidationMessage(
                        requireContext(),
                        resources.getString(com.norvalia.R.string.plsslctcmplnt),
                        com.norvalia.R.drawable.error
                    )
                compDetails.requestFocus()
                return@setOnClickListener
            }
            if (CommonGeSe.GeSe.requiredSmsPin) {
                val smsPin = edt_sms_pin.text.toString()
                // checkSMSPin decides validity; when it fails, the message comes from
                // getErrorSMSPin.
                if (!baseActivity!!.checkSMSPin(requireContext(),smsPin)) {
                    baseActivity!!.toastValidationMessage(
                        requireContext(), baseActivity!!.getErrorSMSPin(),
                        com.norvalia.R.drawable.error
                    )
                    edt_sms_pin.requestFocus()
                    return@setOnClickListener
                }
            }
            complaintData = compDetails.getText().toString()
            // The !! holds because every spinner entry came from the same array that filled the
            // map.
            mcompType = mapCompType[compSpinner.getSelectedItem().toString()]!!
            try {
                // Only the free-text details are HTML-encoded, so characters such as < and &
                // cannot break the tag wrapper. For example, "a<b" is sent as "a&lt;b".
                baseActivity!!.CommonWebservice(
                    requireContext(),
                    "<REQTYPE>CMP</REQTYPE>" + "<CTYPE>" + mcompType + "</CTYPE>" + "<CDTL>" + TextUtils.htmlEncode(complaintData ?: "") + "</CDTL>",
                    "ComplaintRegister",
                    "service.asmx", object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            getcompaint(jsonobj)

                        }
                    })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }


        }

        // comdialog stays in a field after show, so getcompaint can dismiss it when the reply
        // arrives.
        if(comdialog!=null)
            comdialog!!.show()
    }

    internal fun getcompaint(jsonobj: JSONObject) {
        try {
            val STCode = jsonobj.getInt("STCODE")
            val STMsg = jsonobj.getString("STMSG")
            // STCODE 0 shows the server message as a success and closes the register dialog. Any
            // other code shows it as an error and leaves the dialog open for correction.
            if (STCode == 0) {
                baseActivity!!.toastValidationMessage(
                    requireContext(), STMsg,
                    com.norvalia.R.drawable.succes
                )
                if(comdialog!=null)
                    comdialog!!.dismiss()
            } else {
                baseActivity!!.toastValidationMessage(
                    requireContext(), STMsg,
                    com.norvalia.R.drawable.error
                )
                return
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
