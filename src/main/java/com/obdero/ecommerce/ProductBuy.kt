/*
 * Shows the product picked earlier through ProductGeSe's static selection, collects buyer and
 * shipping details, checks them in a fixed order and sends one ECPBUY tag string through
 * CommonWebservice. The two radio buttons set ofor and either prefill the buyer fields from
 * CommonGeSe.GeSe or clear them. The webservice reply goes to GetProductby, which reads STCODE and
 * STMSG: code 0 opens a success dialog whose Yes button leaves through onBackListener, and any
 * other code toasts the message. A product must be selected before this activity is created, since
 * getSelectedProduct throws while none is set.
 */
package com.obdero.ecommerce

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.R
import com.squareup.picasso.Picasso
import org.json.JSONObject

class ProductBuy : LocationActivity() {
    /**
     * Sent as the OFOR tag: "1" while the customer radio is checked and "2" for the retailer
     * radio. Starting at "1" means a purchase made without touching either radio goes out as "1".
     */
    var ofor = "1"
    var product_img: ImageView? = null
    var product_name: TextView? = null
    var product_price: TextView? = null
    var editCustName: EditText? = null
    var editMobNo: EditText? = null
    var editEmail: EditText? = null
    var editAddress: EditText? = null
    var editQuantity: EditText? = null
    var custRadio: RadioButton? = null
    var retailerRadio: RadioButton? = null
    var editShipAddr: EditText? = null
    var btn_buy: Button? = null
    /**
     * Shared exit path for the back press, the toolbar arrow and the success dialog. It always
     * ends with RESULT_CANCELED, so a caller cannot tell a completed purchase from a plain back
     * press by result code alone.
     */
    val onBackListener: BaseActivity.OnBackListener = object : BaseActivity.OnBackListener {
        override fun onBack() {
            setResult(RESULT_CANCELED)
            finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_product_buy)
        initBackPress(this, onBackListener, true)
        useToolbar(resources.getString(com.norvalia.R.string.prepaid))
        // imgbackarrow is not declared in this class, so it comes from a superclass. Its click
        // goes through the same onBackListener as the back press.
        imgbackarrow = this@ProductBuy.findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackListener.onBack() }
        product_img = this@ProductBuy.findViewById<View>(R.id.image_view) as ImageView
        product_name = this@ProductBuy.findViewById<View>(R.id.sel_prod_name) as TextView
        product_price = this@ProductBuy.findViewById<View>(R.id.sel_prod_price) as TextView
        editCustName = this@ProductBuy.findViewById<View>(R.id.cust_name) as EditText
        editMobNo = this@ProductBuy.findViewById<View>(R.id.cust_mob_no) as EditText
        editEmail = this@ProductBuy.findViewById<View>(R.id.cust_email) as EditText
        editAddress = this@ProductBuy.findViewById<View>(R.id.cust_address) as EditText
        editShipAddr = this@ProductBuy.findViewById<View>(R.id.shipping_address) as EditText
        editQuantity = this@ProductBuy.findViewById<View>(R.id.quantity) as EditText
        custRadio = this@ProductBuy.findViewById<View>(R.id.custRadio) as RadioButton
        retailerRadio = this@ProductBuy.findViewById<View>(R.id.retailerRadio) as RadioButton
        btn_buy = this@ProductBuy.findViewById<View>(R.id.btn_buy) as Button
        // This throws NullPointerException if setSelectedProduct was never called, so opening this
        // screen without a selection crashes in onCreate.
        val tmpProduct = ProductGeSe.getSelectedProduct()
        // With no thumbnail file, Picasso is not called at all and the image view keeps whatever
        // the layout gives it.
        if (tmpProduct.thumb_img_file != null) {
            // The image is scaled to 200 by 200. A missing or unreadable file shows the same
            // drawable that is used while loading.
            Picasso.get().load(tmpProduct.thumb_img_file!!).resize(200, 200)
                .placeholder(com.norvalia.R.drawable.imagenotavailable)
                .error(com.norvalia.R.drawable.imagenotavailable)
                .into(product_img)
        }
        product_name!!.text = tmpProduct.product_name
        // product_mrp is shown exactly as stored, with no number formatting, so "499.00" displays
        // as "Rs. 499.00".
        product_price!!.text = "Rs. " + tmpProduct.product_mrp
        // Starting at "0" fails the quantity check below, so the user must type a positive number
        // before buying.
        editQuantity!!.setText("0")
        // Choosing retailer overwrites any typed buyer details with the values held in
        // CommonGeSe.GeSe. The name is built as first name, a space and last name.
        retailerRadio!!.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                if (isChecked) {
                    ofor = "2"
                    editCustName!!.setText(CommonGeSe.GeSe.firstName + " " + CommonGeSe.GeSe.lastName)
                    editMobNo!!.setText(CommonGeSe.GeSe.mobno)
                    editEmail!!.setText(CommonGeSe.GeSe.firmEmail)
                    editAddress!!.setText(CommonGeSe.GeSe.firmAddress)
                }
            }
        // Choosing customer blanks the four buyer fields. Neither listener touches the shipping
        // address or the quantity.
        custRadio!!.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                if (isChecked) {
                    ofor = "1"
                    editCustName!!.setText("")
                    editMobNo!!.setText("")
                    editEmail!!.setText("")
                    editAddress!!.setText("")
                }
            }

        // Checks run in this order: name, mobile, address, shipping address, quantity, then email.
        // The first failure toasts a message, moves focus to that field and stops, so only one
        // problem is reported per tap.
        btn_buy!!.setOnClickListener {
                if (editCustName!!.text.toString().length == 0) {
                    toastValidationMessage(
                        this@ProductBuy,
                        "Please Enter Name",
                        com.norvalia.R.drawable.error
                    )
                    editCustName!!.requestFocus()
                    return@setOnClickListener
                }
                if (editMobNo!!.text.toString().length == 0) {
                    toastValidationMessage(
                        this@ProductBuy,
                        resources.getString(com.norvalia.R.string.plsentermobileno),
                        com.norvalia.R.drawable.error
                    )
                    editMobNo!!.requestFocus()
                    return@setOnClickListener
                }
                // Only the length is tested here, not whether the characters are digits, so any 10
                // characters pass this check.
                if (editMobNo!!.text.toString().length != 10) {
                    toastValidationMessage(
                        this@ProductBuy,
                        resources.getString(com.norvalia.R.string.plsenterdigitmobno),
                        com.norvalia.R.drawable.error
                    )
                    editMobNo!!.requestFocus()
                    return@setOnClickListener
                }
                if (editAddress!!.text.toString().length == 0) {
                    toastValidationMessage(
                        this@ProductBuy,
                        "Please Enter Address",
                        com.norvalia.R.drawable.error
                    )
                    editAddress!!.requestFocus()
                    return@setOnClickListener
                }
                // An address must have at least 10 characters: "Flat 12 B" has 9 and is rejected,
                // while "Flat 12 BC" passes.
                if (editAddress!!.text.toString().length < 10) {
                    toastValidationMessage(
                        this@ProductBuy,
                        "Please Enter Valid Address",
                        com.norvalia.R.drawable.error
                    )
                    editAddress!!.requestFocus()
                    return@setOnClickListener
                }
                if (editShipAddr!!.text.toString().length == 0) {
                    toastValidationMessage(
                        this@ProductBuy,
                        "Please Enter Shipping Address",
                        com.norvalia.R.drawable.error
                    )
                    editShipAddr!!.requestFocus()
                    return@setOnClickListener
                }
                if (editShipAddr!!.text.toString().length < 10) {
                    toastValidationMessage(
                        this@ProductBuy,
                        "Please Enter Valid Shipping Address",
                        com.norvalia.R.drawable.error
                    )
                    editShipAddr!!.requestFocus()
                    return@setOnClickListener
                }
                // an empty or non-numeric quantity counts as no quantity
                if ((editQuantity!!.text.toString().toIntOrNull() ?: 0) <= 0) {
                    toastValidationMessage(
                        this@ProductBuy,
                        "Please Enter Quantity",
                        com.norvalia.R.drawable.error
                    )
                    editQuantity!!.requestFocus()
                    return@setOnClickListener
                }
                // Email is optional. An empty field skips the format check and is sent as an empty
                // CEMAIL tag.
                if (editEmail!!.text.toString().isNotEmpty()) {
                    if (!isValidEmail(editEmail!!.text.toString())) {
                        toastValidationMessage(
                            this@ProductBuy,
                            resources.getString(com.norvalia.R.string.plsenteremailformat),
                            com.norvalia.R.drawable.error
                        )
                        editEmail!!.requestFocus()
                        return@setOnClickListener
                    }
                }
                try {
                    // Field text is escaped for markup and joined into the tag string. QTY sends the
                    // raw text, so "007" goes out as "007" even though it was checked as 7.
                    CommonWebservice(
                        this@ProductBuy,
                        "<REQTYPE>ECPBUY</REQTYPE>" +
                                "<PROID>" + ProductGeSe.getSelectedProduct().product_id + "</PROID>" +
                                "<OFOR>" + ofor + "</OFOR>" +
                                "<CNAME>" + TextUtils.htmlEncode(editCustName!!.text.toString()) + "</CNAME>" +
                                "<CMOB>" + TextUtils.htmlEncode(editMobNo!!.text.toString()) + "</CMOB>" +
                                "<CEMAIL>" + TextUtils.htmlEncode(editEmail!!.text.toString()) + "</CEMAIL>" +
                                "<CADD>" + TextUtils.htmlEncode(editAddress!!.text.toString()) + "</CADD>" +
                                "<CSADD>" + TextUtils.htmlEncode(editShipAddr!!.text.toString()) + "</CSADD>" +
                                "<QTY>" + editQuantity!!.text + "</QTY>",
                        "ECOM_ProductBuy",
                        "service.asmx",
                        object : Websercall {
                            // The reply JSON is handed straight to GetProductby, which decides
                            // between the success dialog and an error toast.
                            override fun websercallback(jsonObject: JSONObject) {
                                GetProductby(jsonObject)
                            }
                        })
                } catch (e: Exception) {
                    // An exception while building or starting the request is only logged, so the
                    // user sees no message and the form stays as it was.
                    try {
                        e.printStackTrace()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
    }

    /**
     * A missing STCODE or STMSG key, or an STCODE that is not an int, throws from the JSON
     * getters. That lands in the catch below and the exception message is toasted.
     */
    fun GetProductby(jsonObject: JSONObject) {
        try {
            val statuscode: Int = jsonObject.getInt("STCODE")
            val statusmesage: String = jsonObject.getString("STMSG")
            // On a code of 0, the No button only closes the dialog and leaves the form filled,
            // while Yes leaves the screen through onBackListener.
            if (statuscode == 0) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setTitle(CommonGeSe.GeSe.app_name)
                    .setMessage(statusmesage)
                    .setIcon(com.norvalia.R.drawable.succes)
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes,
                        DialogInterface.OnClickListener { arg0, arg1 -> onBackListener.onBack() })
                    .create()
                    .show()
            } else {
                toastValidationMessage(this, statusmesage, com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // When the exception has no message, toString on the null gives "null" and that text
            // is what gets toasted.
            toastValidationMessage(this, e.message.toString(), com.norvalia.R.drawable.error)
        }
    }
}
