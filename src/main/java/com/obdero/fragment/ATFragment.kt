/*
 * Shows the wallet balance and outstanding amount held in the shared CommonGeSe.GeSe state. It
 * also shows or hides two settlement entry rows based on member type and rights. Tapping the
 * refresh text sends a GetBalance web service request; a successful reply writes the new balance
 * and outstanding amount back into CommonGeSe.GeSe, and setbalance then redraws the views from
 * that state. Every view field is bound in onCreateView before setbalance runs, because setbalance
 * dereferences them with !!.
 */
package com.obdero.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.TrnReportStatusGeSe
import com.norvalia.Interface.Websercall
import com.obdero.AepsFundSettlemnet
import com.obdero.PSSettlementActivity
import com.obdero.R
import org.json.JSONObject

class ATFragment : Fragment() {
    var txt_bal: TextView? = null
    var txt_dmrbal: TextView? = null
    var txbal: TextView? = null
    var txt_os: TextView? = null
    var lldmr_bal: LinearLayout? = null
    var basepage: BaseActivity? = null
    var i: Intent? = null
    var ll_aepssattelment: LinearLayout? = null
    var ll_psaepssattelment: LinearLayout? = null
    var layout_cms: LinearLayout? = null
    /**
     * Binds the views, draws the balance once, sets row visibility and click targets, and colours
     * the outstanding amount, in that order.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.atfragment, container, false
        )
        txt_bal =
            view.findViewById<View>(R.id.txt_balance) as TextView
        txbal =
            view.findViewById<View>(R.id.refreshbal) as TextView
        txt_dmrbal =
            view.findViewById<View>(R.id.txt_dmrbal) as TextView
        txt_os =
            view.findViewById<TextView>(R.id.txt_os)
        lldmr_bal =
            view.findViewById<LinearLayout>(R.id.lldmr_bal)
        ll_aepssattelment = view.findViewById<LinearLayout>(R.id.ll_aepssattelment)
        ll_psaepssattelment = view.findViewById<LinearLayout>(R.id.ll_psaepssattelment)
        layout_cms = view.findViewById<LinearLayout>(R.id.layout_cms)
        basepage = BaseActivity()
        setbalance()

        // Example: if membertype equals RTLevel and rights lacks "427", the AEPS row is visible
        // and the PS row is gone. If membertype is below RTLevel, both rows are hidden whatever
        // the rights are.
        if (CommonGeSe.GeSe.membertype >= CommonGeSe.GeSe.RTLevel) {
            ll_aepssattelment!!.visibility = View.VISIBLE
            // rights is force-unwrapped here, so it must be non-null for members at or above
            // RTLevel.
            if (checkArray(CommonGeSe.GeSe.rights!!,"427")) {
                ll_psaepssattelment!!.visibility = View.VISIBLE
            }else{
                ll_psaepssattelment!!.visibility = View.GONE
            }
        } else {
            ll_aepssattelment!!.visibility = View.GONE
            ll_psaepssattelment!!.visibility = View.GONE
        }
        ll_aepssattelment!!.setOnClickListener {
            startActivity(
                Intent(requireActivity() as Context, AepsFundSettlemnet::class.java)
            )
        }
        ll_psaepssattelment!!.setOnClickListener {
            startActivity(Intent(requireActivity() as Context, PSSettlementActivity::class.java))
        }

        // A leading "-" marks a negative outstanding amount. The colour is set when the view is
        // created, and setbalance updates both the text and the colour.
        if(CommonGeSe.GeSe.outstanding.startsWith("-", ignoreCase = true)){
            txt_os?.setTextColor(Color.RED)
        }else{
            txt_os?.setTextColor(Color.GREEN)
        }

        // Each tap sends a BAL request and updates the views only when the asynchronous callback
        // succeeds.
        txbal!!.setOnClickListener {
            val activity = BaseActivity()
            val request = "<REQTYPE>BAL</REQTYPE>"
            try {
                activity.CommonWebservice(
                    requireContext(),
                    request,
                    "GetBalance",
                    "service.asmx",
                    object : Websercall {

                        override fun websercallback(jsonobj: JSONObject) {
                            try {
                                // An STCODE of 0 means STMSG is an object holding BALANCE and an
                                // optional OS. Any other code means STMSG is read as a plain
                                // string and shown as an error toast.
                                if (jsonobj.getInt("STCODE") == 0) {
                                    val msgObject =
                                        jsonobj.getJSONObject("STMSG")
                                    CommonGeSe.GeSe.bal =
                                        msgObject.getString("BALANCE")

                                    // When OS is absent, the previous outstanding value is kept
                                    // and redrawn as it was.
                                    if (msgObject.has("OS")) {
                                        CommonGeSe.GeSe.outstanding =
                                            msgObject.getString("OS")
                                    }
                                    setbalance()
                                } else {
                                    activity.toastValidationMessage(
                                        requireContext(),
                                        jsonobj.getString("STMSG"),
                                        com.norvalia.R.drawable.error
                                    )
                                }
                            } catch (e: Exception) {
                                // A malformed reply, such as a missing BALANCE or a non-object
                                // STMSG, is printed here, and whatever was not yet assigned stays
                                // at its old value.
                                e.printStackTrace()
                            }
                        }
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return view
    }

    object Constvalue {
        val lasttrnstatusList = ArrayList<TrnReportStatusGeSe>()
    }

    /**
     * Redraws both balance views and the outstanding amount from the shared state, so it can be
     * called again after any update to CommonGeSe.GeSe.
     */
    internal fun setbalance() {
        if (CommonGeSe.GeSe.isDMR == 2) {
            // Balance holds the main and DMR balance separated by '|'
            if (CommonGeSe.GeSe.bal.contains("|")) {
                // Example: a balance of "1500.00|320.50" shows the DMR row as "₹ 320.50" and the
                // main balance as "₹1500.00". Only the first two parts are used.
                val getbal =
                    CommonGeSe.GeSe.bal.split(Regex("\\|")).toTypedArray()
                val MBAL = getbal[0]
                val DBAL = getbal[1]
                lldmr_bal!!.visibility = View.VISIBLE
                txt_dmrbal!!.text = "₹ $DBAL"
                txt_bal!!.text = "₹$MBAL"
            } else {
                lldmr_bal!!.visibility = View.GONE
                txt_bal!!.text = "₹" + CommonGeSe.GeSe.bal
            }
        } else {
            lldmr_bal!!.visibility = View.GONE
            txt_bal!!.text = "₹" + CommonGeSe.GeSe.bal
        }
        txt_os!!.text = CommonGeSe.GeSe.outstanding
        // An outstanding value that starts with "-", such as "-250", is shown in red. Anything
        // else, including an empty string, is shown in green.
        txt_os!!.setTextColor(if (CommonGeSe.GeSe.outstanding.startsWith("-", ignoreCase = true)) Color.RED else Color.GREEN)
    }

    /**
     * Shows a cancelable, untitled dialog that uses the webview layout and the slide animation
     * style.
     */
    fun Webviewdialog() {
        val dialog = Dialog(requireContext(), com.norvalia.R.style.DialogSlideAnim)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.webview_layout)
        dialog.setCancelable(true)
        val webview = dialog.findViewById<WebView>(R.id.webview)
        dialog.show()
    }

    /**
     * Returns true only when the list contains an element exactly equal to targetValue.
     */
    fun checkArray(arr: ArrayList<String>, targetValue: String): Boolean {
        return arr.contains(targetValue)
    }
}
