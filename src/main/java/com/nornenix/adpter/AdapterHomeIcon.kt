/*
 * Fills the home screen's icon grid: each row shows an NPHomepageGeSe's name and drawable, and a
 * tap opens the screen chosen by comparing that name with string resources. Most taps start the
 * target activity, play the pull-in-right/push-out-left transition and finish the host, so context
 * must be an Activity. The aeps and aadharpay taps first send one shared status request through
 * base.CommonWebservice. On success the response goes to SetAEPSAgent2FAStatus, which uses STCODE
 * and TFAS to choose between the service screen and NPAepsFAAuthentication. A name that matches no
 * case shows a "Coming Soon" toast.
 */
package com.nornenix.adpter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.nornenix.BeansLib.NPHomepageGeSe
import com.nornenix.BeansLib.NPResponseString
import com.nornenix.MainActivity
import com.nornenix.NPAdharpay
import com.nornenix.NPAeps
import com.nornenix.NPAepsFAAuthentication
import com.nornenix.NPAepsFundsettlemnt
import com.nornenix.NPEditeProfile
import com.nornenix.NPIPCreditCardActivity
import com.nornenix.NPReportList
import com.nornenix.NPSelfBank
import com.nornenix.NPSettingsList
import com.nornenix.NPUtilityCategory
import com.nornenix.NPUtilitytransactionReport
import com.nornenix.NPWallet
import com.nornenix.NPWalletReport
import com.nornenix.NP_PaytmUPIActivity
import com.nornenix.R
import com.nornenix.interface_.WebCallback

import java.util.ArrayList

import org.json.JSONObject

/**
 * context supplies the resource texts for the name comparisons and is also the activity that
 * starts and finishes screens. data is held by reference, so changes to that list show up on the
 * next bind.
 */
