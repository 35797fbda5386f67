/*
 * Builds a transaction report screen where a tab strip over a ViewPager shows one
 * TransactionReportFragment per service category. Each fragment is created with the current
 * from/to date text and a status code. The date fields start at today, and their pickers only
 * rewrite the field text. Nothing reloads until the search icon or a status pick calls
 * setupViewPager, which copies the field text into the shared Constvalue object and swaps in a new
 * adapter of fresh fragments. Storage permissions, plus location permissions on Android Q and
 * later, are requested at start if missing.
 */
package com.obdero

import android.Manifest
import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.TrnReportStatusGeSe
import com.google.android.material.tabs.TabLayout
import com.obdero.Adapter.SpinnerAdapter
import com.obdero.fragment.TransactionReportFragment

import java.util.Calendar

class TransactionReport : BaseActivity() {
    /**
     * Each index of this array becomes the pos argument of its fragment and the tab title, so
     * reordering entries changes which position each category's fragment receives.
     */
    private val tabArray = arrayOf<String>(
        "All Services",
        "Mobile Recharge",
        "DTH",
        "PostPaid",
        "Electricity Bill",
        "Landline Bill",
        "Gas Bill",
        "Insurance",
        "Emi",
        "Water Bill",
        "Fastag",
        "Other Utilities",

        )
    private var viewPager: ViewPager? = null
    var search: ImageView? = null
    var Tv_todate: TextView? = null
    var Tv_fromdate: TextView? = null
    /**
     * These date parts keep 1-based months, while DatePickerDialog works with 0-based months,
     * hence the +1 when reading from a picker and the -1 when opening one.
     */
    private var today = 0
    private var tomonth = 0
    private var toyear = 0
    private var fromday = 0
    private var frommonth = 0
    private var fromyear = 0
    private val Status = ""
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    lateinit var cal: Calendar
    lateinit var commonGeSe: CommonGeSe
    var mData: ArrayList<TrnReportStatusGeSe> = ArrayList()
    private var sp_status: TextView? = null
    var StatusArray: ArrayList<String> = ArrayList()
    private val StatusI = HashMap<String, String>()
    var currentdate: String? = null
    /**
     * These are the labels shown in the status dialog; status_dialog matches the tapped label
     * against these exact strings, ignoring case, to choose a status code.
     */
    var mtStatus = arrayOf<String>(
        "All Status",
        "Success",
        "Provider Fail",
        "System Fail",
        "Hold",
        "Refund",
        "Under Queue"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_transaction_report)
        initBackPress(this, null)
        useToolbar(resources.getString(com.norvalia.R.string.trn_report))
        val img_backarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        setImgbackarrow(img_backarrow)
        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView

