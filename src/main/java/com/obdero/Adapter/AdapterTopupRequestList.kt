/*
 * Shows top-up requests in an expandable list: each group row shows a firm and amount, and each
 * child row shows one request's details with two buttons. The receipt button sends a
 * GetTopupRequestReceipt call and, for a JPEG or PNG reply, decodes the base64 image into a
 * dialog. The top-up button opens an accept/reject dialog, and the choice is posted as
 * TopupRequestAction. On success the new balance goes into CommonGeSe.GeSe.bal, and the request is
 * removed at the positions saved in fetchGroupPos and fetchChildPos when a button was clicked. The
 * list is then redrawn.
 */
package com.obdero.Adapter

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.TRLDefaultGeSe
import com.norvalia.GetSet.TRl_ChildGeSe
import com.norvalia.Interface.Websercall
import com.obdero.R

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * mData is kept as the same list object, so removing a handled request also changes the caller's
 * list.
 */
class AdapterTopupRequestList(val context: Context, mData: ArrayList<TRLDefaultGeSe>): BaseExpandableListAdapter() {

     private val groups: ArrayList<TRLDefaultGeSe>
     val baseActivity = BaseActivity()
     /**
      * These hold the row whose button was pressed last. settopupactionres removes the item at
      * these positions when the server answers, so another click on either button in any row
      * before that answer replaces them.
      */
     var  fetchGroupPos= 0
     var  fetchChildPos= 0

     override fun getGroupCount(): Int {
          return groups.size
     }

     override fun getChildrenCount(groupPosition: Int): Int {
          // Each group's child count is the size of its items list, and an out-of-range group
          // position throws.
          return groups[groupPosition].items.size
     }

     override fun getGroup(groupPosition: Int): TRLDefaultGeSe {
          return groups[groupPosition]
     }

     override fun getChild(groupPosition: Int, childPosition: Int): TRl_ChildGeSe {
          return groups[groupPosition].items[childPosition]
     }

     override fun getGroupId(groupPosition: Int): Long {
          return groupPosition.toLong()
     }

     override fun getChildId(groupPosition: Int, childPosition: Int): Long {
          // Child ids start again at 0 in every group, so they are only unique together with the
          // group position.
          return childPosition.toLong()
     }

     override fun hasStableIds(): Boolean {
          return false
     }

     override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {

          val group = getGroup(groupPosition)
          // A new row is inflated on every call; convertView is not reused.
          val view = LayoutInflater.from(context).inflate(R.layout.trl_default_item,parent,false)

          val holder = groupListHolder()
          holder.txtfirm =  view.findViewById(R.id.trl_firm)
          holder.txtamount1 =  view.findViewById(R.id.trl_amount)
          holder.txtfirm.text = group.firm
          holder.txtamount1.text = group.amount


          return view
     }

