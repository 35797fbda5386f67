/*
 * Shows a shopping catalogue screen. On creation it requests the category list from the web
 * service and fills a spinner with a "Select" placeholder followed by the returned categories.
 * Choosing any entry after the placeholder sends a product-list request with that category's ID,
 * and GetProduct turns the reply into ProductGeSe rows in a one-column RecyclerView. Both replies
 * have the same shape: STCODE 0 means success, and STMSG then holds either an array of records or
 * one object; on any other code STMSG holds the failure text. The same categoryArray backs the
 * spinner adapter and is indexed by the selection listener, so spinner positions and list indexes
 * match.
 */
package com.obdero.ecommerce

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.R

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class EcommerceHomePage : LocationActivity() {
    private var product_listview: RecyclerView? = null
    var mAdapter: AdapterProduct? = null
    /**
     * Replaced by a new list on every successful product reply, and by an empty list when the
     * placeholder is chosen.
     */
    var productArray: ArrayList<ProductGeSe>? = null
    /**
     * When not empty, index 0 is the "Select" placeholder, so spinner position n maps to
     * categoryArray[n].
     */
    private var categoryArray: ArrayList<CategoryGeSe>? = null
    var cat_spinner: Spinner? = null
    /**
     * Created on the first failed product reply and then reused; each failure sets it up again,
     * and show() opens a new dialog each time.
     */
    var builder: AlertDialog.Builder? = null
    private var productlayout: LinearLayout? = null

    var backarrow: ImageView? = null

    var categoryListAdapter: CategoryListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_ecommerce_newdesign)
        initBackPress(this, null)
        val strtxtview = resources.getString(com.norvalia.R.string.ecommerce)
        useToolbar(strtxtview)
        val backarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        setImgbackarrow(backarrow)
        // The back arrow goes through onBackPressedDispatcher, so it takes the same path as the
        // system back action.
        imgbackarrow!!.setOnClickListener { onBackPressedDispatcher?.onBackPressed() }

        cat_spinner = findViewById(R.id.categoryList)
        product_listview =
            findViewById<View>(com.norvalia.R.id.product_listview) as RecyclerView
        productlayout = findViewById<View>(R.id.product_layout) as LinearLayout
        // The listener is attached only if the layout has the spinner; without it, no product
        // request is ever made.
        if (cat_spinner != null) {
            cat_spinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // The item is read before the position check, so the placeholder is also
                    // looked up. categoryArray is set before the spinner gets an adapter, so it is
                    // filled whenever a selection can happen.
                    val item = categoryArray!![cat_spinner!!.selectedItemPosition]
                    // Position 0 is the placeholder. For example, choosing position 2 sends the
                    // CATID of the second category returned by the server.
                    if (position > 0) {
                        val str_catID = item.category_id
                        try {
                            // The reply reaches GetProduct through the Websercall callback; an
                            // exception thrown while the call is set up is only logged.
                            CommonWebservice(
                                this@EcommerceHomePage,
                                "<REQTYPE>ECGPL</REQTYPE><CATID>$str_catID</CATID>",
                                "ECOM_GetProductList",
                                "service.asmx",
                                object : Websercall {
                                    override fun websercallback(jsonObject: JSONObject) {
                                        GetProduct(jsonObject)
                                    }
                                })
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // Choosing the placeholder hides the list and drops earlier products;
                        // productlayout keeps its current visibility.
                        product_listview!!.visibility = View.GONE
                        productArray = ArrayList()
                        productArray!!.clear()
                    }
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }
        }
        // The category request runs once per onCreate, and GetCategoryList fills the spinner with
        // its reply.
        try {
            CommonWebservice(
                this,
                "<REQTYPE>ECGCL</REQTYPE>",
                "ECOM_GetCategoryList",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        GetCategoryList(jsonObject)
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parses a product-list reply. A JSONArray in STMSG gives one product per element, and a
     * single JSONObject gives exactly one product. Any other STMSG value leaves productArray
     * empty, which hides the list. A missing key makes getInt or getString throw before the
     * display step, so the list view keeps its earlier state and the exception message is shown as
     * a toast.
     */
    fun GetProduct(jsonObject: JSONObject) {
        try {
            if (jsonObject.getInt("STCODE") == 0) {
                val o = jsonObject["STMSG"]
                // A new list for each reply, so products from an earlier category never mix in.
                productArray = ArrayList()
                if (o is JSONArray) {
                    val jsonArray = jsonObject.getJSONArray("STMSG")
                    val len = jsonArray.length()
                    for (i in 0 until len) {
                        val jsonObject_1 = jsonArray.getJSONObject(i)
                        val pt = ProductGeSe()
                        pt.category_id = jsonObject_1.getInt("CATID")
                        pt.category_name = jsonObject_1.getString("CATNM")
                        pt.product_id = jsonObject_1.getInt("PROID")
                        pt.product_name = jsonObject_1.getString("PRONM")
                        pt.product_dealer_price = jsonObject_1.getString("DLRPRC")
                        pt.product_mrp = jsonObject_1.getString("MRP")
                        pt.product_discount = jsonObject_1.getString("DISC")
                        pt.product_shipping_charge = jsonObject_1.getString("SHPCHG")
                        pt.thumbImageName = jsonObject_1.getString("TFN")
                        pt.imageName = jsonObject_1.getString("IFN")
                        pt.itemDescription = jsonObject_1.getString("DSC")
                        productArray!!.add(pt)
                    }
                } else if (o is JSONObject) {
                    val jsonObject_1 = jsonObject.getJSONObject("STMSG")
                    val pt = ProductGeSe()
                    pt.category_id = jsonObject_1.getInt("CATID")
                    pt.category_name = jsonObject_1.getString("CATNM")
                    pt.product_id = jsonObject_1.getInt("PROID")
                    pt.product_name = jsonObject_1.getString("PRONM")
                    pt.product_dealer_price = jsonObject_1.getString("DLRPRC")
                    pt.product_mrp = jsonObject_1.getString("MRP")
                    pt.product_discount = jsonObject_1.getString("DISC")
                    pt.product_shipping_charge = jsonObject_1.getString("SHPCHG")
                    pt.thumbImageName = jsonObject_1.getString("TFN")
                    pt.imageName = jsonObject_1.getString("IFN")
                    pt.itemDescription = jsonObject_1.getString("DSC")
                    productArray!!.add(pt)
                }
                if (productArray != null) {
                    // An empty result hides the product list, so no earlier category's products
                    // stay visible.
                    if (productArray!!.isEmpty()) {
                        product_listview!!.visibility = View.GONE
                    }
                    if (!productArray!!.isEmpty()) {
                        product_listview!!.visibility = View.VISIBLE
                        productlayout!!.visibility = View.VISIBLE
                        // A new adapter is built for every reply instead of updating the old one.
                        mAdapter = AdapterProduct(
                            this@EcommerceHomePage,
                            productArray!!,
                            R.layout.product_cust_row
                        )
                        // A span count of 1 puts one product on each row.
                        val productListLayoutManager = GridLayoutManager(
                            this@EcommerceHomePage, 1
                        )

                        product_listview!!.layoutManager = productListLayoutManager
                        product_listview!!.itemAnimator = DefaultItemAnimator()
                        product_listview!!.adapter = mAdapter
                    }
                }
            } else {
                // The failure text is stored in the shared CommonGeSe.GeSe.stmsg before it is
                // shown in the dialog. A category with no products ends here too, so the earlier
                // category's products are hidden.
                CommonGeSe.GeSe.stmsg = jsonObject.getString("STMSG")
                product_listview!!.visibility = View.GONE
                //Alert Box Msg
                if (builder == null) {
                    builder = AlertDialog.Builder(this)
                }
                builder!!.setTitle(com.norvalia.R.string.app_name)
                builder!!.setIcon(com.norvalia.R.drawable.error)
                builder!!.setMessage(CommonGeSe.GeSe.stmsg)
                builder!!.setPositiveButton(
                    "OK"
                ) { dialog, _ ->
                    val alert = dialog as AlertDialog
                    val b = alert.getButton(DialogInterface.BUTTON_POSITIVE)
                    b.isClickable = false
                    dialog.dismiss()
                }
                // Not cancelable, so a back press or an outside tap cannot close the dialog; only
                // OK closes it.
                builder!!.setCancelable(false)
                builder!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), com.norvalia.R.drawable.error)
        }
    }

    /**
     * Parses a category-list reply into categoryArray with a "Select" placeholder first. Worked
     * case for an array of 2: at i=0 the placeholder is added, then item 0, and i becomes 1; on
     * the next pass item 1 is added, i becomes 2 and the loop breaks. The result holds 3 entries:
     * "Select", item 0 and item 1.
     */
    private fun GetCategoryList(jsonObject: JSONObject) {
        try {
            if (jsonObject.getInt("STCODE") == 0) {
                categoryArray = ArrayList()
                val o = jsonObject["STMSG"]
                if (o is JSONArray) {
                    val jsonArray = jsonObject.getJSONArray("STMSG")
                    var i = 0
                    // The length is checked before each item is read, so an empty array leaves
                    // only the placeholder in the list.
                    while (true) {
                        // i is 0 only on the first pass, so exactly one placeholder is added.
                        if (i == 0) {
                            val pt = CategoryGeSe()
                            pt.category_name = "Select"
                            categoryArray!!.add(pt)
                        }
                        if (i >= jsonArray.length()) {
                            break
                        }
                        val jsonObject_1 = jsonArray.getJSONObject(i)
                        val pt = CategoryGeSe()
                        pt.category_id = jsonObject_1.getInt("CATID")
                        pt.category_name = jsonObject_1.getString("CATNM")
                        categoryArray!!.add(pt)
                        i++
                        if (i >= jsonArray.length()) {
                            break
                        }

                    }
                } else if (o is JSONObject) {
                    // A single object gives the placeholder plus one category.
                    val pt1 = CategoryGeSe()
                    pt1.category_name = "Select"
                    categoryArray!!.add(pt1)
                    val jsonObject_1 = jsonObject.getJSONObject("STMSG")
                    val pt = CategoryGeSe()
                    pt.category_id = jsonObject_1.getInt("CATID")
                    pt.category_name = jsonObject_1.getString("CATNM")
                    categoryArray!!.add(pt)
                }
                // If STMSG was neither an array nor an object, the list stays empty and the
                // spinner keeps its current adapter, which is none on first load.
                if (categoryArray != null) {
                    if (!categoryArray!!.isEmpty()) {
                        categoryListAdapter =
                            CategoryListAdapter(this, R.layout.list_raw, categoryArray!!)
                        // The spinner then shows position 0, the placeholder, until the user
                        // chooses a category.
                        cat_spinner!!.adapter = categoryListAdapter
                    }
                }
            } else {
                // The failure text is stored in the shared CommonGeSe.GeSe.stmsg before it is
                // shown.
                CommonGeSe.GeSe.stmsg = jsonObject.getString("STMSG")
                toastValidationMessage(this, CommonGeSe.GeSe.stmsg, com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Parsing errors, such as a missing CATID or CATNM, drop the whole reply and show the
            // exception message instead.
            toastValidationMessage(this, e.message.toString(), com.norvalia.R.drawable.error)
        }
    }

    /**
     * Spinner adapter that reads from masterData instead of ArrayAdapter's own list. Nothing is
     * passed to the super constructor, and getCount reports masterData.size, so every row comes
     * from getCustomView.
     */
    class CategoryListAdapter(con: Context, resourceId: Int, masterData: ArrayList<CategoryGeSe>) :
        ArrayAdapter<CategoryGeSe?>(con, resourceId) {
        var con: Context
        var resourceId: Int
        var masterData: ArrayList<CategoryGeSe>

        init {
            this.con = con
            this.resourceId = resourceId
            this.masterData = masterData
        }

        /**
         * The closed spinner and its drop-down rows both use the same row layout and text.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getCustomView(position, convertView, parent)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return getCustomView(position, convertView, parent)
        }

        override fun getCount(): Int {
            return masterData.size
        }

        // This function is called to show each spinner item
        fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // A new row is inflated on every call and convertView is never reused. The listHolder
            // lives only for this call and is not attached to the row.
            val row: View = inflater.inflate(resourceId, parent, false)
            val holder: listHolder
            holder = listHolder()
            holder.txtTitle = row.findViewById<View>(com.norvalia.R.id.desc) as TextView
            val temp = masterData[position]

            // The placeholder row shows "Select" because that is its category_name.
            holder.txtTitle.text = temp.category_name
            return row
        }

        /**
         * Holds the desc TextView of one row while getCustomView fills it.
         */
        inner class listHolder {
            lateinit var txtTitle: TextView
        }
    }
}
