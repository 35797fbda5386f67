/*
 * Shows a list of service records as rows with a name and a logo, and opens a detail screen when a
 * row is tapped. The logo for each bound row comes from the first source that has it: a bundled
 * drawable named by the prefix plus the operator id, then an in-memory bitmap cache keyed by
 * service id, then a GetServiceLogo web call whose callback fills that cache. Binding and web
 * callbacks share the cache and two id sets under one lock. The view's tag ties each late response
 * to the row it was requested for. The prefix also picks the screen a tap opens: "pr", "d" or any
 * other value.
 */
package com.obdero.Adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.obdero.DTH
import com.obdero.Prepaid
import com.obdero.UtilityDetails
import com.squareup.picasso.Picasso

import java.io.File

import org.json.JSONException
import org.json.JSONObject

/**
 * Every row tap casts the context to Activity to set the transition, so the adapter must be built
 * with an Activity.
 */
class AdapterServiceList(private val con: Context, myDataset: ArrayList<ServiceListGeSe>, pagenm: String, prefix: String) : RecyclerView.Adapter<AdapterServiceList.ViewHolder>() {

    private val data: ArrayList<ServiceListGeSe> = myDataset
    private val sPrefix: String = prefix
    private val sPagenm: String = pagenm

    lateinit var extBaseDir: File
    lateinit var tempfile: File

    // In-memory cache for service logos fetched lazily from GetServiceLogo API.
    // Keyed by service ID, so each service logo is loaded only once.
    private val logoCache = HashMap<String, Bitmap>()
    /**
     * Ids whose logo call has started and not yet answered.
     */
    private val requestedLogoIds = HashSet<String>()
    /**
     * Ids whose logo call has answered, with or without a usable image. A service with no logo is
     * therefore asked for only once while this adapter lives.
     */
    private val checkedLogoIds = HashSet<String>()
    /**
     * Guards logoCache, requestedLogoIds and checkedLogoIds together.
     */
    private val logoLock = Any()
    private val placeholderRes = R.drawable.imagenotavailable

    var baseActivity: BaseActivity = BaseActivity()

