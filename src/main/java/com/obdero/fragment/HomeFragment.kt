/*
 * Builds the home screen: four-column, non-scrolling icon grids filled from lists kept in
 * BaseActivity.Constvalue, the firm name, a news ticker, the balance and a banner slider. The icon
 * lists outlive the fragment, so onCreateView adds tiles to them from CommonGeSe.GeSe.rights and
 * the member level only when one of the five lists is null or empty. It then wraps each list in an
 * adapter whose tile click runs kycCallBack. Banners are fetched once per reqirebanner flag by
 * five AsyncBannerImageList tasks that append to a shared list, and the slider starts only once
 * that list holds exactly five images. Tapping the balance icon calls the GetBalance service and
 * stores the result in CommonGeSe.GeSe.bal, which onResume and a balance observer also copy into
 * the view.
 */
package com.obdero.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.norvalia.BaseActivity
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.BannerImagesGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.obdero.Adapter.CollectionSliderimage
import com.obdero.HomePage
import com.obdero.Loginlib
import com.obdero.R
import com.obdero.databinding.FragmentHomeBinding
import com.nornenix.adpter.HomePageAdapter
import org.json.JSONObject
import java.net.URL
import java.util.Timer
import java.util.TimerTask

/**
 * kycCallBack is run by every tile adapter built in onCreateView when a tile asks for KYC
 * handling.
 */
open class HomeFragment(var kycCallBack: () -> Unit) : Fragment() {

    /**
     * The system re-creates the fragment (rotation, process restore) with this one; KYC then goes
     * to the hosting home screen, as the pager's callback does.
     */
    constructor() : this({}) {
        // This replaces the empty lambda given to the primary constructor. If the host activity is
        // not a HomePage, the safe cast yields null and the callback does nothing.
        kycCallBack = { (activity as? HomePage)?.naviagteOrKyc() }
    }

    lateinit var transfermenulist: RecyclerView
    var homeActivity: HomePage = HomePage()
    lateinit var rechargelist: RecyclerView
    lateinit var paybilllist: RecyclerView
    lateinit var otherutilist: RecyclerView
    lateinit var bookinglist: RecyclerView
    lateinit var rvMoneyTrans: RecyclerView
    var whatsappfab: FloatingActionButton? = null
    lateinit var mtTransCard: CardView
    /**
     * This is read once, when the fragment object is built, so a later change to stmsg shows up
     * only in a newly created fragment.
     */
    var newsInfo: String = CommonGeSe.GeSe.stmsg
    var timer: Timer? = null
    /**
     * This is the next page index for the slideshow. It wraps from 5 back to 0, so it stays within
     * the five banner pages.
     */
    private var current_position = 0

    var baseActivity: BaseActivity? = null
    private var loginlib: Loginlib? = null
    var lv: AdapterHomepageGeSe? = null
    var requestId: String = ""

    var tokenId: String? = null
    var txtmoney: TextView? = null

    var textViewMarqToLeft: TextView? = null
    var vpslider: ViewPager? = null
    lateinit var bindings: FragmentHomeBinding
    var image = true
    var logourl: String? = null
    var envirenment: String? = null
    var mobileno: String? = null
    var Userno: String = ""
    private var bannerImagesarraylist: List<BannerImagesGeSe>? = null
    var imgbal: ImageView? = null
    var rechargeiconArray: ArrayList<AdapterHomepageGeSe>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The binding is inflated without the container. It must be set before onResume and the
        // balance callbacks touch txtBalance.
        bindings = FragmentHomeBinding.inflate(layoutInflater)
        val root = bindings.root
        bannerImagesarraylist = ArrayList()
        transfermenulist = root.findViewById(R.id.rv_transfermoney)
        rechargelist = root.findViewById(R.id.rv_recharge)
        paybilllist = root.findViewById(R.id.rv_paybill)
        otherutilist = root.findViewById(R.id.rv_otherutility)
        bookinglist = root.findViewById(R.id.rv_booking)
        whatsappfab = root.findViewById(R.id.fab_whatsapp)
        rvMoneyTrans = root.findViewById(R.id.rvMoneyTrans)
        mtTransCard = root.findViewById(R.id.mtTransCard)
        txtmoney = root.findViewById(R.id.txt_transfermoney)
        textViewMarqToLeft = root.findViewById(R.id.home_foter)
        imgbal = root.findViewById(R.id.img_bal)
        vpslider = root.findViewById(R.id.viewpager)