        // Tapping the back arrow routes through the back-press dispatcher, so any callbacks
        // registered there run as for a system back press.
        getImgbackarrow()!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        // Android Q and later ask for read storage and both location permissions; older versions
        // ask for write and read storage instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PERMISSIONS = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            )

        } else {
            PERMISSIONS = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
            )
        }

        // The permission request uses request code 1 and is only made when at least one listed
        // permission is not yet granted.
        if (!hasPermissions(this, *PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1)
        }

        viewPager = findViewById<View>(R.id.pager) as ViewPager
        sp_status = findViewById(R.id.trStatus)

        tabLayout = findViewById<View>(R.id.tabs) as TabLayout
        // Tab titles come from the pager adapter's getPageTitle, which means they are the tabArray
        // entries added in setupViewPager.
        tabLayout?.setupWithViewPager(viewPager)
        if (tabLayout != null) {
            tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // This keeps the pager on the selected tab; the when block below only logs the
                    // index and changes no state.
                    viewPager?.setCurrentItem(tab.position)

                    when (tab.position) {
                        0 -> Log.e("TAG", "TAB1")

                        1 -> Log.e("TAG", "TAB2")

                        2 -> Log.e("TAG", "TAB3")

                        3 -> Log.e("TAG", "TAB4")

                        4 -> Log.e("TAG", "TAB5")

                        5 -> Log.e("TAG", "TAB6")

                        6 -> Log.e("TAG", "TAB7")

                        7 -> Log.e("TAG", "TAB8")

                        8 -> Log.e("TAG", "TAB9")

                        9 -> Log.e("TAG", "TAB10")

                        10 -> Log.e("TAG", "TAB11")

                        11 -> Log.e("TAG", "TAB12")
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        }

        // Both dates start as today in day/month/year form with no zero padding, so day 5 of
        // Calendar month index 2 becomes "5/3/" followed by the year.
        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        Constvalue.todate = "$today/$tomonth/$toyear"
        Tv_fromdate!!.text = Constvalue.fromedate
        Tv_todate!!.text = Constvalue.todate
        Tv_fromdate!!.setOnClickListener(View.OnClickListener {
            // A new picker is built on every tap and opens at the last chosen from-date,
            // converting the stored month back to 0-based.
            fromDatePickerDialog = DatePickerDialog(
                this,
                { view, year, monthOfYear, dayOfMonth ->
                    fromday = dayOfMonth
                    frommonth = monthOfYear + 1
                    fromyear = year
                    // The written text ends with a trailing space, and setupViewPager later reads
                    // this text rather than the int fields, so the date passed to fragments
                    // carries that space.
                    Tv_fromdate!!.setText("$fromday/$frommonth/$fromyear ")
                }, fromyear, frommonth - 1, fromday
            )
            fromDatePickerDialog!!.show()
        })
        Tv_todate!!.setOnClickListener(View.OnClickListener {
            // This mirrors the from-date picker but updates the to-date fields and text.
            toDatePickerDialog = DatePickerDialog(
                this,
                { view, year, monthOfYear, dayOfMonth ->
                    today = dayOfMonth
                    tomonth = monthOfYear + 1
                    toyear = year
                    Tv_todate!!.setText("$today/$tomonth/$toyear ")
                }, toyear, tomonth - 1, today
            )
            toDatePickerDialog!!.show()
        })
        // StatusI maps each resource label to its index as a string, so the third entry maps to
        // "2"; StatusArray keeps the labels in the same order.
        val statusOption: Array<String> = resources.getStringArray(com.norvalia.R.array.statusOption)
        for (j in statusOption.indices) {
            StatusI[statusOption[j]] = j.toString()
            StatusArray.add(statusOption[j])
        }
        // Matches the default Constvalue.selectedStatus of "-1", which means all statuses.
        sp_status!!.text = "All Status"
        // Constvalue is a process-wide object, so the status is reset here; otherwise a choice
        // from an earlier visit would carry over into the first load.
        Constvalue.selectedStatus = "-1"




        sp_status!!.setOnClickListener {
            status_dialog(sp_status!!)
        }
        // This is the initial load, and the search icon reruns the same build using whatever date
        // text the fields hold at that moment.
        setupViewPager(viewPager!!)
        search!!.setOnClickListener(View.OnClickListener { setupViewPager(viewPager!!) })
    }



    /**
     * Opens a list dialog of mtStatus labels; a pick sets the label on spStatus, stores the
     * matching code and rebuilds the pager at once.
     */
    private fun status_dialog(spStatus: TextView) {
        val dialog = Dialog(this@TransactionReport)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.norvalia.R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val listView: ListView = dialog.findViewById(com.norvalia.R.id.product_listview)
        listView.setAdapter(
            ArrayAdapter(
                this@TransactionReport,
                android.R.layout.simple_list_item_1,
                mtStatus
            )
        )
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, itemView, position, id ->
                val text: String = (itemView as TextView).getText().toString()
                spStatus.text = text
                // Codes follow mtStatus order, so "Hold" at index 4 gives "4". Any label not
                // matched here falls back to "-1", the same as "All Status".
                if (text.equals("All Status", ignoreCase = true)) {
                    Constvalue.selectedStatus = "-1"
                } else if (text.equals("Success", ignoreCase = true)) {
                    Constvalue.selectedStatus = "1"
                } else if (text.equals("Provider Fail", ignoreCase = true)) {
                    Constvalue.selectedStatus = "2"
                } else if (text.equals("System Fail", ignoreCase = true)) {
                    Constvalue.selectedStatus = "3"
                } else if (text.equals("Hold", ignoreCase = true)) {
                    Constvalue.selectedStatus = "4"
                } else if (text.equals("Refund", ignoreCase = true)) {
                    Constvalue.selectedStatus = "5"
                } else if (text.equals("Under Queue", ignoreCase = true)) {
                    Constvalue.selectedStatus = "6"
                } else {
                    Constvalue.selectedStatus = "-1"
                }
                setupViewPager(viewPager!!)
                dialog.dismiss()
            }
        listView.isTextFilterEnabled = true
        dialog.show()
    }

    /**
     * Every call creates a new adapter with one new fragment per tab and replaces the pager's
     * adapter. All fragments receive the same dates and status, each with reportCached "0".
     */
    private fun setupViewPager(viewPager: ViewPager) {
        Constvalue.fromedate = Tv_fromdate!!.text.toString()
        Constvalue.todate = Tv_todate!!.text.toString()
        val adapter = ViewPagerAdapter(supportFragmentManager)
        for (tab in tabArray.indices) {
            // This instance only serves to call newInstance; the fragment that newInstance returns
            // is the one added to the adapter.
            transactionReportFragment = TransactionReportFragment()
            adapter.addFrag(
                transactionReportFragment.newInstance(
                    pos = tab,
                    reportCached = "0",
                    fromedate = Constvalue.fromedate,
                    todate = Constvalue.todate,
                    selectedStatus = Constvalue.selectedStatus
                ), tabArray[tab]
            )
        }
        viewPager.adapter = adapter
    }

    /**
     * This singleton holds state for the whole process, shared between this screen and any code
     * that reads it; the two lists are not touched in this file.
     */
    object Constvalue {
        var fromedate: String = ""
        var todate: String = ""
        val trnstatusList: ArrayList<TrnReportStatusGeSe> = ArrayList()
        var alltrnstatusList: ArrayList<TrnReportStatusGeSe> = ArrayList()
        /**
         * "-1" stands for all statuses, while "1" to "6" follow the mtStatus order.
         */
        var selectedStatus: String = "-1"
    }

    /**
     * The adapter keeps two parallel lists, and addFrag appends to both so title i always belongs
     * to fragment i. The manager must not be null, because of the !! in the constructor.
     */
    private class ViewPagerAdapter(manager: FragmentManager?) :
        FragmentPagerAdapter(manager!!) {
        private val mFragmentList: MutableList<Fragment> = ArrayList()
        private val mFragmentTitleList: MutableList<String> = ArrayList()

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }


        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFrag(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitleList[position]
        }
    }

    private lateinit var transactionReportFragment: TransactionReportFragment
    var aa: SpinnerAdapter? = null

    /**
     * This property is assigned in onCreate before hasPermissions reads it; reading it earlier
     * would throw.
     */
    private lateinit var PERMISSIONS: Array<String>
    private var tabLayout: TabLayout? = null

}