     override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {

          val child = getChild(groupPosition, childPosition)

          var view = LayoutInflater.from(context).inflate(R.layout.trl_child_item,parent,false)

          var holder = childListHolder()
          holder.txtId = view.findViewById(R.id.trl_oid)
          holder.txtamount = view.findViewById(R.id.trl_amount)
          holder.txtMcode = view.findViewById(R.id.trl_mcode)
          holder.txtTopup = view.findViewById(R.id.trl_topup)
          holder.txtBank = view.findViewById(R.id.trl_bankValue)
          holder.txtPmode = view.findViewById(R.id.trl_pmode)
          holder.txtDiscper = view.findViewById(R.id.trl_discper)
          holder.txtDiscrs = view.findViewById(R.id.trl_discrs)
          holder.txtDate = view.findViewById(R.id.trl_date)
          holder.btnTopup = view.findViewById(R.id.btntopup)
          holder.walletTopup = view.findViewById(R.id.trl_wallet)
          holder.download_receipt = view.findViewById(R.id.download_receipt)
          holder.refno = view.findViewById(R.id.trl_refno)


          holder.txtId.text = child.id
          holder.txtamount.text = child.amount
          holder.txtMcode.text = child.mcode
          holder.txtTopup.text = child.topup
          holder.txtBank.text = child.bank
          holder.txtPmode.text = child.pmode
          // Discounts get their unit added here: discper "2" and discrs "10" display as "2%" and
          // "Rs. 10".
          holder.txtDiscper.text = "${child.discper}%"
          holder.txtDiscrs.text = "Rs. ${child.discrs}"
          holder.txtDate.text = child.date
          holder.refno.text = child.refno
          holder.walletTopup.text = child.wname

          // The receipt button is hidden only when receiptStatus is exactly 0; any other value
          // shows it.
          if(child.receiptStatus == 0){
               holder.download_receipt.visibility = View.GONE
          }else{
               holder.download_receipt.visibility = View.VISIBLE
          }

          holder.download_receipt.setOnClickListener {
               try {

                    // These are saved for settopupactionres; the receipt reply itself does not
                    // read them.
                    fetchGroupPos = groupPosition
                    fetchChildPos = childPosition
                    val child = getChild(groupPosition, childPosition)

                    // For example, child id "1234" gives
                    // "<REQTYPE>GTRR</REQTYPE><ORDID>1234</ORDID>".
                    val pData = "<REQTYPE>GTRR</REQTYPE><ORDID>" + child.id + "</ORDID>"

                    // The reply reaches setdownloadreceiptres through the Websercall callback.
                    baseActivity.CommonWebservice(context, pData, "GetTopupRequestReceipt", "service.asmx", object : Websercall {
                         override fun websercallback(jsonobj: JSONObject) {
                              setdownloadreceiptres(jsonobj)
                         }
                    })
               }catch(e:Exception){
                    // Any exception while building or sending the request is printed, and the
                    // click has no other effect.
                    e.printStackTrace()
               }
          }
          holder.btnTopup.setOnClickListener {
               fetchGroupPos = groupPosition
               fetchChildPos = childPosition
               val child = getChild(groupPosition, childPosition)
               // The dialog receives the amount, order id and wallet type; the accept or reject
               // request is sent from there.
               TRLCustomDialogActivity(child.topup, child.id,child.wtype)
          }
          return view
     }

     internal fun setdownloadreceiptres(jsonobj: JSONObject) {
          try {
               // STCODE 0 means success, and STMSG is then an object with FN, FT and FI. Any other
               // code means STMSG is a plain string, shown as an error toast.
               if (jsonobj.getInt("STCODE") == 0) {
                    val subitem = jsonobj.getJSONObject("STMSG")
                    val fn = subitem.getString("FN")
                    val fileExt = subitem.getString("FT")
                    val base64String = subitem.getString("FI")

                    // FT is matched with its leading dot and case ignored, so ".PNG" matches. Any
                    // other type, such as ".pdf", shows nothing.
                    if(fileExt.equals(".jpeg", ignoreCase = true) || fileExt.equals(".jpg", ignoreCase = true)
                         || fileExt.equals(".png", ignoreCase = true)) {
                         View_image(base64String)
                    }
               } else {
                    val statusMsg = jsonobj.getString("STMSG")
                    baseActivity.toastValidationMessage(context, statusMsg, com.norvalia.R.drawable.error)
               }
          } catch (e: JSONException) {
               // A missing key or wrong type, for example STMSG being a string when STCODE is 0,
               // is printed and nothing is shown.
               e.printStackTrace()
          }
     }

     /**
      * The image dialog can be cancelled by back or an outside tap.
      */
     fun View_image(base64String: String){
          val dialog= Dialog(context)
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
          dialog.setContentView(R.layout.image_view_layout)
          dialog.setCancelable(true)

          val imageView = dialog.findViewById<View>(R.id.imageview) as ImageView
          val bitmap = baseActivity.decodeBase64(base64String)
          // If decodeBase64 returns null, the !! throws NullPointerException here and the dialog
          // never appears.
          imageView.setImageBitmap(bitmap!!)
          dialog.show()
     }

