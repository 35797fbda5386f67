/*
 * Binds NotificationGeSe items to rows that show a description and an optional Picasso-loaded
 * image. onBindViewHolder reads the item at the position from the list given at construction. A
 * tap on the image opens its link with an ACTION_VIEW intent on the constructor's context.
 */
package com.obdero.Adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.obdero.R
import com.squareup.picasso.Picasso

class NotificationAdapter(private val context: Context, description: ArrayList<NotificationGeSe>, relayout: Int) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {
    private val serviceArray: List<NotificationGeSe> = description
    var con: Context = context
    lateinit var baseActivity: BaseActivity


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val row = inflater.inflate(R.layout.notification_list_item, parent, false)
        return ViewHolder(row)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = serviceArray[position]
        holder.txtViewDescription.text  = se.desc
        // Only an exactly empty image string hides the icon; any other value is handed to Picasso.
        if (se.image != "") {
            holder.imgIcon.visibility = View.VISIBLE

            // fit() waits until the ImageView is measured and scales to it, and the same drawable
            // is shown while loading and on failure.
            Picasso.get().load(se.image).fit().placeholder(com.norvalia.R.drawable.imagenotavailable)
                .error(com.norvalia.R.drawable.imagenotavailable).into(holder.imgIcon)
        }
        else {
            holder.imgIcon.visibility = View.GONE
        }

        // Each bind replaces the listener, so a recycled holder always acts on its current item.
        holder.imgIcon.setOnClickListener {
            if (se.imagelink != "") {
                val imagelink = se.imagelink!!
                // A non-empty link without the substring "http" does nothing and shows no toast.
                if (imagelink.contains("http")) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(se.imagelink)
                    con.startActivity(intent)
                }
            }
            else {
                // Reached only when imagelink is exactly empty.
                Toast.makeText(con, "Link is not available", Toast.LENGTH_LONG).show()
            }

        }


    }

    // return the size of the list
    override fun getItemCount(): Int {

        return serviceArray.size
    }



    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var item: View = row
        var txtViewDescription : TextView= row.findViewById<View>(R.id.textView2) as TextView
        var imgIcon : ImageView = row.findViewById(R.id.image)
    }
}
