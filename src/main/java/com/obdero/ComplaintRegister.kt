/*
 * Runs the screen for registering a complaint. It fills a spinner from the complaintType string
 * array and records each label's array index in compType. Submit checks the selection, the details
 * text and, when GeSe.requiredSmsPin is set, the SMS PIN. If the device is online, it sends a CMP
 * request whose CTYPE is the index of the selected label. getcompaint handles the reply and resets
 * the form after a successful submission.
 */
package com.obdero

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.Adapter.SpinnerAdapter
import com.obdero.databinding.ActivityComplaintregisterBinding
import org.json.JSONObject

class ComplaintRegister : LocationActivity() {
    lateinit var bind : ActivityComplaintregisterBinding
    /**
     * Holds the details text of the most recent submission.
     */
    var complaintData: String? = null
    lateinit var edtcompdetails: EditText
    var spinnerAdapter: SpinnerAdapter? = null
    /**
     * Maps each spinner label to its array index as a string; this string becomes the CTYPE value.
     */
    private val compType = HashMap<String, String>()
    lateinit var edtsmspin: EditText
    /**
     * Keeps the labels in array order and feeds the spinner adapter, so spinner positions match
     * array indices.
     */
    var compTypeArray = ArrayList<String>()
    var mcompType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind= ActivityComplaintregisterBinding.inflate(layoutInflater)
        setUpWithView(bind.root)
        initBackPress(this, null)
        useToolbar(resources.getString(com.norvalia.R.string.complaint_entry))
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener {
            onBackPressedDispatcher?.onBackPressed()
        }
            compType.clear()
            edtsmspin=findViewById(R.id.ePin)
            val spinnercompall = findViewById<View>(R.id.compspinner) as Spinner
            edtcompdetails = findViewById<View>(R.id.compdtls) as EditText
            val btnsumbit = findViewById<View>(R.id.btn_comsumbit) as Button

            // The same flag also decides, at submit, whether the PIN is checked, so a hidden field
            // is never validated.
            if (GeSe.requiredSmsPin) {
                edtsmspin.visibility = View.VISIBLE
            } else {
                edtsmspin.visibility = View.GONE
            }

            // each complaint type label maps to its index, which is sent as CTYPE
            val complaint = resources.getStringArray(com.norvalia.R.array.complaintType)
            // For an array of three labels, the third maps to "2". If two labels are the same, the
            // later index overwrites the earlier, and both spinner entries then send that later
            // index.
            for (i in complaint.indices) {
                compType[complaint[i]] = i.toString()
                compTypeArray.add(complaint[i])
            }
            spinnerAdapter = SpinnerAdapter(
                this,
                com.norvalia.R.layout.listview_raw,
                R.id.desc, compTypeArray
            )

            spinnercompall.adapter = spinnerAdapter
            spinnercompall.isClickable = true

            btnsumbit.setOnClickListener {
                // Any entry whose text is "Select", ignoring case, counts as no choice.
                if (spinnercompall.selectedItem.toString()
                        .equals("Select", ignoreCase = true)
                ) {
                    toastValidationMessage(
                        this,
                        resources.getString(com.norvalia.R.string.plsslctcmplnttype),
                        com.norvalia.R.drawable.error
                    )
                    spinnercompall.requestFocus(0)
                    return@setOnClickListener
                } else if (edtcompdetails.text.toString().isEmpty()) {
                    toastValidationMessage(
                        this,
                        resources.getString(com.norvalia.R.string.plsslctcmplnt),
                        com.norvalia.R.drawable.error
                    )
                    edtcompdetails.requestFocus()
                    return@setOnClickListener
                }
                if (GeSe.requiredSmsPin) {
                    // The PIN is checked only after the type and details checks pass, so a PIN
                    // error appears only once the rest of the form is valid.
                    if (!checkSMSPin(this@ComplaintRegister, edtsmspin.text.toString())) {
                        toastValidationMessage(
                            this,
                            errorSMSPin,
                            com.norvalia.R.drawable.error
                        )
                        edtsmspin.requestFocus()
                        return@setOnClickListener
                    }
                }
                complaintData = edtcompdetails.text.toString()

                val spintype = spinnercompall.selectedItem.toString()
                // The lookup finds a key, because every spinner item was added to compType under
                // the same label.
                mcompType = compType[spintype]!!

                try {
                    // Without a connection only a toast is shown, and nothing is sent.
                    if (isInternetConnected(this@ComplaintRegister))
                        CommonWebservice(
                            this,
                            "<REQTYPE>CMP</REQTYPE><CTYPE>$mcompType</CTYPE><CDTL>${TextUtils.htmlEncode(complaintData.orEmpty())}</CDTL>",
                            "ComplaintRegister",
                            "service.asmx/",
                            object : Websercall {
                                override fun websercallback(jsonobj: JSONObject) {
                                    getcompaint(jsonobj)
                                }
                            })
                    else
                        toastValidationMessage(
                            this,
                            resources.getString(com.norvalia.R.string.checkinternet),
                            com.norvalia.R.drawable.error
                        )

                } catch (e: Exception) {
                    // Exceptions while starting the call are only printed.
                    e.printStackTrace()
                }
            }
        }
    /**
     * getInt also accepts a numeric string such as "0". A missing key or a non-numeric STCODE
     * throws, and the catch below only prints it.
     */
    internal fun getcompaint(jsonobj: JSONObject) {
        var stcode:Int
        var stmsg: String

        try {
            stcode = jsonobj.getInt("STCODE")
            stmsg= jsonobj.getString("STMSG")
            if (stcode == 0)
            {
                val alertDialog = AlertDialog.Builder(this@ComplaintRegister)
                alertDialog.setTitle( com.norvalia.R.string.app_name)
                alertDialog.setMessage(stmsg)
                // Setting the same adapter again returns the spinner to its first entry, so the
                // form returns to its starting state along with the cleared text fields.
                alertDialog.setPositiveButton("OK") { dialog, which ->
                    bind.compspinner.adapter = spinnerAdapter
                    edtcompdetails.setText("")
                    if (GeSe.requiredSmsPin)
                        edtsmspin.setText("")

                    edtcompdetails.requestFocus()

                }
                // This dialog can be cancelled. If it is dismissed without pressing OK, the form
                // keeps what was entered.
                alertDialog.show()
                      }
            else
            {
                toastValidationMessage(this,jsonobj.getString("STMSG"),com.norvalia.R.drawable.error)
            }

        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }


    }

}