        val imgloop = arrayListOf<ImageView>()
        val grid = root.findViewById<CardView>(R.id.gridview_recharge)
        loginlib = Loginlib(requireContext())
        baseActivity = BaseActivity()

        whatsappfab?.setOnClickListener {
            // The chat link is built from CommonGeSe.GeSe.chatTitle after a fixed prefix and
            // opened by whatever app handles ACTION_VIEW for that URL.
            val url = "https://wa.me/+91 ${CommonGeSe.GeSe.chatTitle}"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        }

        // imgbal is looked up by id above and dereferenced with !!, so the layout must contain
        // img_bal.
        imgbal!!.setOnClickListener {
            try {
                baseActivity!!.CommonWebservice(
                    requireContext(), "<REQTYPE>BAL</REQTYPE>", "GetBalance",
                    "service.asmx", object : Websercall {
                        // When STCODE is 0, STMSG is an object holding BALANCE and an optional OS.
                        // Any other code means STMSG is an error text, which is shown as a toast.
                        // A JSON error is printed and leaves the stored balance unchanged.
                        override fun websercallback(jsonobj: JSONObject) {
                            try {
                                if (jsonobj.getInt("STCODE") == 0) {
                                    val jsonArray = jsonobj.getJSONObject("STMSG")
                                    CommonGeSe.GeSe.bal =
                                        jsonArray.getString("BALANCE")
                                    // If OS is absent, outstanding keeps its previous value.
                                    if (jsonArray.has("OS"))
                                        CommonGeSe.GeSe.outstanding =
                                            jsonArray.getString("OS")

                                    bindings.txtBalance.text = CommonGeSe.GeSe.bal

                                } else {
                                    baseActivity!!.toastValidationMessage(
                                        requireContext(),
                                        jsonobj.getString("STMSG"),
                                        com.norvalia.R.drawable.error
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                )

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // reqirebanner is cleared right after the five downloads start, so a recreated fragment
        // never fetches again, even while those downloads are still running. The base address
        // comes from the system property obdero.server, or the fixed default host, and the file
        // names 011 to 015 are fixed.
        if (BaseActivity.Constvalue.reqirebanner) {

            val path = (System.getProperty("obdero.server") ?: "https://www.bannerhost.example/") +
                "Web/Images/Front/slider/"
            AsyncBannerImageList("${path}011.jpg", vpslider, requireActivity()).execute()
            AsyncBannerImageList("${path}012.jpg", vpslider, requireActivity()).execute()
            AsyncBannerImageList("${path}013.jpg", vpslider, requireActivity()).execute()
            AsyncBannerImageList("${path}014.jpg", vpslider, requireActivity()).execute()
            AsyncBannerImageList("${path}015.jpg", vpslider, requireActivity()).execute()

            BaseActivity.Constvalue.reqirebanner = false

        } else
            if (CommonGeSe.bannergese.bannerImagesGeSe == null) {
                vpslider!!.visibility = View.GONE
            } else {
                if (CommonGeSe.bannergese.bannerImagesGeSe!!.size == 5) {
                    val sliderimage = CollectionSliderimage(
                        CommonGeSe.bannergese.bannerImagesGeSe!!, requireContext()
                    )

                    vpslider!!.adapter = sliderimage
                    createslideshow()
                } else
                    vpslider!!.visibility = View.GONE

            }

        // Rebuild the icon lists when any of them is missing or empty
        if (BaseActivity.Constvalue.homeiconArray == null
            || BaseActivity.Constvalue.homeiconArray!!.size == 0
            || BaseActivity.Constvalue.digitalbankiconArray == null
            || BaseActivity.Constvalue.digitalbankiconArray!!.size == 0
            || BaseActivity.Constvalue.rechargeiconArray == null
            || BaseActivity.Constvalue.rechargeiconArray!!.size == 0
            || BaseActivity.Constvalue.bookingiconArray == null
            || BaseActivity.Constvalue.bookingiconArray!!.size == 0
            || BaseActivity.Constvalue.otherutilityiconArray == null
            || BaseActivity.Constvalue.otherutilityiconArray!!.size == 0
        ) {
            // Every tile below is appended with !! on its list, after whatever these two calls
            // leave in the lists, so each list must be non-null by then. rights must be non-null
            // as well.
            loginlib!!.setHashMap()
            loginlib!!.setFunctions()

            // Rights are matched as exact strings. One credit card tile is added if any of these
            // three codes is present.
            var creditcard = checkArray(CommonGeSe.GeSe.rights!!, "459")
            var debitcard = checkArray(CommonGeSe.GeSe.rights!!, "472")
            var service = checkArray(CommonGeSe.GeSe.rights!!, "487")

            if (creditcard || debitcard || service) {
                lv = AdapterHomepageGeSe()
                lv!!.id = com.norvalia.R.drawable.creditcard
                lv!!.name = resources.getString(R.string.creditcard)
                BaseActivity.Constvalue.rechargeiconArray!!.add(lv!!)
            }

            // Right 424 adds three tiles to the digital bank list, in this order.
            if (checkArray(CommonGeSe.GeSe.rights!!, "424")) {
                lv = AdapterHomepageGeSe()
                lv!!.id = R.drawable.ic_aeps
                lv!!.name = resources.getString(com.norvalia.R.string.txt_cashdeposite)
                BaseActivity.Constvalue.digitalbankiconArray!!.add(lv!!)

                lv = AdapterHomepageGeSe()
                lv!!.id = R.drawable.ic_balen
                lv!!.name = resources.getString(com.norvalia.R.string.txt_balanceen)
                BaseActivity.Constvalue.digitalbankiconArray!!.add(lv!!)

                lv = AdapterHomepageGeSe()
                lv!!.id = R.drawable.ic_mini
                lv!!.name = resources.getString(com.norvalia.R.string.txt_minisate)
                BaseActivity.Constvalue.digitalbankiconArray!!.add(lv!!)
            }

            if (checkArray(CommonGeSe.GeSe.rights!!, "467")) {

                lv = AdapterHomepageGeSe()
                lv!!.id = com.norvalia.R.drawable.adhar
                lv!!.name = resources.getString(R.string.txt_adharatm)
                BaseActivity.Constvalue.digitalbankiconArray!!.add(lv!!)
            }
            if (checkArray(CommonGeSe.GeSe.rights!!, "482")) {

                lv = AdapterHomepageGeSe()
                lv!!.id = R.drawable.ic_live_aeps
                lv!!.name = resources.getString(R.string.txt_aeps)
                BaseActivity.Constvalue.digitalbankiconArray!!.add(lv!!)
            }
            // The KYC upload tile appears only when the stored mobile number equals exactly this
            // string.
            if (CommonGeSe.GeSe.mobno.equals("9999999999")) {
                lv = AdapterHomepageGeSe()
                lv!!.id =  com.norvalia.R.drawable.ic_qrcode
                lv!!.name = resources.getString(R.string.txt_kyc_upload)
                BaseActivity.Constvalue.digitalbankiconArray!!.add(lv!!)
            }

            // Members at RTLevel or above get three fixed utility tiles, plus a fourth only with
            // right 605. For example, a membertype equal to RTLevel passes this test.
            if (CommonGeSe.GeSe.membertype >= CommonGeSe.GeSe.RTLevel) {

                lv = AdapterHomepageGeSe()
                lv!!.id = com.norvalia.R.drawable.ic_gift
                lv!!.name = resources.getString(R.string.txt_giftvoucher)
                BaseActivity.Constvalue.otherutilityiconArray!!.add(lv!!)

                lv = AdapterHomepageGeSe()
                lv!!.id = R.drawable.ic_vipnumber
                lv!!.name = resources.getString(R.string.vipnuber)
                BaseActivity.Constvalue.otherutilityiconArray!!.add(lv!!)

                lv = AdapterHomepageGeSe()
                lv!!.id = com.norvalia.R.drawable.ic_ecommerce
                lv!!.name = resources.getString(com.norvalia.R.string.ecommerce)
                BaseActivity.Constvalue.otherutilityiconArray!!.add(lv!!)

                if (checkArray(CommonGeSe.GeSe.rights!!, "605")) {
                    lv = AdapterHomepageGeSe()
                    lv!!.id = R.drawable.ic_other_utility
                    lv!!.name = resources.getString(com.norvalia.R.string.live_other_utilities)
                    BaseActivity.Constvalue.otherutilityiconArray!!.add(lv!!)
                }
            }
            if (checkArray(CommonGeSe.GeSe.rights!!, "610")) {
                lv = AdapterHomepageGeSe()
                lv!!.id = R.drawable.clubassociation
                lv!!.name = resources.getString(com.norvalia.R.string.clubandassociation)
                BaseActivity.Constvalue.rechargeiconArray!!.add(lv!!)
            }

            // These headers are made visible only when the lists are rebuilt. The member-level
            // check further down may hide them again.
            bindings.mtcardview.visibility = View.VISIBLE
            bindings.txtRecharge.visibility = View.VISIBLE
        }
        // A grid gets an adapter only when its list exists and the fragment is attached. Otherwise
        // the adapter is null and the grid stays empty. Note that paybilllist shows
        // rechargeiconArray.
        val rechargeAdapter =
            if (BaseActivity.Constvalue.rechargeiconArray != null && context != null)
                HomePageAdapter(
                    context!!,
                    BaseActivity.Constvalue.rechargeiconArray
                ) { kycCallBack() }
            else null

        // Vertical scrolling is turned off, so each grid lays out all its rows inside the page
        // instead of scrolling on its own.
        paybilllist.layoutManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean = false
        }
        paybilllist.itemAnimator = DefaultItemAnimator()
        paybilllist.adapter = rechargeAdapter

        val otherUtilityAdapter =
            if (BaseActivity.Constvalue.otherutilityiconArray != null && context != null)
                HomePageAdapter(
                    context!!,
                    BaseActivity.Constvalue.otherutilityiconArray
                ) { kycCallBack() }
            else null

        otherutilist.layoutManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean = false
        }
        otherutilist.itemAnimator = DefaultItemAnimator()
        otherutilist.adapter = otherUtilityAdapter

        val bookingAdapter = if (BaseActivity.Constvalue.bookingiconArray != null && context != null)
            HomePageAdapter(
                context!!,
                BaseActivity.Constvalue.bookingiconArray
            ) { kycCallBack() }
        else null

        bookinglist.layoutManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean = false
        }
        bookinglist.itemAnimator = DefaultItemAnimator()
        bookinglist.adapter = bookingAdapter

        // A money transfer tile is put at index 0 when both digital lists are non-empty. Because
        // the list is shared across recreations, checking the name at index 0 stops the tile from
        // being inserted a second time.
        if (BaseActivity.Constvalue.digitalbankiconArray != null && BaseActivity.Constvalue.digitalMoneybankiconArray != null
            && BaseActivity.Constvalue.digitalMoneybankiconArray!!.isNotEmpty() && BaseActivity.Constvalue.digitalbankiconArray!!.isNotEmpty()
            && BaseActivity.Constvalue.digitalbankiconArray!![0].getName() != getString(com.norvalia.R.string.common_mtransfer)
        ) {
            val moneyTransferTile = AdapterHomepageGeSe()
            moneyTransferTile.name = getString(com.norvalia.R.string.common_mtransfer)
            moneyTransferTile.id = R.drawable.ic_mttransfer
            BaseActivity.Constvalue.digitalbankiconArray!!.add(0, moneyTransferTile)
        }
        // The top transfer grid uses Adpterhomtopicon, with the same KYC callback as the other
        // grids.
        val transferMenuAdapter =
            if (BaseActivity.Constvalue.digitalbankiconArray != null && context != null) Adpterhomtopicon(
                context!!, BaseActivity.Constvalue.digitalbankiconArray
            ) { kycCallBack() } else null

        transfermenulist.layoutManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean = false
        }
        transfermenulist.itemAnimator = DefaultItemAnimator()
        transfermenulist.adapter = transferMenuAdapter

        val adapter = if (BaseActivity.Constvalue.homeiconArray != null && context != null)
            HomePageAdapter(
                context!!,
                BaseActivity.Constvalue.homeiconArray
            ) { kycCallBack() }
        else null

        rechargelist.layoutManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean = false
        }
        rechargelist.itemAnimator = DefaultItemAnimator()
        rechargelist.adapter = adapter

        // Any member type other than exactly RTLevel hides the recharge, money transfer, other
        // utility and booking sections. It also gets a last top-up tile in homeiconArray, which
        // must be non-null here.
        if (CommonGeSe.GeSe.membertype != CommonGeSe.GeSe.RTLevel) {
            grid.visibility = View.GONE
            bindings.mtcardview.visibility = View.GONE
            bindings.mtTransCard.visibility = View.GONE
            bindings.txtRecharge.visibility = View.GONE
            bindings.gridviewRecharge.visibility = View.GONE
            bindings.gridviewOtherutili.visibility = View.GONE
            bindings.gridviewBooking.visibility = View.GONE

            // The list lives in Constvalue and outlives this view, so the tile is added only once.
            if (BaseActivity.Constvalue.homeiconArray!!.none { it.getName() == resources.getString(R.string.lasttopup) }) {
                lv = AdapterHomepageGeSe()
                lv!!.id = R.drawable.ic_myledger
                lv!!.name = resources.getString(R.string.lasttopup)
                BaseActivity.Constvalue.homeiconArray!!.add(lv!!)
            }

        }

        bindings.txtFirmname.text = CommonGeSe.GeSe.firm

        // An empty news text hides the ticker. A TextView marquee scrolls only while the view is
        // selected and single-line, so both are set before the text.
        if (newsInfo == "") {
            textViewMarqToLeft?.visibility = View.GONE
        } else {
            textViewMarqToLeft?.isSelected = true
            textViewMarqToLeft?.isSingleLine = true
            textViewMarqToLeft?.text = newsInfo
        }

        // Whenever a non-empty value is emitted, the observer writes the stored
        // CommonGeSe.GeSe.bal into the view, not the emitted value. observeForever has no
        // lifecycle owner, so it keeps running after the view goes away.
        CommonGeSe.GeSe.newBalanceObv.observeForever { bal ->

            if (!bal.isNullOrEmpty() && bindings.txtBalance != null) {

                bindings.txtBalance.text = CommonGeSe.GeSe.bal

            }
        }

        return root
    }

    override fun onResume() {
        super.onResume()
        // The balance is refreshed each time the screen returns, because it may have changed on
        // another screen.
        bindings.txtBalance.text = CommonGeSe.GeSe.bal
    }

    /**
     * The match is case-sensitive and exact, so "0459" does not match "459". An empty list always
     * gives false.
     */
    fun checkArray(arr: ArrayList<String>, targetValue: String): Boolean {

        return arr.contains(targetValue);
    }

    /**
     * A Handler built with no arguments posts to the thread that created it, which is the main
     * thread when called from onCreateView. The pages shown are 0,1,2,3,4,0… because the old value
     * is used before the increment. For example, at 5 the index resets to 0, page 0 is shown and
     * the counter becomes 1.
     */
    open fun createslideshow() {
        val handler = Handler()
        val Update = Runnable {
            if (current_position == 5) {
                current_position = 0
            }
            vpslider!!.setCurrentItem(current_position++, true)
        }

        timer = Timer()
        // The first move comes after 300 ms, then one every 7000 ms. TimerTask runs on the Timer's
        // own thread, so the page change is posted to the handler instead of touching the pager
        // directly.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                handler.post(Update)
            }
        }, 300, 7000)
    }

    /**
     * This overload drives a pager passed in by the banner task and makes it visible, since
     * onCreateView may have hidden it.
     */
    open fun createslideshow(viewPager: ViewPager) {
        val handler = Handler()
        val Update = Runnable {
            if (current_position == 5) {
                current_position = 0
            }
            viewPager.setCurrentItem(current_position++, true)
        }

        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                handler.post(Update)
            }
        }, 300, 7000)
        viewPager.visibility = View.VISIBLE
    }

    /**
     * Each task downloads one banner image and appends it to the shared banner list. vpslider must
     * be non-null, or constructing the task throws.
     */
    private class AsyncBannerImageList(
        var imageURL: String, vpslider: ViewPager?, con: Context
    ) : AsyncTask<Void, Void, Bitmap?>() {

        val viewPager: ViewPager = vpslider!!
        val context: Context = con

        override fun doInBackground(vararg params: Void?): Bitmap? {
            // The stream is decoded as a bitmap. Null is returned when the download fails (no
            // network, a timeout, a missing image), when decoding fails or when
            // Constvalue.bannerImagesarraylist is null, and nothing is added then.
            try {
                // use closes the stream after decoding, even when decoding throws.
                val imageStream = URL(imageURL).openStream()
                if (imageStream != null) {
                    val bitmap = imageStream.use { BitmapFactory.decodeStream(it) }
                    if (bitmap != null && BaseActivity.Constvalue.bannerImagesarraylist != null)
                        return bitmap
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * This is a separate fragment instance that is never attached to an activity. It only runs
         * createslideshow(viewPager), so that slideshow's timer and position counter belong to
         * this instance, not to the fragment on screen.
         */
        var homeFragment = HomeFragment {
        }

        /**
         * The list order follows the order in which downloads finish, not the file names. The
         * slider is built only by the task whose image makes the count exactly five. For example,
         * if one download fails the count stops at 4, no slider starts, and no retry happens
         * because reqirebanner is already cleared.
         */
        override fun onPostExecute(bitmap: Bitmap?) {
            (context as AppCompatActivity).runOnUiThread {
                if (bitmap != null) {
                    val bannerimg = BannerImagesGeSe()
                    bannerimg.imagebitmape = bitmap
                    // doInBackground returned a bitmap only if this list was non-null at that
                    // moment, which this !! relies on.
                    BaseActivity.Constvalue.bannerImagesarraylist!!.add(bannerimg)
                    CommonGeSe.bannergese.bannerImagesGeSe =
                        BaseActivity.Constvalue.bannerImagesarraylist

                    if (CommonGeSe.bannergese.bannerImagesGeSe != null && CommonGeSe.bannergese.bannerImagesGeSe!!.size == 5) {
                        val sliderimage = CollectionSliderimage(
                            CommonGeSe.bannergese.bannerImagesGeSe!!, context
                        )
                        this.viewPager.adapter = sliderimage
                        homeFragment.createslideshow(viewPager)
                    }
                }
            }
        }

    }
}
