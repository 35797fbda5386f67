/*
 * Looks up e-commerce order status either by order id or by a date chosen in a picker, sends the
 * query to a web service and lists the returned orders. onCreate wires the date field and the
 * submit button. The service callback hands the JSON reply to getByProductlist, which refills
 * mlistArray and then either rebuilds the RecyclerView or shows the empty-state text. The
 * from-date fields are shared between the initial calendar reading and the picker, so the picker
 * reopens on the last chosen date.
 */
package com.obdero.ecommerce

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.R
import com.obdero.databinding.ActivityEcommrprtInputBinding
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar

class EcommReportInput : LocationActivity() {

    lateinit var bindings: ActivityEcommrprtInputBinding
    /**
     * Holds the rows parsed from the last successful reply; it is created in onCreate and cleared
     * and refilled by getByProductlist.
     */
    var mlistArray: ArrayList<ProductGeSe>? = null
    var productgese: ProductGeSe? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    var today: Int = 0
    var tomonth: Int = 0
    var toyear: Int = 0
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var selectYear: Int = 0
    var selectMonth: Int = 0
    var selectDay: Int = 0
    var not_remeber: CheckBox? = null
    /**
     * fromyear, frommonth and fromday hold the date the picker opens on; frommonth is 1-based, so
     * it is lowered by one when passed to DatePickerDialog.
     */
    var fromyear: Int = 0
    var frommonth: Int = 0
    var fromday: Int = 0
    /**
     * Built as day/month/year without zero padding, so day 5 of month 3 gives "5/3/" followed by
     * the year.
     */
    var currentdate: String? = null
    lateinit var i: Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = ActivityEcommrprtInputBinding.inflate(layoutInflater)
        setUpWithView(bindings.root)
        initBackPress(this, null)
        useToolbar(resources.getString(R.string.ecommercelist))
        setImgbackarrow(findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView)
        // The toolbar arrow goes through the back dispatcher, so it takes the same path as a
        // system back press.
        imgbackarrow!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        val et_order_id = findViewById<View>(R.id.order_id) as EditText
        val et_orderdate = findViewById<View>(R.id.order_date) as TextView
        val btn_submit = findViewById<View>(R.id.btn_sumbit) as Button

        // Calendar.MONTH counts from 0, hence the +1 to match the 1-based frommonth.
        val c = Calendar.getInstance()
        fromyear = c.get(Calendar.YEAR)
        frommonth = c.get(Calendar.MONTH) + 1
        fromday = c.get(Calendar.DAY_OF_MONTH)

        toyear = fromyear
        tomonth = frommonth
        today = fromday
        currentdate = ((fromday).toString() + "/" + frommonth + "/" + fromyear)
        mlistArray = ArrayList()

