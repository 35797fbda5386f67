/*
 * Fills RecyclerView rows with product name, MRP, discount, shipping charge and description, and
 * loads a thumbnail for each row. A thumbnail is read from a cached file under external storage
 * when it exists. Otherwise it is requested from the ECOM_GetProductImage service, saved from
 * base64 through saveToFileAndUri, and then shown with Picasso. Tapping a row stores it with
 * ProductGeSe.setSelectedProduct and opens a detail dialog, whose buy button starts ProductBuy.
 * The service callback writes fileName, fileType and base64String just before setImage reads them,
 * so these fields always hold the values from the latest response.
 */
package com.obdero.ecommerce

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.obdero.R
import com.squareup.picasso.Picasso
import java.io.File
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class AdapterProduct : RecyclerView.Adapter<AdapterProduct.ViewHolder> {

    /**
     * Assigned in onBindViewHolder. createDialog is reached only from a row click, so it reads the
     * instance set by the latest bind.
     */
    lateinit var baseActivity: BaseActivity
    /**
     * Shared by all rows rather than stored per item, and overwritten by each successful image
     * response.
     */
    var fileName: String? = null
    var fileType: String? = null
    var base64String: String? = null
    lateinit var tempfile: File
    private val data: ArrayList<ProductGeSe>
    var holder: listHolder? = null
    var con: Context

    /**
     * Keeps mData by reference without copying it, so changes to that list appear here once the
     * adapter is notified.
     */
    constructor(
        context: Context,
        mData: ArrayList<ProductGeSe>,
        layoutInflater: Int
    ) {
        this.data = mData
        this.con = context

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterProduct.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.product_cust_row, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val list = data[position]
        baseActivity = BaseActivity()

        viewHolder.txtTitle.text = list.product_name
        viewHolder.txtMRP.text = list.product_mrp
        viewHolder.txtDiscount.text = list.product_discount
        viewHolder.txtCharge.text = list.product_shipping_charge
        viewHolder.txtDescription.text = list.itemDescription


        // The position is read at click time, not bind time, and clicks are ignored while the row
        // has no adapter position. The dialog itself is filled from list, the item captured when
        // the row was bound.
        viewHolder.itemView.setOnClickListener {
            val position = viewHolder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val opr = data[position]
            ProductGeSe.setSelectedProduct(opr)

            createDialog(
                list.thumbImageName,
                list.itemDescription,
                list.product_name,
                list.product_mrp,
                list.product_shipping_charge,
                list.product_discount,
            )
        }

        // The cache path is <external storage>/<CommonGeSe.GeSe.app_name>/<thumbImageName>. When
        // that file exists, it is shown at 150x150 and the bind returns before any network request
        // is made.
        val path = baseActivity.getexternalstorage()
        val imageFile = File(path!!.absoluteFile.toString() + "/" + CommonGeSe.GeSe.app_name + "/" + list.thumbImageName)

        if (imageFile.exists()) {
            list.thumb_img_file = imageFile
            val creator = Picasso.get().load(imageFile).resize(150, 150)
            creator.placeholder(com.norvalia.R.drawable.imagenotavailable).error(com.norvalia.R.drawable.imagenotavailable).into(viewHolder.imgIcon)
            return
        } else {
            try {
                // The request body is an XML-like fragment carrying REQTYPE ECGPI, the product id
                // and ITYPE 1. The result comes back later through websercallback.
                baseActivity.CommonWebservice(
                    con,
                    "<REQTYPE>ECGPI</REQTYPE><PROID>" + data[position].product_id + "</PROID><ITYPE>1</ITYPE>",
                    "ECOM_GetProductImage",
                    "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {

                            try {

                                // STCODE 0 means STMSG is an object holding TFN, the file name,
                                // and TI, the base64 image. Any other code means STMSG is read as
                                // a string into CommonGeSe.GeSe.stmsg.
                                val msgcode = jsonObject.getInt("STCODE")
                                if (msgcode == 0) {
                                    val job = jsonObject.getJSONObject("STMSG")
                                    fileName = job.getString("TFN")
                                    // fileType takes everything from the first dot onward. For
                                    // example, "shoe.thumb.png" gives ".thumb.png".
                                    fileType = if (fileName != null)
                                        fileName!!.substring(fileName!!.indexOf(".")) else null
                                    base64String = job.getString("TI")
                                    list.thumb_img_file = setImage()
                                    // While the request ran, this holder may have been rebound to
                                    // another item. If its position no longer matches the bind
                                    // position, the file is still saved and attached to list, but
                                    // it is not shown in this row.
                                    if (viewHolder.adapterPosition != position) return
                                    try {

                                        val creator = Picasso.get().load(list.thumb_img_file!!).resize(150, 150)
                                        creator.placeholder(com.norvalia.R.drawable.imagenotavailable).error(com.norvalia.R.drawable.imagenotavailable).into(viewHolder.imgIcon)
                                    } catch (io: Exception) {
                                        io.printStackTrace()
                                        // If Picasso throws while the load is being set up, the
                                        // row shows the placeholder drawable instead.
                                        viewHolder.imgIcon.setImageDrawable(con.resources.getDrawable(com.norvalia.R.drawable.imagenotavailable, null))
                                    }

                                } else {
                                    CommonGeSe.GeSe.stmsg = jsonObject.getString("STMSG")
                                    // The placeholder is set only if the holder still shows the
                                    // same position, so a rebound row keeps its new image.
                                    if (viewHolder.adapterPosition == position)
                                        viewHolder.imgIcon.setImageDrawable(con.resources.getDrawable(com.norvalia.R.drawable.imagenotavailable, null))
                                }


                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


    }

    /**
     * Depends on the callback having just set fileName and fileType. The !! operators throw if
     * either is still null.
     */
    private fun setImage(): File? {
        return baseActivity.saveToFileAndUri(base64String, fileName!!, fileType!!)
    }

    class listHolder {
        var txtTitle: TextView? = null
        var txtMRP: TextView? = null
        var txtDiscount: TextView? = null
        var txtCharge: TextView? = null
        var txtDescription: TextView? = null
        var imgIcon: ImageView? = null
    }

    /**
     * Each view is looked up once when the holder is created, so later binds only set values on
     * the stored references.
     */
    class ViewHolder constructor(var item: View) : RecyclerView.ViewHolder(item) {
        var txtTitle: TextView
        var txtMRP: TextView
        var txtDiscount: TextView
        var txtCharge: TextView
        var txtDescription: TextView
        var imgIcon: ImageView


        init {
            txtTitle = item.findViewById(R.id.product_name)
            txtMRP = item.findViewById(R.id.product_price)
            txtDiscount = item.findViewById(R.id.product_discount)
            txtCharge = item.findViewById(R.id.product_charge)
            txtDescription = item.findViewById(R.id.description)
            imgIcon = item.findViewById(R.id.product_img)
        }
    }

    /**
     * Builds a new slide-animated dialog on each call and fills it with the passed strings. The
     * total field is computed separately, and the thumbnail appears only if the cached file
     * already exists.
     */
    fun createDialog(
        img: String,
        discription: String?,
        title: String?,
        mrp: String?,
        charge: String?,
        discount: String?,
    ) {
        val dialog = Dialog(con, com.norvalia.R.style.DialogSlideAnim)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.row_productsdetails)
        dialog.setCancelable(true)
        val dialog_text_img = dialog.findViewById<View>(R.id.product_img) as ImageView
        val dialog_text_btn = dialog.findViewById<View>(R.id.btnbynow) as Button
        val dialog_text_Name = dialog.findViewById<View>(R.id.product_name) as TextView
        val dialog_text_product_price = dialog.findViewById<View>(R.id.product_price) as TextView
        val dialog_text_Charge = dialog.findViewById<View>(R.id.product_charge) as TextView
        val dialog_text_discount = dialog.findViewById<View>(R.id.product_discount) as TextView
        val dialog_text_description = dialog.findViewById<View>(R.id.description) as TextView
        val dialog_text_Amount = dialog.findViewById<View>(R.id.txt_totalamt) as TextView
        dialog_text_Name.visibility = View.VISIBLE
        // Total is MRP minus discount plus shipping, shown only when all three are non-null numbers. For
        // example, "100", "10" and "5" give "95.0".
        if (mrp != null && discount != null && charge != null) {
            try {
                val sum = java.lang.Float.parseFloat(mrp) - java.lang.Float.parseFloat(discount) + java.lang.Float.parseFloat(charge)
                dialog_text_Amount.text = sum.toString()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }

        // ProductBuy is started with no intent extras. Which product is being bought comes from
        // the value stored earlier by ProductGeSe.setSelectedProduct.
        dialog_text_btn.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(con, ProductBuy::class.java)
            con.startActivity(intent)
        }

        dialog_text_Name.text = title
        dialog_text_product_price.text = mrp

        dialog_text_discount.text = discount
        dialog_text_Charge.text = charge
        dialog_text_description.text = discription
        val path = baseActivity.getexternalstorage()
        // Here the folder name comes from the app_name string resource, while the row bind uses
        // CommonGeSe.GeSe.app_name. If no file is found at this path, nothing is loaded into the
        // image view.
        val imageFile = File(path!!.absoluteFile.toString() + "/" + con.resources.getString(com.norvalia.R.string.app_name) + "/" + img)

        if (imageFile.exists()) {
            Picasso.get()
                .load(imageFile)
                .resize(150, 150)
                .placeholder(com.norvalia.R.drawable.imagenotavailable)
                .error(com.norvalia.R.drawable.imagenotavailable)
                .into(dialog_text_img)
        }

        dialog.show()
    }
}