     override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
          // Child rows cannot be selected; all interaction goes through their buttons.
          return false
     }

     /**
      * Shows the top-up amount and order id. Accept sends action "1", reject "2", with the order
      * id, the typed remarks and the wallet type.
      */
     fun TRLCustomDialogActivity(topup:String?, ordId:String?, wtype:String?) {

          val dialog = Dialog(context)
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
          dialog.setContentView(R.layout.trl_customdialoglayout)
          dialog.setTitle(context.resources.getString(com.norvalia.R.string.lbl_topup))
          dialog.setCancelable(true)


          val orderId = dialog.findViewById<View>(R.id.dialog_oid) as TextView
          val topupAmnt = dialog.findViewById<View>(R.id.topup_amnt) as TextView
          val acceptBtn = dialog.findViewById<View>(R.id.btnAccept) as Button
          val rejectBtn = dialog.findViewById<View>(R.id.btnReject) as Button
          val remarks = dialog.findViewById<View>(R.id.remarks) as EditText

          topupAmnt.text = topup
          orderId.text = ordId

          // The dialog closes on either answer, so one order gets one accept or reject.
          acceptBtn.setOnClickListener {
               dialog.dismiss()
               // The remark is read when the button is tapped, so it holds whatever was typed
               // before the tap.
               callWebService(topup, ordId, remarks.text.toString(), "1",wtype)
          }
          rejectBtn.setOnClickListener {
               dialog.dismiss()
               callWebService(topup, ordId, remarks.text.toString(), "2",wtype)
          }

          dialog.show()
     }

     private fun callWebService(topup: String?, ordId: String?, rem:String, action: String,wtype:String?) {
          try {
               // Values are joined, the typed remark escaped, e.g. order "1234", topup "500", action
               // "1", rem "ok", wtype "1" give "<REQTYPE>TRA</REQTYPE><ORDID>1234</ORDID><AMOUNT>500</AMOUNT>
               // <ACTION>1</ACTION><REM>ok</REM><WT>1</WT>".
               var pData = "<REQTYPE>TRA</REQTYPE><ORDID>"+ordId+"</ORDID><AMOUNT>"+topup+"</AMOUNT><ACTION>"+action+"</ACTION><REM>"+TextUtils.htmlEncode(rem)+"</REM><WT>"+wtype+"</WT>"

               // The reply is handled by settopupactionres, which works on the positions saved at
               // click time.
               baseActivity.CommonWebservice(
                       context,
                       pData,
                       "TopupRequestAction",
                        "service.asmx",
                       object : Websercall {
                          override fun websercallback(jsonobj: JSONObject) {
                               settopupactionres(jsonobj)
                          }
                       })

          } catch (e: Exception) {
               // A failure to send leaves the list unchanged and shows no message.
               e.printStackTrace()
          }
     }

     private fun settopupactionres(jsonobj: JSONObject) {
          try {
               // BALANCE is read before anything is removed, so a reply without it throws a
               // JSONException before any change. The request stays in the list and no toast
               // appears.
               if (jsonobj.getInt("STCODE") == 0) {
                    val statusMsg = jsonobj.getString("STMSG")
                    val balance = jsonobj.getString("BALANCE")
                    CommonGeSe.GeSe.bal = balance
                    // The processed request leaves the list, and its group with it once empty.
                    groups[fetchGroupPos].items.removeAt(fetchChildPos)
                    // For example, with fetchGroupPos 0: if group 0 holds [a, b] and fetchChildPos
                    // is 1, only b goes. If it holds only [a], group 0 itself is removed and every
                    // later group moves up one position.
                    if (groups[fetchGroupPos].items.isEmpty()) groups.removeAt(fetchGroupPos)
                    // The full redraw is needed because group and child positions after the
                    // removed entry have shifted.
                    notifyDataSetChanged()
                    Toast.makeText(context, statusMsg,Toast.LENGTH_LONG).show()

               } else {
                    val statusMsg = jsonobj.getString("STMSG")
                    baseActivity.toastValidationMessage(context, statusMsg, com.norvalia.R.drawable.error)
               }
          } catch (e: JSONException) {
               // A JSONException after the removal leaves the list changed without a redraw or a
               // toast.
               e.printStackTrace()
          }
     }


     init {
          // This is the same list object as the caller's, not a copy.
          this.groups = mData
     }
}