    /**
     * Looks up the icon and title views once per row view, so rebinding a recycled row does no
     * further view lookups.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var imgIcon: ImageView = row.findViewById(com.obdero.R.id.item_image)
        var txtTitle: TextView = row.findViewById(com.obdero.R.id.item_text)
        var item: View = row
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(com.obdero.R.layout.operatorlist_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]

        holder.txtTitle.text = item.serviceName

        // Use the public pictures directory when external storage is available, else the data directory.
        if (baseActivity.checkExternalStorage()) {
            extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        } else {
            extBaseDir = Environment.getDataDirectory()
        }

        // A null service id becomes an empty string. The remote fetch below is then skipped, and
        // the row keeps the placeholder.
        val serviceId = item.serviceId?.toString().orEmpty()
        val iconFileName = sPrefix + item.oprID

        // Tag the view with its service id so a late logo response can check it is still bound to it.
        holder.imgIcon.tag = serviceId
        Picasso.get().cancelRequest(holder.imgIcon)
        holder.imgIcon.setImageResource(placeholderRes)

        // Prefer the built-in operator icon immediately when one exists.
        val builtInLogo = con.resources.getIdentifier(iconFileName, "drawable", con.packageName)
        if (builtInLogo != 0) {
            Picasso.get()
                .load(builtInLogo)
                .fit()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .into(holder.imgIcon)
        } else if (serviceId.isNotBlank()) {
            // Read under the lock because web callbacks write the cache.
            val cachedLogo = synchronized(logoLock) { logoCache[serviceId] }
            if (cachedLogo != null) {
                holder.imgIcon.setImageBitmap(cachedLogo)
            } else {
                fetchServiceLogo(serviceId, holder.imgIcon)
            }
        }

        holder.item.setOnClickListener(View.OnClickListener {
            if (sPrefix == "pr") {
                val i = Intent(con, Prepaid::class.java).putExtra("pagenm",sPagenm).putExtra("oprid",item.oprID).putExtra("serid",item.serviceId)
                    .putExtra("oprCode",item.smsCode).putExtra("planLink",item.plansLink).putExtra("sertype",item.serviceTypeId)
                    .putExtra("remarks",item.remarks).putExtra("serName",item.serviceName)
                con.startActivity(i)
                (con as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
            } else if (sPrefix == "d") {

                val i = Intent(con, DTH::class.java).putExtra("pagenm",sPagenm).putExtra("oprid",item.oprID).putExtra("serid",item.serviceId)
                    .putExtra("oprCode",item.smsCode).putExtra("serName",item.serviceName).putExtra("planLink",item.plansLink)
                    .putExtra("sertype",item.serviceTypeId).putExtra("remarks",item.remarks)
                con.startActivity(i)
                (con as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
            } else {
                // Only this branch passes the prefix on, as "pre", since the other two screens are
                // chosen by it already.
                val i = Intent(con, UtilityDetails::class.java).putExtra("pagenm",sPagenm).putExtra("pre",sPrefix).putExtra("oprid",item.oprID).putExtra("serid",item.serviceId)
                    .putExtra("oprCode",item.smsCode).putExtra("serName",item.serviceName).putExtra("planLink",item.plansLink)
                    .putExtra("sertype",item.serviceTypeId).putExtra("remarks",item.remarks)
                con.startActivity(i)
                (con as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
            }
        })

    }

    /**
     * Starts at most one web call per service id. Any row that binds an id already in flight keeps
     * the placeholder until it is bound again and finds the bitmap in the cache.
     */
    private fun fetchServiceLogo(serviceId: String, imageView: ImageView) {
        // Skip ids that were already checked or whose request is still in flight
        val shouldFetch = synchronized(logoLock) {
            if (checkedLogoIds.contains(serviceId) || requestedLogoIds.contains(serviceId)) {
                false
            } else {
                requestedLogoIds.add(serviceId)
                true
            }
        }
        if (!shouldFetch) return

        try {
            baseActivity.CommonWebservice(
                con,
                "<REQTYPE>GSLOGO</REQTYPE><SID>$serviceId</SID>",
                "GetServiceLogo", "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        var bitmap: Bitmap? = null
                        try {
                            // A missing STCODE reads as -1 and is handled as a failure.
                            if (jsonObject.optInt("STCODE", -1) == 0) {
                                val stMsg = jsonObject.optJSONObject("STMSG")
                                val logoBase64 = stMsg?.optString("LOGO")?.trim()
                                // Empty text and these two fixed values are handled as "no logo"
                                // and are not decoded.
                                if (!logoBase64.isNullOrEmpty() && logoBase64 != "MA==" && logoBase64 != "0") {
                                    // Malformed Base64 throws here and is caught below.
                                    // decodeByteArray returns null for bytes that are not an
                                    // image, and the row then falls back to the placeholder.
                                    val decoded = Base64.decode(logoBase64, Base64.DEFAULT)
                                    bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // The id moves from requested to checked even when no bitmap was produced,
                        // so it is not fetched again.
                        synchronized(logoLock) {
                            requestedLogoIds.remove(serviceId)
                            checkedLogoIds.add(serviceId)
                            bitmap?.let { logoCache[serviceId] = it }
                        }

                        // Only update the image if this ImageView is still bound to the same service
                        if (imageView.tag == serviceId) {
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap)
                            } else {
                                imageView.setImageResource(placeholderRes)
                            }
                        }
                    }
                }
            )
        } catch (e: Exception) {
            // When starting the call throws, the id is only un-marked as requested and not marked
            // as checked, so a later bind tries again.
            synchronized(logoLock) { requestedLogoIds.remove(serviceId) }
            imageView.setImageResource(placeholderRes)
            e.printStackTrace()
        }
    }

    /**
     * Saves a returned logo through saveToFileAndUri under "<oprId>.jpg", or under
     * "<serviceId>.jpg" when oprId is "0". The get* JSON calls throw JSONException on missing
     * keys, which is caught and leaves nothing saved.
     */
    private fun setservicelogo(jsonObject: JSONObject, serviceId: String, oprId: String) {
        try {
            if (jsonObject.getInt("STCODE") == 0) {
                val logoString = jsonObject.getJSONObject("STMSG").getString("LOGO")
                if (logoString != "MA==") {
                    // If oprId == "0", use serviceId for filename, else use oprId
                    if (oprId == "0") {
                        baseActivity.saveToFileAndUri(con, logoString, "$serviceId.jpg", ".jpg")
                    } else {
                        baseActivity.saveToFileAndUri(con, logoString, "$oprId.jpg", ".jpg")
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The count is read from the list passed in, so later changes to that list show up here.
     */
    override fun getItemCount(): Int {
        return data.size
    }
}
