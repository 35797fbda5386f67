/*
 * Supplies the rows of a service spinner, each showing a service name and a logo, with position 0
 * used as an operator prompt row that has no icon. Every row is built by getCustomView from
 * masterData. The logo is chosen in this order: a bundled drawable named by prefix plus oprID,
 * then a cached JPEG on storage, and otherwise a placeholder while a web request for the logo
 * runs. That request's reply goes to setservicelogo, which saves the logo so that rows built later
 * can find the file.
 */
package com.obdero.Adapter

import android.content.Context
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.Interface.Websercall
import com.obdero.R
import com.squareup.picasso.Picasso
import java.io.File
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * resourceId is the row layout and must contain the spinnerimageIcon and spinnerOperator views;
 * fix is kept as the prefix for the drawable lookup.
 */
class SPAdapterRecharge(
    var con: Context, var resourceId: Int,
    var masterData: ArrayList<ServiceListGeSe>, fix: String
) : ArrayAdapter<ServiceListGeSe?>(con, resourceId) {

    var data = ArrayList<ServiceListGeSe>()
    var layout = resourceId
    private val prefix = fix
    private val baseP = BaseActivity()
    private var extBaseDir: File? = null


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        return getCustomView(position, convertView, parent)
    }


    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getCustomView(position, convertView, parent)
    }

    /**
     * The list is not passed to the ArrayAdapter constructor, so this override supplies the row
     * count from data, which init points at masterData.
     */
    override fun getCount(): Int {
        return data.size
    }

    inner class listHolder {
        lateinit var imgIcon: ImageView
        lateinit var txtTitle: TextView
    }

    init {
        data = masterData
    }


    fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // A new row and holder are made on every call, and the row is returned with its views
        // filled.
        val row = inflater.inflate(resourceId, parent, false)
        val holder = listHolder()

        holder.imgIcon = row.findViewById<View>(R.id.spinnerimageIcon) as ImageView
        holder.txtTitle = row.findViewById<View>(R.id.spinnerOperator) as TextView


        // The base folder is worked out again for each row: the public Pictures folder when
        // checkExternalStorage reports true, otherwise the device data folder.
        extBaseDir = if (baseP.checkExternalStorage()) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        } else {
            Environment.getDataDirectory()
        }


        val item: ServiceListGeSe = masterData.get(position)


        // Position 0 acts as the prompt row, with no icon and a fixed operator label, whatever
        // item 0 holds.
        if (position == 0) {
            holder.imgIcon.visibility = View.GONE
            holder.txtTitle.text = context.resources.getString(com.norvalia.R.string.lbl_operator)
        } else {
            holder.txtTitle.text = item.serviceName


            // The cached logo is looked up under the name it is saved as: <base>/<app_name>/<oprID>.jpg,
            // or <serviceId>.jpg when oprID is "0". For example, oprID "12" gives "12.jpg".
            val path = extBaseDir!!.absoluteFile.toString() + "/" + CommonGeSe.GeSe.app_name + "/" + (if (item.oprID == "0") item.serviceId else item.oprID) + ".jpg"
            val f = File(path)

            // For example, prefix "op_" and oprID "12" look up the drawable op_12; getIdentifier
            // returns 0 when no such drawable is bundled.
            val drawableResourceName = prefix + item.oprID

            val drawableResourceId: Int =
                context.resources.getIdentifier(
                    drawableResourceName, "drawable",
                    context.packageName
                )


            // A bundled drawable is used before a cached file, and a cached file before a server
            // request.
            if (drawableResourceId != 0) {
                Picasso.get().load(drawableResourceId).placeholder(com.norvalia.R.drawable.imagenotavailable)
                    .error(com.norvalia.R.drawable.imagenotavailable).into(holder.imgIcon);
            } else {

                if (f.exists()) {
                    Picasso.get().load(f).placeholder(com.norvalia.R.drawable.imagenotavailable)
                        .error(com.norvalia.R.drawable.imagenotavailable).into(holder.imgIcon)
                } else {

                    // No bundled or cached logo: show the placeholder and fetch the logo from the server
                    try {
                        Picasso.get().load(com.norvalia.R.drawable.imagenotavailable).fit()
                            .placeholder(com.norvalia.R.drawable.imagenotavailable).error(com.norvalia.R.drawable.imagenotavailable)
                            .into(holder.imgIcon)


                        // The reply is handled by setservicelogo, which writes the file this row
                        // looks for. The current row keeps the placeholder, so the logo appears
                        // only once the row is built again.
                        baseP.CommonWebservice(
                            context,
                            "<REQTYPE>GSLOGO</REQTYPE><SID>" + item.serviceId + "</SID>", "GetServiceLogo", "service.asmx", object: Websercall{
                                override fun websercallback(jsonObj: JSONObject) {
                                    setservicelogo(jsonObj, item.serviceId!!, item.oprID!!)
                                }
                            }
                        )


                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }

        }



        return row
    }


    /**
     * On STCODE 0 the LOGO string from STMSG is saved with the file name that getCustomView looks
     * up: oprId.jpg, or serviceId.jpg when oprId is "0". Any other code shows STMSG as an error
     * toast, and missing or mistyped keys only print a stack trace.
     */
    private fun setservicelogo(jsonObj: JSONObject, serviceId: String, oprId: String) {


        try {
            //Get STCODE
            if (jsonObj.getInt("STCODE") == 0) {
                val jObj = jsonObj.getJSONObject("STMSG")
                val logo: String =
                    jObj.getString("LOGO")

                if (oprId == "0") {

                    baseP.saveToFileAndUri(logo, serviceId + ".jpg", ".jpg")
                } else {

                    baseP.saveToFileAndUri(logo, oprId + ".jpg", ".jpg")
                }

            } else {

                baseP.toastValidationMessage(con, jsonObj.getString("STMSG"), com.norvalia.R.drawable.error)

            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }


    }
}
