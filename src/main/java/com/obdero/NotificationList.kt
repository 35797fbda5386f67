/*
 * Shows the user's notifications: on create the activity sets up its layout, toolbar and back
 * arrow, then asks the web service for the list. The reply comes back through a Websercall
 * callback into getNotificationList, which turns STMSG into NotificationGeSe items in
 * notificationArray. It then attaches a NotificationAdapter over that list to the RecyclerView.
 * The RecyclerView must be looked up before the request is sent, because the callback dereferences
 * it.
 */
package com.obdero

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.Adapter.NotificationAdapter
import com.obdero.Adapter.NotificationGeSe
import org.json.JSONArray
import org.json.JSONObject

class NotificationList : LocationActivity() {
    /**
     * Parsed items are appended here, and nothing clears the list before parsing.
     */
    var notificationArray: ArrayList<NotificationGeSe> = ArrayList()
    var stcode: String? = null
    var notificationadapter: NotificationAdapter? = null

    private var notificationlist_rv: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_notification_list)
        initBackPress(this, null)
        val strbal = resources.getString(R.string.txt_notification)
        useToolbar(strbal)
        setImgbackarrow(findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView)
        // The arrow routes through the back dispatcher, so any registered back callbacks run just
        // as for the system back key.
        getImgbackarrow()!!.setOnClickListener(View.OnClickListener {
            this.onBackPressedDispatcher?.onBackPressed()
        })


        notificationlist_rv = findViewById(R.id.list_notification)

        try {
            // Request type GNOTL asks for the list; the reply reaches getNotificationList through
            // this callback.
            CommonWebservice(this, "<REQTYPE>GNOTL</REQTYPE>", "GetNotificationsList", "service.asmx", object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {

                    getNotificationList(jsonObject)

                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getNotificationList(jsonObject: JSONObject) {
        try {
            stcode = jsonObject.getString("STCODE")
            // STMSG holds either a list of notifications or a single one
            var json: Any
            // get returns STMSG as whatever JSON type it holds, letting the branches below tell a
            // list from a single notification.
            json = jsonObject.get("STMSG")

            if (json is JSONArray) {

                val jsonArray = jsonObject.getJSONArray("STMSG")

                // SMSID and TEXT are required; if one is missing, getString throws, the catch
                // below ends parsing and no adapter is attached.
                for (i in 0 until jsonArray.length()) {
                    val jo_inside = jsonArray.getJSONObject(i)

                    val newupd = NotificationGeSe()
                    newupd.smsid = jo_inside.getString("SMSID")
                    newupd.desc = jo_inside.getString("TEXT")
                    // IMAGE and IMGLINK are optional and are left unset on the item when absent.
                    if (jo_inside.has("IMAGE")) {
                        newupd.image = jo_inside.getString("IMAGE")
                    }
                    if (jo_inside.has("IMGLINK")) {
                        newupd.imagelink = jo_inside.getString("IMGLINK")
                    }

                    notificationArray.add(newupd)
                }
            } else if (json is JSONObject) {

                // A single object counts as a notification only when STCODE is "0"; for any other
                // code it is stored in CommonGeSe.GeSe.stmsg and adds no item.
                if (stcode == "0") {

                    val jo_inside = jsonObject.getJSONObject("STMSG")
                    val newupd = NotificationGeSe()
                    newupd.smsid = jo_inside.getString("SMSID")
                    newupd.desc = jo_inside.getString("TEXT")
                    if (jo_inside.has("IMAGE")) {
                        newupd.image = jo_inside.getString("IMAGE")
                    }
                    if (jo_inside.has("IMGLINK")) {
                        newupd.imagelink = jo_inside.getString("IMGLINK")
                    }
                    notificationArray.add(newupd)


                } else {
                    CommonGeSe.GeSe.stmsg = jsonObject.getString("STMSG")

                }

            }

            // This runs after both branches, so a reply that adds no items still gets an adapter
            // over the current list.
            notificationadapter = NotificationAdapter(this, notificationArray, R.layout.notification_list_item)
            val mLayoutManager = LinearLayoutManager(this)
            notificationlist_rv!!.layoutManager = mLayoutManager
            notificationlist_rv!!.itemAnimator = DefaultItemAnimator()

            notificationlist_rv!!.adapter = notificationadapter

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