class AdapterHomeIcon (private val context: Context, private val data: ArrayList<NPHomepageGeSe>):
    RecyclerView.Adapter<AdapterHomeIcon.ViewHolder>() {

    /**
     * Created once per adapter by calling the MainActivity constructor; it is used only as the
     * receiver for CommonWebservice and toastValidationMessagenew.
     */
    val base: MainActivity = MainActivity()

    /**
     * Finds the title and icon views once per inflated row, so binding does not repeat
     * findViewById; item keeps the whole row as the click target.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtTitle = row.findViewById<View>(R.id.item_text) as TextView
        var imgIcon = row.findViewById<View>(R.id.item_image) as ImageView
        var item = row
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row gets layout params suited to the grid.
        val cellForRow = layoutInflater.inflate(R.layout.np_gridview_row, parent, false)
        return ViewHolder(cellForRow)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position indexes data directly and must stay below getItemCount().
        val se = data[position]
        holder.txtTitle.text = se.name
        // se.id is used as a drawable resource id.
        holder.imgIcon.setImageResource(se.id)

        // The listener captures this binding's se, and each bind sets a new listener on the reused
        // row, so a recycled row never keeps the previous item's action.
        holder.item.setOnClickListener{
            // Cases are tested from top to bottom against the localized text of each resource. If
            // two resources had equal text, the first branch would always win, and changing a
            // string's text changes the routing.
            when{
                se.name == context.resources.getString(R.string.utility) -> {
                    val intent = Intent(context, NPUtilityCategory::class.java)
                    // Both utility entries open NPUtilityCategory; this pagenm value ("Home" here,
                    // the otherutility text in the next case) is the only extra that tells them
                    // apart.
                    intent.putExtra("pagenm", "Home")
                    intent.putExtra("isFinish",false)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    (context as Activity).finish()
                }
                se.name == context.resources.getString(R.string.otherutility) -> {
                    val intent = Intent(context, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm", context.resources.getString(R.string.otherutility))
                    intent.putExtra("isFinish",false)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    (context as Activity).finish()
                }
                // aeps does not open a screen right away: it sends the NPWAA2FAS request first and
                // leaves the choice of screen to SetAEPSAgent2FAStatus.
                se.name == context.resources.getString(R.string.aeps) -> {
                    base.CommonWebservice("<REQTYPE>NPWAA2FAS</REQTYPE><OU>0</OU>",
                        "NPWA_AEPSAgent2FAStatus",
                        "AppService.asmx",
                        context,
                        object : WebCallback {
                            // On success the response and this tile's name go to
                            // SetAEPSAgent2FAStatus, where the name decides between NPAeps and
                            // NPAdharpay. Otherwise the STMSG field of result is passed to
                            // base.toastValidationMessagenew with the nperror drawable.
                            override fun processFinish(result: JSONObject?, isSucces: Boolean, ErrorMsg: String?) {
                                if (isSucces) {
                                    SetAEPSAgent2FAStatus(result!!, se.name)
                                } else base.toastValidationMessagenew(context, result!!.getString("STMSG"),R.drawable.nperror)
                            }
                        })
                }
                se.name == context.resources.getString(R.string.txt_npkyc) -> {
                    val intent = Intent(context, NPEditeProfile::class.java)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    (context as Activity).finish()
                }
                se.name == context.resources.getString(R.string.txt_npmybank) -> {
                    val intent = Intent(context, NPSelfBank::class.java)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    (context as Activity).finish()
                }
                // Unlike the neighbouring cases, this one does not finish the host activity, so
                // going back returns to the home grid.
                se.name == context.resources.getString(R.string.txt_npsettlemnet) -> {
                    val intent = Intent(context, NPAepsFundsettlemnt::class.java)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                }
                se.name == context.resources.getString(R.string.wallet) -> {
                    val intent = Intent(context, NPWallet::class.java)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    (context as Activity).finish()
                }
                se.name == context.resources.getString(R.string.report) -> {
                    val intent = Intent(context, NPReportList::class.java)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    (context as Activity).finish()
                }
                se.name == context.resources.getString(R.string.walletreport) ->{
                    val intent = Intent(context, NPWalletReport::class.java)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    (context as Activity).finish()
                }
                se.name == context.resources.getString(R.string.utilityreport) ->{
                    val intent = Intent(context, NPUtilitytransactionReport::class.java)
                    // Both report entries open NPUtilitytransactionReport; pagenm, set to the
                    // tile's own text, is the only difference between them.
                    intent.putExtra("pagenm", context.resources.getString(R.string.utilityreport))
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    (context as Activity).finish()
                }
                se.name == context.resources.getString(R.string.npotherutilityreport) ->{
                    val intent = Intent(context, NPUtilitytransactionReport::class.java)
                    intent.putExtra("pagenm", context.resources.getString(R.string.npotherutilityreport))
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    (context as Activity).finish()
                }
                se.name == context.resources.getString(R.string.npsettings) -> {
                    val intent = Intent(context, NPSettingsList::class.java)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    (context as Activity).finish()
                }

                se.name == context.resources.getString(R.string.txt_npipcreditcard) ->{
                    val intent = Intent(context, NPIPCreditCardActivity::class.java)
                    intent.putExtra("isSerType",false)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    (context as Activity).finish()

                }

                se.name == context.resources.getString(R.string.paytmupi) -> {
                    val intent = Intent(context, NP_PaytmUPIActivity::class.java)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    (context as Activity).finish()
                }
                // Sends the same request as the aeps case; only se.name, passed on to
                // SetAEPSAgent2FAStatus, makes a TFAS 0 result open NPAdharpay instead of NPAeps.
                se.name == context.resources.getString(R.string.aadharpay) -> {
                    base.CommonWebservice("<REQTYPE>NPWAA2FAS</REQTYPE><OU>0</OU>",
                        "NPWA_AEPSAgent2FAStatus",
                        "AppService.asmx",
                        context,
                        object : WebCallback {
                            override fun processFinish(result: JSONObject?, isSucces: Boolean, ErrorMsg: String?) {
                                if (isSucces) {
                                    SetAEPSAgent2FAStatus(result!!, se.name)
                                } else base.toastValidationMessagenew(context, result!!.getString("STMSG"),R.drawable.nperror)
                            }
                        })
                }

                else -> Toast.makeText(context,"Coming Soon",Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Turns the status response into navigation. When STCODE is not 0, STMSG is shown. When STCODE
     * is 0, TFAS picks the route: 0 opens the screen named by pagenm, while 1 and 2 open
     * NPAepsFAAuthentication with Method "10" or "11", plus AANO, AMNO as Mob and pagenm as
     * nextpagenm. For example, {STCODE:0, TFAS:2} with pagenm equal to the aadharpay text opens
     * NPAepsFAAuthentication with Method "11". A TFAS value outside 0..2 opens nothing.
     */
    internal fun SetAEPSAgent2FAStatus(jsonObject: JSONObject, pagenm: String) {

        // Any exception, such as a missing STCODE, TFAS, AANO or AMNO key, is caught below and
        // only printed as a stack trace.
        try {
            val STCODE = jsonObject.getInt("STCODE")
            if (STCODE == 0) {

                // All three fields are read before branching, so AANO and AMNO must be present
                // even when TFAS is 0 and they go unused.
                val TFAS = jsonObject.getInt("TFAS")
                val AANO = jsonObject.getString("AANO")
                val Mob = jsonObject.getString("AMNO")

                // Runs for every response with STCODE 0, before the TFAS branch, including TFAS
                // values that lead to no screen.
                NPResponseString.setOtpAmountValue(jsonObject)


                when (TFAS) {
                    0 -> {
                        // pagenm is compared with the same resource texts used in
                        // onBindViewHolder. Only the aeps and aadharpay names open a screen here;
                        // any other name does nothing.
                        if(pagenm.equals(context.resources.getString(R.string.aeps))) {
                            val intent = Intent(this.context, NPAeps::class.java)
                            intent.putExtra("pagenm", "Home")
                            context.startActivity(intent)
                            (context as Activity).overridePendingTransition(
                                R.anim.pull_in_right,
                                R.anim.push_out_left
                            )
                            (context as Activity).finish()
                        }else  if(pagenm.equals(context.resources.getString(R.string.aadharpay))) {
                            val intent = Intent(this.context, NPAdharpay::class.java)
                            intent.putExtra("pagenm", "Home")
                            context.startActivity(intent)
                            (context as Activity).overridePendingTransition(
                                R.anim.pull_in_right,
                                R.anim.push_out_left
                            )
                            (context as Activity).finish()
                        }
                    }
                    1 -> {
                        run {
                            val intent = Intent(this.context, NPAepsFAAuthentication::class.java)
                            intent.putExtra("pagenm", "Home")
                            intent.putExtra("nextpagenm", pagenm)
                            intent.putExtra("AANO", AANO)
                            intent.putExtra("Mob", Mob)
                            // Method is the only extra that differs between TFAS 1 and 2.
                            intent.putExtra("Method", "10")
                            context.startActivity(intent)
                            (context as Activity).overridePendingTransition(
                                R.anim.pull_in_right,
                                R.anim.push_out_left
                            )
                            (context as Activity).finish()
                        }
                    }
                    2 -> {
                        run {
                            val intent = Intent(this.context, NPAepsFAAuthentication::class.java)
                            intent.putExtra("pagenm", "Home")
                            intent.putExtra("nextpagenm", pagenm)
                            intent.putExtra("AANO", AANO)
                            intent.putExtra("Mob", Mob)
                            intent.putExtra("Method", "11")
                            context.startActivity(intent)
                            (context as Activity).overridePendingTransition(
                                R.anim.pull_in_right,
                                R.anim.push_out_left
                            )
                            (context as Activity).finish()
                        }
                    }

                }

            } else {
                // For a non-zero STCODE, the server's STMSG is shown and no screen is opened.
                base.toastValidationMessagenew(context, jsonObject.getString("STMSG"),R.drawable.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Read on every layout pass from the shared list, so items added to or removed from data need
     * a notify call on this adapter before they appear.
     */
    override fun getItemCount() = data.size
}