        et_orderdate.setOnClickListener {
            // The picker opens on the last picked date, or on today at first; a pick overwrites
            // the from fields and is written into the field.
            toDatePickerDialog = DatePickerDialog(this@EcommReportInput, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                fromday = dayOfMonth
                frommonth = monthOfYear + 1
                fromyear = year
                // The text gets a trailing space, so once a date is picked the field stays
                // non-empty and counts as a date search in the submit check.
                et_orderdate.text = (fromday).toString() + "/" + frommonth + "/" + fromyear + " "

            }, fromyear, frommonth - 1, fromday)
            toDatePickerDialog!!.show()

        }

        btn_submit.setOnClickListener(View.OnClickListener {

            val orderId = et_order_id.text.toString()
            val orderDate = et_orderdate.text.toString()

            // Searching by order id and by order date at once is not allowed
            if (orderId.length > 0 && orderDate.length > 0) {
                toastValidationMessage(this, "Please Remove the value of Order Id  AND Order Date", com.norvalia.R.drawable.error)
                et_order_id.requestFocus()
                return@OnClickListener
            }

            if (orderDate.length > 0) {
                validateDate(this@EcommReportInput, selectMonth, selectYear, selectDay, month, year, day, "validatebothFromToDate")
            }

            try {

                // At most one of ORDID and ORDDATE carries a value because of the check above,
                // though both may be empty; CID is always sent empty, and a picked date is sent
                // with its trailing space.
                val data = "<REQTYPE>ECOS</REQTYPE><CID></CID>" +
                        "<ORDID>" + orderId + "</ORDID>" +
                        "<ORDDATE>" + orderDate + "</ORDDATE>"

                // The reply arrives as JSON in websercallback, which passes it straight to
                // getByProductlist.
                CommonWebservice(this@EcommReportInput, data, "ECOM_OrderStatus", "service.asmx", object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        getByProductlist(jsonobj)
                    }
                })

            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

    }

    /**
     * An STCODE of 0 means STMSG holds order rows; any other code treats STMSG as message text and
     * toasts it. A missing key or a wrong type throws inside the try and is only printed, and then
     * the view is not updated.
     */
    internal fun getByProductlist(jsonobj: JSONObject) {
        try {
            val responsecode = jsonobj.getInt("STCODE")

            if (responsecode == 0) {
                mlistArray!!.clear()

                // STMSG holds either a list of orders or a single order
                if (jsonobj.get("STMSG") is JSONArray) {
                    val response = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until response.length()) {
                        val childJSONObject = response.getJSONObject(i)
                        val productgese = ProductGeSe()
                        // ProductGeSe fields are reused under other names: category_id holds the
                        // order id, category_name the order date, imageName the quantity,
                        // thumbImageName the total amount and itemDescription the status, so
                        // readers of these rows need the same mapping.
                        productgese.category_id = childJSONObject.getInt("ORDID")
                        productgese.category_name = childJSONObject.getString("ORDDATE")
                        productgese.product_name = childJSONObject.getString("PRONM")
                        productgese.product_mrp = childJSONObject.getString("MRP")
                        productgese.product_dealer_price = childJSONObject.getString("DLRPRC")
                        productgese.product_shipping_charge = childJSONObject.getString("SHPCHG")
                        productgese.imageName = childJSONObject.getString("QTY")
                        productgese.thumbImageName = childJSONObject.getString("TAMT")
                        productgese.product_discount = childJSONObject.getString("DISC")
                        productgese.itemDescription = childJSONObject.getString("STATUS")
                        // mlistArray is cleared before parsing, so each submit replaces the rows
                        // already shown.
                        mlistArray!!.add(productgese)
                    }
                } else if (jsonobj.get("STMSG") is JSONObject) {
                    // A single-object reply gives a one-row list with the same field mapping as
                    // the array branch.
                    val childJSONObject = jsonobj.getJSONObject("STMSG")
                    val productgese = ProductGeSe()
                    productgese.category_id = childJSONObject.getInt("ORDID")
                    productgese.category_name = childJSONObject.getString("ORDDATE")
                    productgese.product_name = childJSONObject.getString("PRONM")
                    productgese.product_mrp = childJSONObject.getString("MRP")
                    productgese.product_dealer_price = childJSONObject.getString("DLRPRC")
                    productgese.product_shipping_charge = childJSONObject.getString("SHPCHG")
                    productgese.imageName = childJSONObject.getString("QTY")
                    productgese.thumbImageName = childJSONObject.getString("TAMT")
                    productgese.product_discount = childJSONObject.getString("DISC")
                    productgese.itemDescription = childJSONObject.getString("STATUS")
                    mlistArray!!.add(productgese)
                }

                // The adapter and layout manager are built anew on every successful reply instead
                // of updating the old adapter.
                if (mlistArray!!.size > 0) {
                    bindings.rvProductlist.visibility = View.VISIBLE
                    bindings.tvnoserlist.visibility = View.GONE
                    val orderHistoryAdapter = AdapterProductStatus(this, mlistArray!!, R.layout.product_custom_row)
                    val linearLayoutManager = LinearLayoutManager(this)
                    bindings.rvProductlist.layoutManager = linearLayoutManager
                    bindings.rvProductlist.itemAnimator = DefaultItemAnimator()
                    bindings.rvProductlist.adapter = orderHistoryAdapter

                } else {
                    // This also shows when STMSG is neither an array nor an object, since then
                    // nothing is added after the clear.
                    bindings.tvnoserlist.visibility = View.VISIBLE
                    bindings.rvProductlist.visibility = View.GONE
                }
            } else {

                val responsemessage = jsonobj.getString("STMSG")
                toastValidationMessage(this, responsemessage, com.norvalia.R.drawable.error)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
