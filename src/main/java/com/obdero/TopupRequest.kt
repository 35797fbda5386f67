/*
 * Runs a screen on which the user asks for a wallet top-up from the admin or from the parent,
 * giving a payment mode, an amount, remarks, a bank for some modes, a receipt image and a
 * reference number. onCreate fills the payment mode spinner from the local payment mode table, or
 * from the GetPaymentMode web call when that table has no rows, and wires the controls. Picking a
 * mode past the second row fetches a bank list for the chosen recipient type. The submit handler
 * validates the form and copies the choices into fields. When isDMR is 2 it hands both wallet
 * names to walletSelection; otherwise selectCall opens confirmaationdialogtopup, whose OK button
 * runs webServiceCalling, and settopuprequest resets the form on success.
 */
package com.obdero

import android.text.TextUtils
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.EKOBankGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.clearControl
import com.norvalia.LocationActivity
import com.obdero.Adapter.BankAdapter
import com.obdero.Adapter.SpinnerAdapter
import com.obdero.databinding.TopuprequestBinding
import com.squareup.picasso.Picasso
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TopupRequest : LocationActivity(), clearControl {
      /**
       * Confirmation dialog built by confiramationdialogtopup; each call replaces it with a new
       * one.
       */
      var confirmation_dialog: Dialog? = null
      /**
       * Banks behind the bank spinner, filled by setbanklist; submit indexes it with the spinner's
       * selected position, so its order must match the adapter's.
       */
      var bankArray: ArrayList<EKOBankGeSe>? = null
      /**
       * Bank id sent as BID; parsed from the chosen bank at submit, 0 until then and again after a
       * successful request.
       */
      var bankSelectedId =0;
      var isBankneed = false

     /**
      * Base64 text of the picked receipt image, sent as FI; empty before any pick and after the
      * form is reset.
      */
     var selectedF = ""

     /**
      * Receipt file extension (jpg, png or jpeg) set by getImageFilename, sent as FT.
      */
     var selectedFT = ""
      /**
       * Labels of the payment mode spinner; positions in this list are what the mode listener and
       * the submit checks test.
       */
      var paymentArray: ArrayList<String>? = null

      var adapter: SpinnerAdapter? = null
      var dadapter: BankAdapter? = null
      /**
       * Maps each payment mode label to its numeric id, used to turn the spinner text into
       * PAYMODE.
       */
      var PaymentModeList: HashMap<String, Int>? = null
      val db: DatabaseHelper =
        DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
      /**
       * Cursor over the cached payment mode table; onCreate closes it after reading.
       */
      private var cursor: Cursor? = null
      /**
       * pmode and pid hold the current row while onCreate copies the cached table.
       */
      var pmode = ""
      var pid = 0
     /**
      * Receipt file name without its extension, sent as FN.
      */
     var selectedFN = ""
    lateinit var bindings: TopuprequestBinding
     /**
      * Recipient code sent as OT; the defaults stand for the admin, and each submit recomputes
      * them from the radios.
      */
     var rdSelectedReq = "2"
     /**
      * Recipient label shown in the confirmation dialog.
      */
     var rsSlctText = "Admin"
     /**
      * Account number of the chosen bank (its bankcode), sent as ACNO.
      */
     var bankSelectedAcNo = ""
       /**
        * Payment mode id sent as PAYMODE; it keeps 1, or the last value set, when PaymentModeList
        * is null or empty.
        */
       var pmodeId = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = TopuprequestBinding.inflate(layoutInflater)
        val view = bindings.root
        setUpWithView(view)
        initBackPress(this, null)
        useToolbar("Topup Request")
        imgbackarrow = findViewById(com.norvalia.R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        val data = intent
        val PERMISSION_ALL = 1
        val PERMISSIONS = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        // Storage permissions are requested without waiting for the answer; the screen goes on
        // building either way.
        if (!hasPermissions(this, *PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL)
        }

        paymentArray = ArrayList()
        bankArray = ArrayList()
        // The cached table is tried first; setpaymentmode saves a Select row with id 56 into it,
        // so a list read from the cache contains that placeholder too.
        cursor = db.getRecordList(db.sqtable_PaymentMode)!!
        // The SMS pin field shows only when the app requires a pin; submit checks the pin under
        // the same flag.
        if(CommonGeSe.GeSe.requiredSmsPin){
            bindings.etSmspin.visibility=View.VISIBLE
        }else{
            bindings.etSmspin.visibility=View.GONE
        }

        if (cursor != null) {
            if (cursor!!.count > 0) {
                PaymentModeList = HashMap()
                cursor!!.moveToFirst()
                // Each row adds its label to paymentArray and its id to PaymentModeList, so both
                // follow the row order the cursor returns.
                do {
                    pid = cursor!!.getInt(cursor!!.getColumnIndex(db.COLUMN_PID))
                    pmode = cursor!!.getString(cursor!!.getColumnIndex(db.COLUMN_PAYMENTMODE))
                    paymentArray!!.add(pmode)
                    PaymentModeList!![pmode] = pid
                } while (cursor!!.moveToNext())
                if (paymentArray!!.size > 0) {
                    adapter = SpinnerAdapter(
                        this@TopupRequest,
                        com.norvalia.R.layout.listview_raw,
                        R.id.desc, paymentArray!!
                    )
                    bindings.paymentOption.adapter = adapter
                }
            } else {
                // An empty table falls back to the web call, whose callback fills the spinner and
                // rebuilds the table.
                paymentmodeWebServiceCall()
            }
            // The cursor is closed only after all rows are read.
            cursor!!.close()
        } else {
            paymentmodeWebServiceCall()
        }
        // Bank fields start hidden; only a payment mode past position 1 shows them.
        bindings.txtbankOption.visibility = View.GONE
        bindings.bankOption.visibility = View.GONE

        bindings.receiptImage.setOnClickListener {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            // Request code 123 is what onActivityResult checks before taking the picked image.
            startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                123
            )
        }

        bindings.paymentOption.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // Position 0 is the Select row and position 1 the first real mode; only modes from
                // position 2 on show the bank fields and the upload area and fetch a bank list.
                if (position > 1) {
                    isBankneed = true
                    bindings.txtbankOption.visibility = View.VISIBLE
                    bindings.bankOption.visibility = View.VISIBLE
                    bindings.uploadLayout.visibility = View.VISIBLE
                    // The bank list type follows the recipient: 3 when the admin radio is checked,
                    // otherwise 2. The reply replaces bankArray.
                    if (bindings.rdAdmin.isChecked) {
                        getBankList(3)
                    } else {
                        getBankList(2)
                    }
                } else {
                    // Going back to position 0 or 1 hides the bank fields, forgets the receipt
                    // file fields and empties bankArray, so submit then skips the bank check.
                    isBankneed = false
                    bindings.txtbankOption.visibility = View.GONE
                    bindings.bankOption.visibility = View.GONE
                    selectedFN = ""
                    selectedF = ""
                    selectedFT = ""
                    bankArray!!.clear()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
        // Checking or unchecking the parent radio re-attaches the payment adapter, which returns
        // the spinner to its first row; the user picks the mode again, and the bank list is then
        // fetched for the new recipient type.
        bindings.rdParent.setOnCheckedChangeListener { compoundButton, b ->
            bindings.paymentOption.adapter = adapter
        }

        // Channels above 1 get the radio group hidden and the parent radio checked, so their
        // requests go to the parent.
        if (CommonGeSe.GeSe.channelID > 1) {
            bindings.radioGroup.visibility =View.GONE
            rdSelectedReq = "1";
            rsSlctText = "Parent";
            bindings.rdParent.isChecked = true;
        }
        bindings.buttonSubmit.setOnClickListener(View.OnClickListener {
            val amt: Int

            // Only whole numbers within Int range are read. Any other text gives 0 and is
            // rejected below as an incorrect amount.
            if (bindings.amount.text.toString().length > 0) amt =
                (bindings.amount.text.toString().toIntOrNull() ?: 0) else amt = 0

            // Checks run in order and stop at the first failure, focusing that field: mode, amount
            // present, amount positive, remarks, a recipient radio, the SMS pin, then the bank
            // when its spinner shows. Example: mode at position 1, amount "abc" and remarks filled
            // give amt 0 and the incorrect-amount message.
            if (bindings.paymentOption.selectedItemPosition <= 0) {
                toastValidationMessage(
                    this@TopupRequest,
                    resources.getString(com.norvalia.R.string.plsselectpaymethod),
                    com.norvalia.R.drawable.error
                )
                bindings.paymentOption.requestFocus()
                return@OnClickListener
            }

            if (bindings.amount.text.toString().length == 0) {
                toastValidationMessage(
                    this@TopupRequest,
                    resources.getString(com.norvalia.R.string.plsenteramnt),
                    com.norvalia.R.drawable.error
                )
                bindings.amount.requestFocus()
                return@OnClickListener
            } else if (amt <= 0) {
                toastValidationMessage(
                    this@TopupRequest,
                    resources.getString(com.norvalia.R.string.plsentercrectamnt),
                    com.norvalia.R.drawable.error
                )
                bindings.amount.requestFocus()
                return@OnClickListener
            } else if (bindings.remarks.text.toString().length == 0) {
                toastValidationMessage(
                    this@TopupRequest,
                    resources.getString(com.norvalia.R.string.plsselectremarks),
                    com.norvalia.R.drawable.error
                )
                bindings.remarks.requestFocus()
                return@OnClickListener
            }
            else if (!bindings.rdAdmin.isChecked && !bindings.rdParent.isChecked) {
                toastValidationMessage(
                    this@TopupRequest, "Please Select Request Person",
                    com.norvalia.R.drawable.error
                )
                return@OnClickListener
            }
            if(CommonGeSe.GeSe.requiredSmsPin){
                val smsPin = bindings.etSmspin.text.toString()
                if (!checkSMSPin(this,smsPin)) {
                    toastValidationMessage(this,errorSMSPin, com.norvalia.R.drawable.error)
                    bindings.etSmspin.requestFocus()
                    return@OnClickListener
                }
            }
            if (bindings.bankOption.visibility == View.VISIBLE) {
                // Position 0 is the "select" row the server's bank list starts with.
                if (bindings.bankOption.selectedItemPosition <= 0) {
                    toastValidationMessage(this@TopupRequest, "Please Select Bank",
                        com.norvalia.R.drawable.error)
                    bindings.bankOption.requestFocus()
                    return@OnClickListener
                } else {
                    // The spinner position indexes bankArray directly; bankid is parsed to an Int
                    // for BID, and bankcode is kept as the account number.
                    val selectedBank = bankArray!![bindings.bankOption.selectedItemPosition]
                    bankSelectedId = Integer.parseInt(selectedBank.bankid)
                     bankSelectedAcNo = selectedBank.bankcode
                }
            }

            // The request goes to whom the radio names: OT "2" for the admin, "1" for the parent.
            if (bindings.rdAdmin.isChecked) {
                rdSelectedReq = "2"
                rsSlctText = "Admin"
            } else {
                rdSelectedReq = "1"
                rsSlctText = "Parent"
            }

            // The selected label is looked up in the map, so it must be a key there; the Select
            // row never gets here because position 0 was rejected above.
            if (!PaymentModeList.isNullOrEmpty()) {
                val pitem = bindings.paymentOption.selectedItem.toString()
                pmodeId = PaymentModeList!![pitem]!!
            }

            try {

                // With isDMR 2 the user picks between the regular and DMR wallet names through
                // walletSelection; otherwise wallet 1 is set and selectCall opens the confirmation
                // at once.
                if (CommonGeSe.GeSe.isDMR == 2) {
                    val wallet= arrayOf<CharSequence>(BaseActivity.Constvalue.sRegulerWalletNm,BaseActivity.Constvalue.sDMRWalletNm)
                    walletSelection(this,wallet)
                    return@OnClickListener
                }
                else {
                    BaseActivity.Constvalue.selectedWallet = 1
                    selectCall(BaseActivity.Constvalue.selectedWallet)
                    return@OnClickListener
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return@OnClickListener
            }


        })

    }

    /**
     * Asks the server for payment modes with request type GPM; the callback passes the reply to
     * setpaymentmode. Exceptions while starting the call are only printed.
     */
    fun paymentmodeWebServiceCall() {

        try {
            CommonWebservice(
                this,
                "<REQTYPE>GPM</REQTYPE>",
                "GetPaymentMode",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setpaymentmode(jsonObject)
                    }
                })


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Handles the GetPaymentMode reply. STCODE 0 means STMSG holds an array of modes or a single
     * mode object; any other code means STMSG is error text, shown as a toast.
     */
    private fun setpaymentmode(jsonObject: JSONObject) {
        try {
            val status = jsonObject.getInt("STCODE")
            if (status == 0) {

                val responseObject = jsonObject["STMSG"]
                // The cached table is emptied before the branches below. Only the array branch
                // writes rows back, so a single-object reply adds "Select" and its name to the
                // spinner and leaves the table empty.
                db.deleteData(db.sqtable_PaymentMode)
                // Example: STMSG [{ID:"1",NAME:"Cash"},{ID:"3",NAME:"NEFT"}] gives spinner labels
                // Select, Cash, NEFT, map entries Cash to 1 and NEFT to 3, and table rows (56,
                // Select), (1, Cash), (3, NEFT). An empty array adds nothing, so no adapter is
                // set.
                if (responseObject is JSONArray) {
                    val cimsg = jsonObject.getJSONArray("STMSG")
                    val len = cimsg.length()
                    // k is the next insert position after the Select row, which i 0 puts at index
                    // 0.
                    var k = 1
                    PaymentModeList = HashMap()
                    for (i in 0 until len) {
                        val jsonObject1 = cimsg.getJSONObject(i)
                        if (i == 0) {
                            paymentArray!!.add(0, "Select")
                            db.savePaymentMode(db.sqtable_PaymentMode, 56, "Select")
                        }
                        paymentArray!!.add(k++, jsonObject1.getString("NAME"))
                        // ID arrives as text and is parsed to an Int for both the map and the
                        // table.
                        PaymentModeList!![jsonObject1.getString("NAME")] = Integer.parseInt(jsonObject1.getString("ID"))
                        db.savePaymentMode(
                            db.sqtable_PaymentMode,
                            Integer.parseInt(jsonObject1.getString("ID")),
                            jsonObject1.getString("NAME")
                        )
                    }

                } else if (responseObject is JSONObject) {
                    // A single mode is appended after Select, and the map is rebuilt with that one
                    // entry.
                    val jresult = jsonObject.getJSONObject("STMSG")
                    paymentArray!!.add("Select")
                    paymentArray!!.add(jresult.getString("NAME"))
                    PaymentModeList = HashMap()
                    PaymentModeList!![jresult.getString("NAME")] = Integer.parseInt(jresult.getString("ID"))
                }

                // The adapter is kept in the field so the form reset and the parent radio can
                // re-attach it.
                if (paymentArray!!.size > 0) {
                    adapter = SpinnerAdapter(
                        this@TopupRequest,
                        com.norvalia.R.layout.listview_raw,
                        R.id.desc,
                        paymentArray!!
                    )
                    bindings.paymentOption.adapter = adapter
                }
            } else {
                val errorMSG = jsonObject.getString("STMSG")
                toastValidationMessage(this@TopupRequest, errorMSG, com.norvalia.R.drawable.error)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Asks for banks with request type GBL and the given TYPE (the mode listener passes 3 for the
     * admin, 2 for the parent); setbanklist handles the reply.
     */
    private fun getBankList(reqtype: Int) {

        try {

            CommonWebservice(
                this,
                "<REQTYPE>GBL</REQTYPE><TYPE>$reqtype</TYPE>",
                "GetBankList",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setbanklist(jsonObject)
                    }
                })


        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    /**
     * Handles the GetBankList reply. On STCODE 0 it rebuilds bankArray from an array or a single
     * object of BANKID, BANKNAME and ACNO, then gives the spinner a new adapter over it. Other
     * codes show STMSG as an error.
     */
    private fun setbanklist(jsonObject: JSONObject) {

        try {
            val status = jsonObject.getInt("STCODE")

            if (status == 0) {
                // The old list is cleared before a fresh one takes its place, and the adapter
                // below is built over the fresh list.
                bankArray!!.clear()
                bankArray = ArrayList<EKOBankGeSe>()
                val responseObject = jsonObject["STMSG"]
                if (responseObject is JSONArray) {
                    val cimsg = jsonObject.getJSONArray("STMSG")

                    val len = cimsg.length()
                    for (i in 0 until len) {
                        val jsonObject1 = cimsg.getJSONObject(i)
                        val rs = EKOBankGeSe()
                        rs.bankid = jsonObject1.getString("BANKID")
                        rs.bankname = jsonObject1.getString("BANKNAME")
                        // ACNO is stored as bankcode, which submit copies into bankSelectedAcNo.
                        rs.bankcode = jsonObject1.getString("ACNO")
                        bankArray!!.add(rs)
                    }

                } else if (responseObject is JSONObject) {
                    val jresult = jsonObject.getJSONObject("STMSG")
                    val rs = EKOBankGeSe()
                    rs.bankid = jresult.getString("BANKID")
                    rs.bankname = jresult.getString("BANKNAME")
                    rs.bankcode = jresult.getString("ACNO")
                    bankArray!!.add(rs)
                }
                if (bankArray != null) {
                    dadapter = BankAdapter(this@TopupRequest, com.norvalia.R.layout.listview_raw, bankArray!!)
                    bindings.bankOption.adapter = dadapter
                }
            } else {
                val errorMSG = jsonObject.getString("STMSG")
                toastValidationMessage(this@TopupRequest, errorMSG, com.norvalia.R.drawable.error)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Builds the confirmation text for the wallet in BaseActivity.Constvalue.selectedWallet, which
     * must be set before this runs. The balance text is split at the first "|": wallet 2 shows the
     * part after it, and any other wallet shows the part before it.
     */
    override fun selectCall(pos: Int) {
        try {

            var sWallettype = ""
            var accbalancedmt = ""
            var accbalanceneftimps = CommonGeSe.GeSe.bal
            if (BaseActivity.Constvalue.selectedWallet == 2) {
                sWallettype = BaseActivity.Constvalue.sDMRWalletNm
                // Example: balance "1500.00|320.50" shows 320.50 for wallet 2. With no bar,
                // indexOf gives -1 and substring(0) keeps the whole text.
                val stbalance = accbalanceneftimps.indexOf("|")
                accbalancedmt = accbalanceneftimps.substring(stbalance + 1)
                accbalanceneftimps = accbalancedmt
            } else {

                sWallettype = BaseActivity.Constvalue.sRegulerWalletNm
                // The regular wallet cuts only when a bar is present, so "1500.00|320.50" shows
                // 1500.00 and "1500.00" stays as it is.
                if(accbalanceneftimps.contains("|")) {
                    val stbalance = accbalanceneftimps.indexOf("|")
                    accbalancedmt = accbalanceneftimps.substring(0, stbalance)
                    accbalanceneftimps = accbalancedmt
                }

            }

            val msg = "Are you sure you want to send topup request? "
            val WalletType = "Wallet Type : $sWallettype"
            val RequestTo = "Request To : $rsSlctText"
            val CurrentBal = "Current Bal : $accbalanceneftimps"
            val amount = bindings.amount.text.toString()

            // Nothing is sent here; only the dialog's OK button sends the request.
            confiramationdialogtopup(
                this@TopupRequest,
                msg,
                WalletType,
                RequestTo,
                CurrentBal,
                amount
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Sends the top-up request as type TPR with the values gathered by submit and the image
     * picker; settopuprequest handles the reply.
     */
    private fun webServiceCalling() {
        try {


            // Remarks and the reference number pass through TextUtils.htmlEncode, which escapes <,
            // >, & and quotes, so typed text can't close the XML tags. The amount is sent trimmed.
            // FI carries the whole base64 image and is empty when no image was picked.
            CommonWebservice(this, "<REQTYPE>TPR</REQTYPE><PAYMODE>" + pmodeId + "</PAYMODE><AMOUNT>" +
                    bindings.amount.text.toString().trim() +
                    "</AMOUNT><BID>" + bankSelectedId +
                    "</BID><REM>" +
                    TextUtils.htmlEncode(bindings.remarks.text.toString().trim()) +
                    "</REM><WT>" +  BaseActivity.Constvalue.selectedWallet+
                    "</WT><OT>" +rdSelectedReq.trim() +
                    "</OT><ACNO>" + bankSelectedAcNo.trim() +
                    "</ACNO><FN>" + selectedFN.trim ()+
                    "</FN><FI>" +  selectedF.trim() +
                    "</FI><FT>" + selectedFT.trim() +
                    "</FT><REFNO>" + TextUtils.htmlEncode(bindings.RefNo.text.toString()) + "</REFNO>",
                "TopupRequest", "service.asmx", object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        settopuprequest(jsonObject)
                    }
                })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles the TopupRequest reply. STCODE and STMSG are both read first, so a reply lacking
     * either throws, and the exception's message is shown as an error toast.
     */
    private fun settopuprequest(jsonObject: JSONObject) {

        try {


            val status = jsonObject.getInt("STCODE")
            val msg = jsonObject.getString("STMSG")
            if (status == 0) {
                // Re-attaching the kept adapter sends the mode spinner back to its first row.
                bindings.paymentOption.adapter = adapter
                bindings.amount.setText("")
                bindings.remarks.setText("")
                bindings.txtbankOption.visibility = View.GONE
                bindings.bankOption.visibility = View.GONE
                // The wallet choice returns to 1, the value used when isDMR isn't 2.
                BaseActivity.Constvalue.selectedWallet=1
                bindings.RefNo.setText("")
                bindings.amount.requestFocus()
                isBankneed = false
                selectedFN = ""
                selectedF = ""
                selectedFT = ""
                bankSelectedId=0
                bankSelectedAcNo = ""
                // The recipient radio returns to the default for the channel; the next submit
                // recomputes rdSelectedReq and rsSlctText from the radios.
                if (CommonGeSe.GeSe.channelID > 1) bindings.rdParent.isChecked = true else bindings.rdAdmin.isChecked = true
                rdSelectedReq = "2"
                rsSlctText = "Admin"
                bindings.uploadLayout.visibility = View.GONE
                // The receipt preview goes back to the gallery icon and the image fields are
                // already empty, so the next request has no image unless one is picked again.
                bindings.receiptImage.setImageDrawable(resources.getDrawable(android.R.drawable.ic_menu_gallery, null))
                bindings.etSmspin.setText("")
                toastValidationMessage(
                    this@TopupRequest,
                    msg!!,
                    com.norvalia.R.drawable.succes
                )
            } else {
                // On a non-zero code the form keeps what was entered, so the user can correct it
                // and resend.
                toastValidationMessage(this@TopupRequest, msg!!, com.norvalia.R.drawable.error)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this@TopupRequest, e.message.toString(), com.norvalia.R.drawable.error)
        }

    }

    /**
     * Takes the picked receipt for request 123, and only when the picker returned OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            val selectedImage = data!!.data
            var imageStream: InputStream? = null
            try {
                imageStream = contentResolver.openInputStream(selectedImage!!)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            // use closes the stream after decoding. A stream that couldn't be opened, or data that
            // isn't an image, leaves bm null.
            val bm = imageStream?.use { BitmapFactory.decodeStream(it) }
            if (bm == null) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                return
            }
            // bitmapToBase64 gets JPEG and 40, so FI carries a JPEG encoding whatever the picked
            // file's format, while FT follows the file name.
            selectedF = bitmapToBase64(bm!!, Bitmap.CompressFormat.JPEG, 40)!!
            getImageFilename(selectedImage)
            // Picasso loads the preview from the URI itself, scaled to fill the view and cropped
            // at the center.
            Picasso.get()
                .load(selectedImage)
                .noPlaceholder()
                .centerCrop()
                .fit()
                .into(bindings.receiptImage)
        }
    }

    /**
     * Splits the picked file's display name from getFileName into selectedFN and selectedFT. It
     * tests for jpg, png and jpeg in that order, and each match cuts the last 4 or 5 characters; a
     * later match overwrites an earlier one.
     */
    fun getImageFilename(inImage: Uri?) {
        val fName: String = getFileName(inImage!!, this)!!


        // Example: scan.jpg gives scan and jpg, and photo.png gives photo and png. The test is
        // case-sensitive and looks anywhere in the name, so SCAN.JPG matches no branch and leaves
        // both fields as they were.
        if (fName.contains("jpg")) {
            val fimgWEX = getFileName(inImage, this)!!
            val imageFileName = fimgWEX.substring(0, fName.length - 4)
            selectedFN = fName.substring(0, fName.length - 4)
            selectedFT = "jpg"
        }
        if (fName.contains("png")) {
            val fimgWEX = getFileName(inImage, this)!!
            val imageFileName = fimgWEX.substring(0, fName.length - 4)
            selectedFN = fName.substring(0, fName.length - 4)
            selectedFT = "png"
        }
        // receipt.jpeg fails the jpg test, since jpg is not a substring of jpeg, and lands here as
        // receipt and jpeg.
        if (fName.contains("jpeg")) {
            val fimgWEX = getFileName(inImage, this)!!
            val imageFileName = fimgWEX.substring(0, fName.length - 5)
            selectedFN = fName.substring(0, fName.length - 5)
            selectedFT = "jpeg"
        }
    }


    /**
     * Shows a titleless confirmation dialog with the message, the three detail lines and the
     * amount. OK dismisses it and sends the request; Cancel only dismisses it.
     */
    fun confiramationdialogtopup(
        c: Context, msg: String, text1: String, text2: String,
        text3: String, amount: String
    ) {

        try {
            confirmation_dialog = Dialog(c)

            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.setContentView(com.norvalia.R.layout.other_confirmation)
            // This setCancelable(true) is overridden by the setCancelable(false) below, so back
            // presses and outside touches don't close the dialog.
            confirmation_dialog!!.setCancelable(true)

            val oprimage: ImageView =
                confirmation_dialog!!.findViewById<View>(com.norvalia.R.id.oprimage) as ImageView
            val img_recharge: ImageView =
                confirmation_dialog!!.findViewById<View>(com.norvalia.R.id.img_recharge) as ImageView

            val txt_msg: TextView =
                confirmation_dialog!!.findViewById<View>(com.norvalia.R.id.txt_msg) as TextView

            val tv_txt1: TextView =
                confirmation_dialog!!.findViewById<View>(com.norvalia.R.id.tv_txt1) as TextView
            val tv_txt2: TextView =
                confirmation_dialog!!.findViewById<View>(com.norvalia.R.id.tv_txt2) as TextView
            val tv_txt3: TextView =
                confirmation_dialog!!.findViewById<View>(com.norvalia.R.id.tv_txt3) as TextView
            var tv_amount: TextView =
                confirmation_dialog!!.findViewById<View>(com.norvalia.R.id.tv_amount) as TextView

            val btn_ok = confirmation_dialog!!.findViewById<View>(com.norvalia.R.id.btn_ok) as Button
            val btn_cancel = confirmation_dialog!!.findViewById<View>(com.norvalia.R.id.btn_cancel) as Button

            val ic_mobile = com.norvalia.R.drawable.ic__phone_android
            img_recharge.setBackgroundResource(ic_mobile)

            tv_txt3.visibility = View.VISIBLE

            txt_msg.setText(msg)
            tv_txt1.setText(text1)
            tv_txt2.setText(text2)
            tv_txt3.setText(text3)
            tv_amount.setText("\u20B9" + amount)
            // The dialog closes first, then webServiceCalling sends the values held in the fields
            // at that moment.
            btn_ok.setOnClickListener {
                confirmation_dialog!!.dismiss()
                try {

                    webServiceCalling()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            btn_cancel.setOnClickListener {
                confirmation_dialog!!.dismiss()
            }

            confirmation_dialog!!.setCancelable(false)
            confirmation_dialog!!.show()
        } catch (ex: ClassCastException) {
            ex.printStackTrace()
            // A failed cast of a dialog view falls back to a generic error toast, and no dialog is
            // shown.
            baseActivity!!.toastValidationMessage(
                c,
                c.resources.getString(com.norvalia.R.string.error_occured),
                com.norvalia.R.drawable.error
            )
        }
    }

     /**
      * Empty body, so the clearControl callback clears nothing on this screen.
      */
     override fun onClearControl() {
     }


}
