/*
 * Binds transaction report rows into a RecyclerView and handles each row's actions: status
 * colouring, complaint registration, logo loading, and fee-entry dialogs that lead to a receipt
 * screen. onBindViewHolder fills a ViewHolder from the TrnReportStatusGeSe at that position and
 * wires its click handlers. A row's logo comes either from a bundled drawable or from a
 * GetServiceLogo request, whose result is cached in memory and shared by every row with the same
 * service id. The logo collections are guarded by logoLock, and ImageView tags tie each pending
 * result to the row view still showing that service. The plain charge dialog starts
 * PdfEditorExampleActivity directly, while the other dialog first fetches receipt data and starts
 * it from settrnrecieptlist; doWebViewPrin and createWebPrintJob render an HTML receipt in an
 * off-screen WebView and send it to the print service.
 */
package com.obdero.Adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.TrnReportStatusGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.PDF.PdfEditorExampleActivity
import com.norvalia.R
import com.obdero.BBPSComplaintsActivity
import com.squareup.picasso.Picasso

import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps the caller's list as given, so getItemCount and onBindViewHolder read its current size and
 * contents. con is used for dialogs, resource lookups, web service calls and starting activities.
 */
class AdapterTrnStatus(context: Context, private val data: ArrayList<TrnReportStatusGeSe>) : RecyclerView.Adapter<AdapterTrnStatus.ViewHolder>() {
    var intent: Intent? = null
    /**
     * Dialog built by trncharge_dialog; its button handlers dismiss whatever this field holds at
     * the moment they are clicked.
     */
    var dialog: Dialog? = null
    /**
     * Assigned a new BaseActivity on every bind, so it is initialised only after the first
     * onBindViewHolder; the complaint, logo and dialog calls all read it through this field.
     */
    lateinit var baseActivity:BaseActivity
    /**
     * Reassigned on every bind to a path under external storage named after the row's serId.
     */
    lateinit var tempfile: File
    var con: Context = context
    /**
     * Decoded logos by service id. Only successful decodes are stored, so an id answered without a
     * usable logo has no entry here but is still in checkedLogoIds.
     */
    private val logoCache = HashMap<String, Bitmap>()
    /**
     * Ids with a GetServiceLogo request in flight; an id is added before the call and removed when
     * the callback runs or the call throws.
     */
    private val requestedLogoIds = HashSet<String>()
    /**
     * Ids whose request has been answered, with or without a logo. fetchServiceLogo never requests
     * these again, so an id without a logo keeps the placeholder for the adapter's lifetime.
     */
    private val checkedLogoIds = HashSet<String>()
    private val placeholderRes = R.drawable.imagenotavailable
    /**
     * ImageViews waiting for an in-flight logo, by service id; weak references let a discarded row
     * view be collected before the answer arrives.
     */
    private val waitingImageViews = HashMap<String, MutableList<WeakReference<ImageView>>>()
    /**
     * Every read and write of logoCache, requestedLogoIds, checkedLogoIds and waitingImageViews
     * holds this lock.
     */
    private val logoLock = Any()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):AdapterTrnStatus.ViewHolder {

        // attachToRoot is false because RecyclerView adds the row view to the list itself.
        val v=LayoutInflater.from(parent.context).inflate(com.obdero.R.layout.trn_cust_row,parent,false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: AdapterTrnStatus.ViewHolder, position: Int) {
        val se = data[position]

        // The instance from the most recent bind is the one every handler and callback uses
        // afterwards.
        baseActivity= BaseActivity()

        holder.tvService.text = se.sername
        holder.txtTrnNo.text = se.trnNo
        holder.txtTrnDate.text = se.trndate
        holder.txtMobNo.text = se.custmobno
        holder.txtAmount.text = se.amount
        holder.txtoprid.text = se.oprId
        holder.txtDiscR.text = se.rtDiscountR
        holder.txtDiscP.text = se.rtDiscountP+" %"
        // The text is set before the colour chain, and each branch sets the same text again, so
        // only the colour depends on the status; every match ignores case.
        holder.txtStatus.text = se.statustext
        if (se.statustext.equals("PENDING", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#096ff0"))
            holder.txtStatus.text = se.statustext
        } else if (se.statustext.equals("Success", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0))
            holder.txtStatus.text = se.statustext
        } else if (se.statustext.equals("Failed", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.RED)
            holder.txtStatus.text = se.statustext
        } else if (se.statustext.equals("Hold", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#a020f0"))
            holder.txtStatus.text = se.statustext
        } else if (se.statustext.equals("Refunded", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#F880A9"))
            holder.txtStatus.text = se.statustext
        } else if (se.statustext.equals("Under Queue", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.BLUE)
            holder.txtStatus.text = se.statustext
        } else {
            // Any other status gets the layout's original colour from statusColors, which removes
            // a tint left over from a recycled row.
            holder.txtStatus.setTextColor(holder.statusColors)
            holder.txtStatus.text = se.statustext
        }

        // Unlike the colour chain above, this test is exact and case-sensitive, so "SUCCESS" gets
        // the success colour but no complaint link. The download icon is visible either way.
        if ((se.statustext == "Success")) {
            holder.txtcmpln.visibility = View.VISIBLE;
            holder.imgdownload.visibility = View.VISIBLE
        } else {
            holder.txtcmpln.visibility = View.GONE;
            holder.imgdownload.visibility = View.VISIBLE
        }

        // Rows whose pid equals "10" open the receipt-data dialog, and all others open the plain
        // charge dialog. The !! casts mean a null pid, or a null field passed to chargedialog,
        // throws inside the click.
        holder.imgdownload.setOnClickListener {
            if (se.pid!!.equals("10"))
            {
                trncharge_dialog(con, se);
            }
            else{
                chargedialog(
                    con,
                    se.trnNo!!,
                    se.trndate!!,
                    se.sername!!,
                    se.custmobno!!,
                    se.statustext!!,
                    se.amount!!
                )
            }
        }

        holder.txtcmpln.setOnClickListener {
            try {
                // Registers a complaint with a fixed type and detail text for this row's trnNo.
                // STMSG is shown as a success toast when STCODE is 0 and as an error toast
                // otherwise; a reply without those keys is only logged.
                baseActivity.CommonWebservice(con, "<REQTYPE>CMP</REQTYPE><CTYPE>1</CTYPE><CDTL>Customer Not Got Balance</CDTL><TRNNO>"+se.trnNo!!+"</TRNNO>","ComplaintRegister","service.asmx",object:Websercall{
                    override fun websercallback(jsonobj: JSONObject) {
                        try {
                            var stcode = jsonobj.getInt ("STCODE")
                            var stmsg= jsonobj.getString ("STMSG")
                            if(stcode==0)
                            {
                                baseActivity.toastValidationMessage(con,stmsg!!,R.drawable.succes)
                                // Returning here keeps the error toast below from also showing.
                                return
                            }
                            baseActivity.toastValidationMessage(con,stmsg!!,R.drawable.error)
                        }
                        catch (ex: Exception)
                        {
                            ex.printStackTrace()
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                return@setOnClickListener
            }
        }

        // The !! makes binding throw if getexternalstorage returns null; root is used only to
        // build tempfile.
        val root = baseActivity.getexternalstorage()!!

        var imgstr:String? =""
        // Picks a bundled drawable name from the service type and operator id; for example,
        // sertype "2" with oprI "15" gives "d15". Every branch builds the same tempfile path from
        // serId.
        when (se.sertype) {
            "1" -> {
                imgstr="pr"+se.oprI
                tempfile = File("${root.absoluteFile}/${CommonGeSe.GeSe.app_name}/"+se.serId+".jpg")
            }
            "2" -> {
                imgstr="d"+se.oprI
                tempfile = File("${root.absoluteFile}/${CommonGeSe.GeSe.app_name}/"+se.serId+".jpg")
            }
            "3" -> {
                imgstr="po"+se.oprI
                tempfile = File("${root.absoluteFile}/${CommonGeSe.GeSe.app_name}/"+se.serId+".jpg")
            }
            else -> {
                // Any other type uses "0"; when the lookup below finds nothing, the row takes the
                // remote logo path.
                imgstr="0"
                tempfile = File("${root.absoluteFile}/${CommonGeSe.GeSe.app_name}/"+se.serId+".jpg")
            }
        }

        // getIdentifier returns 0 when no drawable has that name, which sends the row to the
        // remote logo path below.
        val id = con.resources.getIdentifier(imgstr,"drawable", con.packageName)
        if (id != 0) {
                // Clearing the tag makes a logo callback still pending for this recycled view
                // ignore it, because callbacks write only to views whose tag still equals their
                // service id.
                holder.imgIcon.tag = null
                // fit() scales the drawable to the ImageView's measured size; the placeholder
                // shows while loading and on error.
                Picasso.get().load(id).fit()
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .into(holder.imgIcon)
        } else {
            val serviceId = se.serId
            // A null or blank serId leaves the ImageView as the recycled row had it, with its
            // previous image and tag.
            if (!serviceId.isNullOrBlank()) {
                // The tag records which service this view now shows, and fetch callbacks compare
                // against it before writing.
                holder.imgIcon.tag = serviceId
                // The cache is read under the lock because fetch callbacks write to it.
                val cachedBitmap = synchronized(logoLock) { logoCache[serviceId] }
                if (cachedBitmap != null) {
                    holder.imgIcon.setImageBitmap(cachedBitmap)
                } else {
                    // The placeholder shows until the fetch completes. Unless the id was already
                    // checked, the view is queued so the callback can update it. Repeated binds for
                    // the same id add more views but do not start another request.
                    holder.imgIcon.setImageResource(placeholderRes)
                    synchronized(logoLock) {
                        if (!checkedLogoIds.contains(serviceId)) {
                            val views = waitingImageViews.getOrPut(serviceId) { mutableListOf() }
                            views.add(WeakReference(holder.imgIcon))
                        }
                    }
                    // Called on every cache miss, including ids already checked; in that case the
                    // call returns at once and the placeholder stays.
                    fetchServiceLogo(serviceId)
                }
            }
        }
    }

    /**
     * Starts at most one GetServiceLogo request per service id at a time and, once that request is
     * answered, never starts another for the id. The check and the mark happen in one synchronized
     * block, so two binds for the same id cannot both start a request.
     */
    private fun fetchServiceLogo(serviceId: String) {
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
            // Sends the request with the service id in SID. The callback decodes the logo, marks
            // the id as checked and updates the queued views.
            baseActivity.CommonWebservice(
                con,
                "<REQTYPE>GSLOGO</REQTYPE><SID>$serviceId</SID>",
                "GetServiceLogo",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        // bitmap stays null on a non-zero STCODE, a missing STMSG object, an empty
                        // or excluded LOGO value, undecodable bytes or any exception, and the null
                        // is then handled as no logo.
                        var bitmap: Bitmap? = null
                        try {
                            // optInt with default -1 treats a missing or non-numeric STCODE as
                            // failure instead of throwing.
                            val stcode = jsonObject.optInt("STCODE", -1)
                            if (stcode == 0) {
                                val stmsg = jsonObject.optJSONObject("STMSG")
                                val logo = stmsg?.optString("LOGO")
                                // optString returns an empty string for a missing key, which the
                                // check below rejects; the value is trimmed before any comparison.
                                val logoBase64 = if (stmsg != null && logo != null) logo.trim() else null
                                // Besides empty input, the two literal values compared here count
                                // as no logo and are never decoded.
                                if (!logoBase64.isNullOrEmpty() && logoBase64 != "MA==" && logoBase64 != "0") {
                                    // Base64.decode throws on malformed input, and the catch below
                                    // turns that into no logo.
                                    val imageBytes = Base64.decode(logoBase64, Base64.DEFAULT)
                                    // decodeByteArray returns null when the bytes are not an image
                                    // it can read, which leaves bitmap null.
                                    bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // In one locked step the id moves from requested to checked, a decoded
                        // bitmap is cached and the waiting views are taken out of the map. A bind
                        // that runs afterwards therefore either finds the cache entry or sees the
                        // id checked and queues nothing.
                        val imageViewsToNotify = synchronized(logoLock) {
                            requestedLogoIds.remove(serviceId)
                            checkedLogoIds.add(serviceId)
                            bitmap?.let { logoCache[serviceId] = it }
                            // toList copies the queue so the views are notified outside the lock;
                            // a missing entry gives an empty list.
                            waitingImageViews.remove(serviceId)?.toList().orEmpty()
                        }

                        imageViewsToNotify.forEach { imageViewRef ->
                            val imageView = imageViewRef.get() ?: return@forEach
                            // post runs the update on the view's UI thread, whichever thread
                            // delivers the callback.
                            imageView.post {
                                // The tag check skips views that were rebound to another service,
                                // or to a bundled drawable, while the request was running.
                                if (imageView.tag != serviceId) return@post
                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap)
                                } else {
                                    // Without a logo, the placeholder is set again explicitly.
                                    imageView.setImageResource(placeholderRes)
                                }
                            }
                        }
                    }
                }
            )
        } catch (e: Exception) {
            // If the call itself throws, the id is freed but not marked checked, so a later bind
            // can request it again. The views queued for it are dropped and keep the placeholder.
            synchronized(logoLock) {
                requestedLogoIds.remove(serviceId)
                waitingImageViews.remove(serviceId)
            }
            e.printStackTrace()
        }
    }

    /**
     * Looks up every row view once, when the holder is created, so binds only assign text, colours
     * and listeners.
     */
    class ViewHolder(var item: View) : RecyclerView.ViewHolder(item) {
        var tvService: TextView = itemView.findViewById(com.obdero.R.id.tv_service)
        var txtTrnNo: TextView = itemView.findViewById(com.obdero.R.id.trnNo)
        var txtTrnDate: TextView = itemView.findViewById(com.obdero.R.id.trndate)
        var txtMobNo: TextView = itemView.findViewById(com.obdero.R.id.mobNo)
        var txtAmount: TextView = itemView.findViewById(com.obdero.R.id.txt_rs)
        var txtoprid: TextView = itemView.findViewById(com.obdero.R.id.oprid)
        var txtDiscR: TextView = itemView.findViewById(com.obdero.R.id.txt_discountR)
        var txtDiscP: TextView = itemView.findViewById(com.obdero.R.id.txt_discountP)
        var txtStatus: TextView = itemView.findViewById(com.obdero.R.id.trnstatus)
        var txtcmpln: TextView = itemView.findViewById(com.obdero.R.id.txt_compiant)
        var imgIcon: ImageView = itemView.findViewById(com.obdero.R.id.opr_image)
        var imgdownload: ImageView = itemView.findViewById(com.obdero.R.id.img_download)
        /**
         * Captured from the inflated layout before any bind changes it, so onBindViewHolder can
         * restore the default status colour on recycled rows.
         */
        val statusColors = txtStatus.textColors
    }
    fun launchBBPSComplaint(item: TrnReportStatusGeSe) {

        // Passes the whole row under "trnList"; the cast requires the TrnReportStatusGeSe instance
        // to be Serializable at runtime.
        val intent = Intent(con, BBPSComplaintsActivity::class.java)
        intent.putExtra("trnList", item as Serializable)
        con.startActivity(intent)
    }

    /**
     * Shows a dialog with the row's details and an editable charge, keeps amount plus charge in a
     * local TrnReportStatusGeSe, and on download passes both to PdfEditorExampleActivity. samount
     * must parse as a Double, and any exception during setup is swallowed by the outer catch.
     */
    fun chargedialog(c: Context, strno:String?, strndate:String?,sservice:String? , scustid:String?, sstatus:String, samount:String?){

        try {
            val dialog = Dialog(c)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(com.obdero.R.layout.charge_dialog)
            // Not cancelable, so back presses and outside taps do not close it; the two buttons
            // dismiss it.
            dialog.setCancelable(false)
            dialog.show()
            val tvTrno = dialog.findViewById(com.obdero.R.id.dialog_tvtrno) as TextView
            val tvTrndate= dialog.findViewById(com.obdero.R.id.dialog_tvtrndate) as TextView
            val tvService= dialog.findViewById(com.obdero.R.id.dialog_tvservice) as TextView
            val tvCustId= dialog.findViewById(com.obdero.R.id.dialog_tvcustid) as TextView
            val tvStatus= dialog.findViewById(com.obdero.R.id.dialog_tvstatus) as TextView
            val tvAmount= dialog.findViewById(com.obdero.R.id.dialog_tvamount) as TextView
            val etCharge= dialog.findViewById (com.obdero.R.id.dialog_etcharge) as EditText
            val tvTotalAmt = dialog.findViewById(com.obdero.R.id.dialog_tvtotalamt) as TextView

            tvTrno.text = strno
            tvTrndate.text = strndate
            tvService.text = sservice
            tvCustId.text = scustid
            tvStatus.text = sstatus
            tvAmount.text = samount

            // as? yields null if the view is not a Button, and the !! at the listener calls then
            // throws into the outer catch.
            val btnDownload = dialog.findViewById(com.obdero.R.id.btndownload) as? Button
            val btnCancel = dialog.findViewById(com.obdero.R.id.btncancel) as? Button

            // One shared holder for the current charge and total: the text watcher writes it and
            // the download button reads it.
            val se: TrnReportStatusGeSe;
            se= TrnReportStatusGeSe();

            etCharge.addTextChangedListener(object : TextWatcher {
                // An empty charge counts as 0. This runs after chargedialog has returned, so a
                // charge that is not a number is caught here and leaves the previous total.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    try {
                    var totalamt : Double? = 0.0
                    var surcharge="0";
                    // Reads etCharge directly. For example, amount "100" with charge "5" gives a
                    // total of 105.0 and a stored charge of "5.0".
                    val cs = etCharge.text.toString()
                    if (cs=="")
                    {
                        // With an empty field, the total is the amount plus 0 (for example, "100"
                        // gives 100.0), and the stored charge is "0.0".
                        totalamt=samount!!.toDouble()+surcharge.toDouble();
                        tvTotalAmt.text = totalamt.toString()
                        se.charge=surcharge.toDouble().toString()
                        se.totalamt=totalamt

                    }
                    else
                    {
                        surcharge= etCharge.text.toString()
                        totalamt=samount!!.toDouble()+surcharge.toDouble();
                        tvTotalAmt.text = totalamt.toString()
                        se.charge=surcharge.toDouble().toString()
                        se.totalamt=totalamt
                    }
                    } catch (e: NumberFormatException) {
                    }

                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                }
            })

            // Computes the first total from the charge field's starting text, so se.charge and
            // se.totalamt are set before the user types; the watcher keeps them current after
            // that.
            var totalamt : Double? = 0.0
            var surcharge= etCharge.text.toString()
            totalamt=samount!!.toDouble()+surcharge.toDouble();
            tvTotalAmt.text = totalamt.toString()
            se.charge=surcharge.toDouble().toString()
            se.totalamt=totalamt



            // Dismisses first, then reads the latest charge and total saved by the watcher or the
            // initial computation. totalamount is sent as the Double's string, such as "105.0".
            btnDownload!!.setOnClickListener {
                dialog.dismiss()
                val surcharge=se.charge!!
                val totalamt :Double = se.totalamt!!


                val i = Intent(con, PdfEditorExampleActivity::class.java)
                i.putExtra("trnid",strno!!)
                i.putExtra("trndate",strndate!!)
                i.putExtra("servicename",sservice!!)
                i.putExtra("custmob",scustid!!)
                i.putExtra("status",sstatus)
                i.putExtra("amount",samount!!)
                i.putExtra("charge",surcharge)
                i.putExtra("totalamount",totalamt.toString())
                con.startActivity(i)

            }
            // Cancel only closes the dialog, and nothing is sent.
            btnCancel!!.setOnClickListener { dialog.dismiss() }
        } catch (e: Exception) {
        }

    }

    /**
     * Shows the row's details with a fee field. On download it asks the server for the bill
     * receipt of item.trnNo and hands the reply, with amount and fee, to settrnrecieptlist. The
     * dialog is kept in the dialog field, which both button handlers dismiss.
     */
    private fun trncharge_dialog(context: Context,item:TrnReportStatusGeSe){
        dialog = Dialog(context,R.style.DialogAnimation)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(false)
        dialog!!.setContentView(com.obdero.R.layout.activity_trncharge)

        val txttrnid = dialog!!.findViewById<TextView>(com.obdero.R.id.txttrnid)
        val txtsername = dialog!!.findViewById<TextView>(com.obdero.R.id.txtsername)
        val txtcid = dialog!!.findViewById<TextView>(com.obdero.R.id.txtcid)
        val txttrndate = dialog!!.findViewById<TextView>(com.obdero.R.id.txttrndate)
        val txtstatus = dialog!!.findViewById<TextView>(com.obdero.R.id.txtstatus)
        val txtamt = dialog!!.findViewById<TextView>(com.obdero.R.id.txtamt)
        val et_amt = dialog!!.findViewById<EditText>(com.obdero.R.id.et_amt)
        val downlaod_btn = dialog!!.findViewById<Button>(com.obdero.R.id.downlaod_btn)
        val cancle_btn = dialog!!.findViewById<Button>(com.obdero.R.id.cancle_btn)



        txtamt.text = item.amount
        txtsername.text = item.sername
        txttrnid.text = item.trnNo
        txtcid.text = item.custmobno
        txttrndate.text = item.trndate
        txtstatus.text = item.statustext


        // The dialog is dismissed before the fee is checked, so a non-numeric fee closes it
        // without any request or message.
        downlaod_btn.setOnClickListener {
            this.dialog!!.dismiss()
            val amt : String
            var surcharge = et_amt.text.toString()

            // With a fee, the total is amount plus fee in Double form, for example "250" and "10"
            // give "260.0". Without one, the amount string is passed unchanged and the fee becomes
            // "0". A fee that is not a number ends this handler without a request.
            if (surcharge != ""){
                val fee = surcharge.toDoubleOrNull() ?: return@setOnClickListener
                amt =(item.amount!!.toDouble() + fee).toString()

            }
            else{
                amt = item.amount!!
                surcharge="0"
            }

                    // The receipt request carries only the transaction number; amt and surcharge
                    // are captured by the callback and passed to settrnrecieptlist with the reply.
                    baseActivity.CommonWebservice(con,"<REQTYPE>BAUBTRD</REQTYPE><TRNNO>"+item.trnNo+"</TRNNO>","BA_UBTrnRecData","service.asmx",object : Websercall{
                                override fun websercallback(jsonObject: JSONObject) {
                                    settrnrecieptlist(jsonObject,item,amt,surcharge)
                                }
                            })

        }
        cancle_btn.setOnClickListener{
            dialog!!.dismiss()
        }
        dialog!!.show()
    }
    internal
    /**
     * Turns a BA_UBTrnRecData reply into extras for PdfEditorExampleActivity. When STCODE is 0,
     * STMSG is read as an object holding fifteen receipt fields; any other code shows STMSG as an
     * error toast. A missing STCODE, STMSG or receipt key throws JSONException, which is only
     * logged, so no screen opens.
     */
    fun settrnrecieptlist(jsonObject:JSONObject,item: TrnReportStatusGeSe,totalamt:String,sercharge:String?) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            if (stcode == 0) {

                val obj = jsonObject.getJSONObject("STMSG")


                // All fifteen fields are read before the intent is built; Android's getString
                // turns non-string values into text.
                val FRNM = obj.getString("FRNM")
                val TRDT = obj.getString("TRDT")
                val BLNM = obj.getString("BLNM")
                val BLID = obj.getString("BLID")
                val TRID = obj.getString("TRID")
                val TRMD = obj.getString("TRMD")
                val CSNM = obj.getString("CSNM")
                val BLPR = obj.getString("BLPR")
                val BLNO = obj.getString("BLNO")
                val BLDT = obj.getString("BLDT")
                val DUDT = obj.getString("DUDT")
                val INCH = obj.getString("INCH")
                val APNO = obj.getString("APNO")
                val TRST = obj.getString("TRST")
                val RFMN = obj.getString("RFMN")

                try{
                        val intent = Intent(con, PdfEditorExampleActivity::class.java)
                        // PID is the literal "10", the same pid value that sends a row to
                        // trncharge_dialog and from there to this method.
                        intent.putExtra("PID","10")
                        // The amount-plus-fee string from trncharge_dialog, or the raw amount when
                        // no fee was entered.
                        intent.putExtra("billtotalamt",totalamt)
                        intent.putExtra("billfirmanme",FRNM)
                        intent.putExtra("billtransactiondate",TRDT)
                        intent.putExtra("billerid",BLID)
                        intent.putExtra("billtrnid",TRID)
                        intent.putExtra("billtrnmode",TRMD)
                        intent.putExtra("billcuname",CSNM)
                        intent.putExtra("billperiod",BLPR)

                        intent.putExtra("billno",BLNO)
                        intent.putExtra("billdate",BLDT)
                        intent.putExtra("billduedate",DUDT)
                        // This is "0" when the fee field was left empty.
                        intent.putExtra("billsercharge",sercharge)
                        intent.putExtra("billername",BLNM)
                        intent.putExtra("billichannel",INCH)
                        intent.putExtra("billapprovalno",APNO)
                        intent.putExtra("billtrnstatus",TRST)
                        intent.putExtra("billrefmobno",RFMN)

                        // The customer mobile number and bill amount come from the list row, not
                        // from the reply.
                        intent.putExtra("billcustmobno",item.custmobno)
                        intent.putExtra("billamount",item.amount)

                        con.startActivity(intent)
                    }catch (e:JSONException)
                    {
                        e.printStackTrace()
                    }

            } else {
                // In this branch STMSG is read as a string; if it is absent, getString throws and
                // the outer catch logs it.
                baseActivity.toastValidationMessage(con, jsonObject.getString("STMSG"), R.drawable.error)
            }
        }
        catch (e:JSONException)
        {
            e.printStackTrace()
        }
    }

                /**
                 * Holds the WebView from loadDataWithBaseURL until onPageFinished clears it, so
                 * the view stays referenced while the page loads.
                 */
                private var mWebView: WebView? = null
                /**
                 * Builds a receipt page from the given values plus item.custmobno and item.amount,
                 * loads it into a new off-screen WebView, and prints it once loading finishes.
                 * Every value is concatenated into the markup as given.
                 */
                private fun doWebViewPrin(item:TrnReportStatusGeSe,totalamt:String,
                                          firm:String,tdt:String,bid:String,tid:String,tmode:String,
                                          cname:String,period:String,no:String,bilDt:String,duedt:String,
                                          surcharge:String,blname:String,channel:String,ano:String,tstatus:String,
                                          mobno:String) {
                    val webView = WebView(con)
                    webView.webViewClient = object : WebViewClient() {
                        // Returning false keeps any navigation inside this WebView.
                        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                            return false
                        }

                        // Printing waits for onPageFinished so the print adapter sees the fully
                        // loaded page; the reference is released afterwards.
                        override fun onPageFinished(view: WebView, url: String) {
                            createWebPrintJob(view)
                            mWebView = null
                        }
                    }
                    // Each receipt row is a label cell, a colon cell and one value cell, with
                    // horizontal rules between rows and the two asset images in the header.
                    val htmlDocument =   "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\">\n" +
                            " body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif \n" +
                            " }\n" +
                            ".auto-style2 { text-align: justify; }\n" +
                            ".auto-style4 {text-align: right;height: 2px;margin-top: 0px; }\n" +
                            "tr { border-bottom: 1px solid black;border-collapse: collapse; }\n" +
                            "\u200b.newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif \n" +
                            "}\n" +
                            ".newStyle2 {\n" +
                            "border-collapse: collapse;\n" +
                            " }\n" +
                            "</style><script type=\"text/javascript\"></script>\n" +
                            "</head>\n" +
                            "<body onload=\"gotoHtml()\">\n" +
                            "<table style=\"width: 400px; margin: 0px auto auto auto; border: none; height: 100px;\">\n" +
                            "<tr>\n" +
                            "<td style=\"border-bottom: none\">\n" +
                            "<table style=\"border-bottom: none;width:100%;\">\n" +
                            "<tr>\n" +
                            "<td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:left;\">\n" +
                            "<img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n" +
                            "</td>\n" +
                            "<td class=\"auto-style2\">&nbsp;</td>\n" +
                            "<td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:right;\">\n" +
                            "<img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/bbps.png\" style=\"width:100px; height:34px;\" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "</table>\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td>\n" +
                            "<table style=\"width: 100%; padding: 2px 2px 2px 2px; border-top: none;margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\">\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Firm Name</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtfirmname \"  style=\"font-family:7px;\">"+firm+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px\" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Biller Name</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtBillerName\" style=\"font-family:7px;\">"+blname+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px\" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Biller ID</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtBillerId \" style=\"font-family:7px;\">"+bid+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Customer No</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtcusmob\" style=\"font-family:7px;\">"+item.custmobno+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Transaction ID</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txttrnId \" style=\"font-family:7px;\">"+tid+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Customer Name</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" trCustName \" style=\"font-family:7px;\">"+cname+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Mobile Number</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtMobileNo \" style=\"font-family:7px;\">"+mobno+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<tr id=\" trBillDate \">\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Date</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtBillDate \" style=\"font-family:7px;\">"+bilDt+"</td>\n" +
                            "</tr>\n" +
                            "<tr id=\" lineBillperiod \">\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr id=\" trBillPeriod \">\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Period</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtBillPeriod \" style=\"font-family:7px;\">"+period+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Number</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtBillNo \" style=\"font-family:7px;\">"+no+"</td>\n" +
                            "</tr>\n" +
                            "<tr id=\" tdDD \">\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr id=\" trDueDate \">\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Due Date</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtDueDate \"style=\"font-family:7px;\">"+duedt+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Amount</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtBillAmount \"style=\"font-family:7px;\">"+item.amount+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Customer Convenience Fees</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtSCharge \"style=\"font-family:7px;\">"+surcharge+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Total amount</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtTotalAmount \" style=\"font-family:7px;\">"+totalamt+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Transaction Date And Time</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtTrnDate \" style=\"font-family:7px;\">"+tdt+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Initiating Channel</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtInitChannel \" style=\"font-family:7px;\">"+channel+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Payment Mode</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\"txtTrnMode\" style=\"font-family:7px;\">"+tmode+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "</td>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\"height : - 6 px \" />\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Transaction Status</td>\n" +
                            "<td class=\"auto -style2\">:</td>\n" +
                            "<td id=\" txtStatus\" style=\"font-family:7px;\">"+tstatus+"</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan=\"4\">\n" +
                            "<hr style=\" height : - 6 px\"/>\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Approval Number</td>\n" +
                            "<td class=\" auto -style2\">:</td>\n" +
                            "<td id=\" txtApprovalNo \" style=\"font-family:7px;\">"+ano+"</td>\n" +
                            "</tr>\n" +
                            "</table>\n" +
                            "</td>\n" +
                            "</tr>\n" +
                            "        </tr>\n" +
                            "<td style=\" text -align: center\" id=\"txtFooter\"><font name=\"Times new Roman\"> <span class=\"newStyle1\">Thanks for your Business !</span> </font></td>\n" +
                            "        </tr>\n" +
                            "    </table>\n" +
                            "</body>\n" +
                            "</html>"
                    // The HTML string is loaded directly as UTF-8, with null base and history
                    // URLs.
                    webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null)
                    mWebView = webView
                }

                /**
                 * Uses the WebView's own print adapter and default PrintAttributes, so the system
                 * print UI lets the user choose the printer and page settings; the job is named
                 * "Document".
                 */
                private fun createWebPrintJob(webView: WebView) {
                    val printManager = con.getSystemService(Context.PRINT_SERVICE) as PrintManager
                    // Get a print adapter instance
                    val printAdapter = webView.createPrintDocumentAdapter("Document")
                    // Create a print job with name and adapter instance
                    printManager.print("Document", printAdapter, PrintAttributes.Builder().build())
                }

}
