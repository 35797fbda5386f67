/*
 * Runs a two-step wallet top-up screen: the user enters a mobile number and amount, the form is
 * validated, and an OTP request is sent through CommonWebservice. A successful reply opens an OTP
 * dialog, using the reference number the server returned. After the user confirms, a second
 * request sends the mobile number, amount, OTP and reference number together. The mobile and
 * amount fields are shared between steps: getotp sets them, and the confirmation dialog and
 * transfer request read them later.
 */
package com.nornenix

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.nornenix.BeansLib.NPResponseString
import com.norvalia.awesomedialoglibrary.AwesomeInfoDialog
import com.norvalia.awesomedialoglibrary.interfaces.Closure
import com.nornenix.customEditTextView.NPCustomEditText
import com.nornenix.interface_.WebCallback
import org.json.JSONObject

class NPWallet : MainActivity()
{
    /**
     * Holds the mobile number and amount that getotp read, so the OTP dialog and the transfer use
     * the values that the OTP was requested for.
     */
    var cusmobnumber : String =""
    var amount : String =""

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.np_wallet)

        // Color.parseColor throws IllegalArgumentException unless npcolour holds a colour string
        // such as "#RRGGBB". The same colour tints the action bar.
        var colourcode = Color.parseColor(NPResponseString.npcolour)
        var colorDrawable = ColorDrawable(colourcode)
        // The !! throws if the activity's theme provides no support action bar.
        supportActionBar!!.setBackgroundDrawable(colorDrawable)

        var mobilenumber = findViewById<EditText>(R.id.npet_walletmobile)
        // Inside onCreate, this EditText local shadows the amount String field, so the checks
        // below read the view and not the field.
        var amount = findViewById<EditText>(R.id.npet_walletamount)

        // The checks run in a fixed order: empty mobile, amount exactly "0", mobile length other
        // than 10, then empty amount. The first failing check marks its field, moves focus there
        // and stops. Only when all four pass is getotp called.
        findViewById<Button>(R.id.npaddmoney_btn).setOnClickListener{
            try
            {
                    if(mobilenumber.text.isEmpty())
                    {
                        mobilenumber.error = resources.getString(R.string.nppls_mobileno)
                        mobilenumber.requestFocus(0)
                        return@setOnClickListener
                    }
                    else
                    {
                        // This compares the whole text, so only the literal "0" is rejected here.
                        if(amount.text.toString().equals("0"))
                        {
                            amount.error = resources.getString(R.string.nppls_validamt)
                            amount.requestFocus(0)
                            return@setOnClickListener
                        }
                        else
                        {
                            if(mobilenumber.text.length!=10)
                            {
                                mobilenumber.error = resources.getString(R.string.nppls_validmobileno)
                                mobilenumber.requestFocus(0)
                                return@setOnClickListener
                            }
                            else
                            {
                                if(amount.text.isEmpty())
                                {
                                    amount.error = resources.getString(R.string.nppls_amt)
                                    amount.requestFocus(0)
                                    return@setOnClickListener
                                }
                                else
                                {
                                    getotp()
                                }
                            }
                        }
                    }
            }
            catch (ex : Exception)
            {
                ex.printStackTrace()
            }
        }
    }

    private fun getotp()
    {
        // Reads the same two input views again by id and copies their text into the fields before
        // the request is built.
        cusmobnumber = findViewById<NPCustomEditText>(R.id.npet_walletmobile).text.toString()
        amount = findViewById<NPCustomEditText>(R.id.npet_walletamount).text.toString()

        try
        {
            // The XML request fragment is built by joining strings, with the number and amount
            // placed between tags exactly as typed. The reply comes back as JSON through the
            // callback, which passes it to setOTPresponse.
            CommonWebservice(
                    "<REQTYPE>NPWAEPPWSO</REQTYPE><CMOBNO>" + cusmobnumber + "</CMOBNO><AMT>" + amount + "</AMT>",
                    "NPWA_EPPWSendOTP",
                    "AppService.asmx",
                    this,
                    object : WebCallback
                    {
                        override fun WebCallback(jsonObject: JSONObject)
                        {
                            super.WebCallback(jsonObject)

                            setOTPresponse(jsonObject)
                        }
                    })

        }
        catch (ex : Exception)
        {
            ex.printStackTrace()
        }
    }

    private fun setOTPresponse(jsonObject: JSONObject)
    {
        // STCODE 0 means the OTP was sent: the server message is shown, and the REFNO from this
        // reply goes into the OTP dialog. Any other code only shows STMSG as an error.
        if(jsonObject.getInt("STCODE") ==0)
        {
            Toast.makeText(this,jsonObject.getString("STMSG"),Toast.LENGTH_LONG).show()
            var refno = jsonObject.getString("REFNO")

            otp_dialog(refno)
        }
        else
        {
            toastValidationMessagenew(this@NPWallet,jsonObject.getString("STMSG"),R.drawable.nperror)
        }

    }

    /**
     * Set only in otp_dialog. setWalletTransferresponse dismisses it, which works because a
     * transfer can only start from inside this dialog.
     */
    lateinit var otpdialog : Dialog

    private fun otp_dialog(refno: String)
    {
        // Each successful OTP reply builds a new dialog and replaces the field's reference to the
        // earlier one.
        otpdialog = Dialog(this@NPWallet, R.style.NPDialogAnimation)
        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog!!.setContentView(R.layout.np_otpwallet)
        otpdialog!!.setCancelable(true)

        var btn_cancel = otpdialog!!.findViewById(R.id.npbtn_cancel) as Button
        var btn_submit = otpdialog!!.findViewById(R.id.npbtn_submit) as Button
        var otpwallet = otpdialog!!.findViewById(R.id.npet_wallotp) as EditText

        btn_cancel.setOnClickListener {

            otpdialog!!.dismiss()
        }

        // An empty OTP marks the field and stops. Otherwise a Yes/No confirmation shows the stored
        // mobile number and amount before any money request is sent.
        btn_submit.setOnClickListener {

            var otp:String = otpwallet.text.toString()
            if(otp.equals(""))
            {
                otpwallet.error = resources.getString(R.string.nppls_otp)
                otpwallet.requestFocus(0)
                return@setOnClickListener
            }
            else
            {
                var mydisplaymessage = """
            Transaction Confirmation
            Mobile No. : $cusmobnumber
            Amount : $amount
            """.trimIndent()

                AwesomeInfoDialog(this@NPWallet)
                        .setTitle(R.string.app_name)
                        .setMessage(mydisplaymessage)
                        .setColoredCircle(R.color.dialogInfoBackgroundColor)
                        .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                        .setCancelable(true)
                        .setPositiveButtonText(getString(R.string.dialog_yes_button))
                        .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                        .setPositiveButtonTextColor(R.color.white)
                        .setNegativeButtonText(getString(R.string.dialog_no_button))
                        .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                        .setNegativeButtonTextColor(R.color.white)
                        .setPositiveButtonClick(object : Closure {
                            override fun exec() {

                                // Sends the stored amount and number, the OTP typed into this
                                // dialog, and the refno captured when the dialog was built.
                                FinalWalletTransfer(amount, cusmobnumber, otp, refno)

                            }
                        }).setNegativeButtonClick(object : Closure {
                            // No runs no code here, so no transfer request is sent.
                            override fun exec() {
                            }
                        })
                        .show()


            }
        }

        otpdialog!!.show()

    }

    /**
     * Sends the second request, tag REQTYPE NPWAEPPWSM, carrying the OTP and the reference number
     * from the first reply. The JSON result goes to setWalletTransferresponse.
     */
    fun FinalWalletTransfer(amount : String, cusmobnumber : String, otp : String, refno : String)
    {
        try
        {
            CommonWebservice(
                    "<REQTYPE>NPWAEPPWSM</REQTYPE><CMOBNO>" + cusmobnumber + "</CMOBNO><AMT>" + amount + "</AMT><OTP>" + otp + "</OTP><REFNO>" + refno + "</REFNO>",
                    "NPWA_EPPWSendMoney",
                    "AppService.asmx",
                    this,
                    object : WebCallback
                    {
                        override fun WebCallback(jsonObject: JSONObject)
                        {
                            super.WebCallback(jsonObject)

                            setWalletTransferresponse(jsonObject)
                        }
                    })

        }
        catch (ex: Exception)
        {
            ex.printStackTrace()
        }
    }

    private fun setWalletTransferresponse(jsonObject: JSONObject)
    {
        // On STCODE 0 the success message is shown, both input fields are cleared and the OTP
        // dialog is closed. On failure the dialog stays open, so the user can enter the OTP again.
        if(jsonObject.getInt("STCODE")==0)
        {
             toastValidationMessagenew(this@NPWallet,jsonObject.getString("STMSG"),R.drawable.npsuccess)
            findViewById<NPCustomEditText>(R.id.npet_walletmobile).setText("")
            findViewById<NPCustomEditText>(R.id.npet_walletamount).setText("")
            otpdialog.dismiss()

        }
        else
        {
            toastValidationMessagenew(this@NPWallet,jsonObject.getString("STMSG"),R.drawable.nperror)
        }

    }

    override fun onBackPressed()
    {
        // After the default back handling, this opens NPHomePage with a left-to-right slide
        // transition.
        super.onBackPressed()
        startActivity(Intent(this@NPWallet, NPHomePage::class.java))
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }
}
