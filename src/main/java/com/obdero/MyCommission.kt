/*
 * Shows a table of commission values per service and per day for a chosen date range of at most 15
 * days. onCreate sets both dates to today, wires two date pickers that rewrite the from and to
 * text views, and runs a first fetch; the search icon repeats it. getmycommission reads the range
 * back from the text views, counts its days and sends a GetMyCommission request whose JSON reply
 * reaches getearningres. getearningres rebuilds mycommissionarray as a row of day-of-month labels
 * followed by one row per returned entry, reading each day's value from keys named "D" plus the
 * day number, and hands the list to MyAdapter. The fields frdate, frday, fromday, diff, totaldays
 * and cal1 carry the range from getmycommission into getearningres.
 */
package com.obdero

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.Adapter.SampleTableAdapter
import com.obdero.GetSet.MyCommissionGeSe
import com.obdero.MyLedger.Constvalue
import com.obdero.databinding.MycommissionBinding
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

class MyCommission : LocationActivity() {

    var rv_rpt : RecyclerView? = null
    var data: ArrayList<String>? = null
    lateinit var commonGeSe: CommonGeSe
    var myCommissionGeSe: MyCommissionGeSe? = null
    var mycommissionarray = ArrayList<MyCommissionGeSe>()
    var search: ImageView? = null

    //from and to date
    private var fromyear = 0
    /**
     * frommonth and tomonth hold 1-based months, while Calendar and DatePickerDialog use 0-based
     * ones, hence the +1 on reading and the -1 when opening the dialogs.
     */
    private var frommonth = 0
    private var fromday = 0
    private var toyear = 0
    private var tomonth = 0
    private var today = 0
    var currentdate: String? = null
    /**
     * Parsing with this pattern also accepts the unpadded day and month strings this class builds,
     * and parse stops before the trailing space the pickers append.
     */
    val sdf = SimpleDateFormat("dd/MM/yyyy")
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    lateinit var cal: Calendar
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    /**
     * frdate is walked forward one day at a time while rows are built and is parsed again from the
     * range start after each row.
     */
    var frdate: Date? = null
    var tdate: Date? = null
    /**
     * Shared calendar used only to add one day to frdate during the column walks.
     */
    var cal1 = Calendar.getInstance()
    /**
     * Number of days in the range counting both ends; it sets the number of day columns.
     */
    var totaldays: Long = 0
    /**
     * Milliseconds from the from date to the to date, kept so getearningres can recount the days.
     */
    var diff: Long = 0
    /**
     * Day of month of the column being filled; it names both the header label and the "D" key read
     * from each reply row.
     */
    var frday: Int = 0

    lateinit var bindings : MycommissionBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindings = MycommissionBinding.inflate(layoutInflater)
        val root = bindings.root
        setUpWithView(root)
        initBackPress(this, null)
        val mTitle = resources.getString(R.string.txt_mycommission)
        useToolbar(mTitle)
        imgbackarrow = findViewById(com.norvalia.R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener { onBackPressedDispatcher?.onBackPressed() }
        Tv_fromdate = findViewById(R.id.setTrnFromdate)
        Tv_todate = findViewById(R.id.setTrnTodate)
        search = findViewById(R.id.imgsearch)
        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based, so one is added to store the calendar month number.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        toyear = fromyear
        tomonth = frommonth
        today = fromday

        currentdate = fromday.toString() + "/" + frommonth + "/" + fromyear + " -- " + today + "/" + tomonth + "/" + toyear
        // The range strings are built without zero padding, so day 5 of month 3 becomes "5/3/"
        // followed by the year.
        MyLedger.Constvalue.fromedate = fromday.toString() + "/" + frommonth + "/" + fromyear
        MyLedger.Constvalue.todate = today.toString() + "/" + tomonth + "/" + toyear
        try {
            frdate = sdf.parse(MyLedger.Constvalue.fromedate!!)
            tdate = sdf.parse(MyLedger.Constvalue.todate!!)
            // Both dates are today here, so diff is 0 and the first fetch covers one day.
            diff = tdate!!.time - frdate!!.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        Tv_fromdate!!.setText(MyLedger.Constvalue.fromedate)
        Tv_todate!!.setText(MyLedger.Constvalue.todate)

        Tv_fromdate!!.setOnClickListener {
            // The picker only updates the date parts and the text; nothing is fetched until search
            // is tapped.
            fromDatePickerDialog = DatePickerDialog(this@MyCommission, { view, year, monthofyear, dayofmonth ->
                fromday = dayofmonth
                frommonth = monthofyear + 1
                fromyear = year
                Tv_fromdate!!.setText(fromday.toString() + "/" + frommonth + "/" + fromyear + " ")
            }, fromyear, frommonth - 1, fromday)
            fromDatePickerDialog!!.show()
        }

        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(this@MyCommission, { view, year, monthofyear, dayofmonth ->
                today = dayofmonth
                tomonth = monthofyear + 1
                toyear = year
                Tv_todate!!.setText(today.toString() + "/" + tomonth + "/" + toyear + " ")
            }, toyear, tomonth - 1, today)
            toDatePickerDialog!!.show()
        }

        search!!.setOnClickListener { getmycommission() }

        // Initial fetch for today's one-day range.
        getmycommission()
    }

    private fun getmycommission() {
        // The text views are the source of the range, so whatever the pickers last wrote is what
        // gets sent.
        MyLedger.Constvalue.fromedate = Tv_fromdate!!.text.toString()
        MyLedger.Constvalue.todate = Tv_todate!!.text.toString()

        // range of the currently selected dates
        try {
            frdate = sdf.parse(MyLedger.Constvalue.fromedate!!)
            tdate = sdf.parse(MyLedger.Constvalue.todate!!)
            diff = tdate!!.time - frdate!!.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Example: a five-day range gives diff of four days in milliseconds, so totaldays = 4 + 1
        // = 5; rounding absorbs a day that is 23 or 25 hours long across a daylight-saving change.
        totaldays = Math.round(diff.toDouble() / TimeUnit.DAYS.toMillis(1)) + 1
        // The day columns start at the range's first day.
        frday = fromday
        // Over 15 days, no request is sent and the table keeps whatever it last showed.
        if (totaldays > 15){

            toastValidationMessage(this,"To watch my commission report more than 15 days please  use website", com.norvalia.R.drawable.error)
        } else {

            try {
                // The member code is sent empty; FD and TD carry the range strings exactly as read
                // from the text views.
                val req = "<REQTYPE>GMC</REQTYPE><MEMBERCODE></MEMBERCODE><FD>" + MyLedger.Constvalue.fromedate + "</FD><TD>" + MyLedger.Constvalue.todate + "</TD>"
                CommonWebservice(
                    this@MyCommission,
                    req, "GetMyCommission", "OtherService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            // The reply object reaches getearningres through the Websercall
                            // callback.
                            getearningres(jsonobj)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun getearningres(jsonobj: JSONObject) {
        // A new list is started first so a repeated search replaces the rows instead of appending to
        // them.
        mycommissionarray = ArrayList()
        try {
            // STCODE 0 leads to the table branch; any other code shows STMSG as an error and hides
            // the table.
            val st = jsonobj.getInt("STCODE")
            if (st == 0) {
                val stmsg = jsonobj.getJSONObject("STMSG")
                val newDataSet = stmsg.getJSONObject("NewDataSet")
                // Table arrives either as an array of rows or as a single object when only one row
                // exists, so both shapes are handled.
                if (newDataSet.get("Table") is JSONArray) {

                    val tableRows = newDataSet.getJSONArray("Table")

                    var i = 0
                    // The body runs at least once, so an empty Table array makes getJSONObject(0)
                    // throw; the outer catch logs it and no adapter is set.
                    do {

                        // The label row is added only on the first pass, before any data row, so
                        // it is always list row 0.
                        if (i == 0) {
                            // Date Row
                            myCommissionGeSe = MyCommissionGeSe()
                            myCommissionGeSe!!.ServiceName = "Service"
                            myCommissionGeSe!!.ServiceTotal = "Total"
                            data = ArrayList()
                            data!!.clear()

                            run {
                                var daycnt: Long = 0
                                // Example: a four-day range starting on day 30 of a 31-day month
                                // gives labels "30", "31", "1", "2".
                                while (daycnt < totaldays) {
                                    data!!.add(frday.toString())
                                    cal1.time = frdate
                                    cal1.add(Calendar.DATE, 1)
                                    frdate = cal1.time
                                    // Formatting with "dd" pads to two digits and parseInt drops
                                    // the padding, so labels and keys stay unpadded, as in "D1".
                                    frday = Integer.parseInt(android.text.format.DateFormat.format("dd", frdate).toString())
                                    daycnt++
                                }
                            }

                            // Resetting frdate and frday lets each data row walk the same dates
                            // from the range start; without it the next row would start past the
                            // range end.
                            frdate = sdf.parse(MyLedger.Constvalue.fromedate!!)
                            myCommissionGeSe!!.Discount = data!!
                            mycommissionarray.add(myCommissionGeSe!!)
                            frday = fromday
                        }
                        val tableRow = tableRows.getJSONObject(i)
                        myCommissionGeSe = MyCommissionGeSe()
                        myCommissionGeSe!!.ServiceName = tableRow.getString("ParaName")
                        myCommissionGeSe!!.ServiceTotal = tableRow.getString("Total")
                        data = ArrayList()
                        data!!.clear()

                        // Recounted from the same diff, so it matches the value getmycommission
                        // computed.
                        totaldays = Math.round(diff.toDouble() / TimeUnit.DAYS.toMillis(1)) + 1

                        var daycnt: Long = 0
                        while (daycnt < totaldays) {
                            // getString throws if a day key is absent, which abandons the whole
                            // reply in the outer catch.
                            data!!.add(tableRow.getString("D" + frday))
                            cal1.time = frdate
                            cal1.add(Calendar.DATE, 1)
                            frdate = cal1.time
                            frday = Integer.parseInt(android.text.format.DateFormat.format("dd", frdate).toString())
                            daycnt++
                        }
                        frdate = sdf.parse(MyLedger.Constvalue.fromedate!!)
                        myCommissionGeSe!!.Discount = data!!
                        mycommissionarray.add(myCommissionGeSe!!)
                        frday = fromday
                        i++
                    } while (i < tableRows.length())
                } else if (newDataSet.get("Table") is JSONObject) {
                    // With a single object the same two steps run once each: the label row, then
                    // one data row.
                    myCommissionGeSe = MyCommissionGeSe()
                    myCommissionGeSe!!.ServiceName = "Service"
                    myCommissionGeSe!!.ServiceTotal = "Total"
                    data = ArrayList()
                    data!!.clear()

                    totaldays = Math.round(diff.toDouble() / TimeUnit.DAYS.toMillis(1)) + 1

                    var daycnt: Long = 0
                    while (daycnt < totaldays) {
                        data!!.add(frday.toString())
                        cal1.time = frdate
                        cal1.add(Calendar.DATE, 1)
                        frdate = cal1.time
                        frday = Integer.parseInt(android.text.format.DateFormat.format("dd", frdate).toString())
                        daycnt++
                    }


                    frdate = sdf.parse(MyLedger.Constvalue.fromedate!!)
                    myCommissionGeSe!!.Discount = data!!
                    mycommissionarray.add(myCommissionGeSe!!)
                    frday = fromday

                    // The one data row is read directly as the Table object.
                    val tableRow = newDataSet.getJSONObject("Table")

                    myCommissionGeSe = MyCommissionGeSe()
                    myCommissionGeSe!!.ServiceName = tableRow.getString("ParaName")
                    myCommissionGeSe!!.ServiceTotal = tableRow.getString("Total")
                    data = ArrayList()
                    data!!.clear()

                    totaldays = Math.round(diff.toDouble() / TimeUnit.DAYS.toMillis(1)) + 1

                    var daycnt1: Long = 0
                    while (daycnt1 < totaldays) {
                        data!!.add(tableRow.getString("D" + frday))
                        cal1.time = frdate
                        cal1.add(Calendar.DATE, 1)
                        frdate = cal1.time
                        frday = Integer.parseInt(android.text.format.DateFormat.format("dd", frdate).toString())
                        daycnt1++
                    }
                    frdate = sdf.parse(MyLedger.Constvalue.fromedate!!)
                    myCommissionGeSe!!.Discount = data!!
                    mycommissionarray.add(myCommissionGeSe!!)
                    frday = fromday


                }


                // MyAdapter receives the day count and adds a name column and a total column
                // around the day columns.
                if (mycommissionarray.size > 0) {
                    bindings.discountTable.adapter = MyAdapter(this, mycommissionarray, totaldays.toInt())
                    bindings.discountTable.visibility = View.VISIBLE
                }
            } else {
                // On failure STMSG is read as a plain string, whereas on success it holds the
                // NewDataSet object.
                toastValidationMessage(this,jsonobj.getString("STMSG"), com.norvalia.R.drawable.error)
                bindings.discountTable.visibility = View.GONE
            }


        } catch (e: Exception) {
            // Any JSON or parse failure is only logged, leaving the screen as it was.
            e.printStackTrace()
        }

    }


    /**
     * Grid convention: row -1 and column -1 are the header row and name column; columns 0 to
     * totaldays-1 are days and column totaldays is the total.
     */
    class MyAdapter(context: Context,list: ArrayList<MyCommissionGeSe>, totaldays: Int) : SampleTableAdapter(context) {

        private val nameColumnWidth: Int
        private val dayColumnWidth: Int
        private val headerRowHeight: Int
        private val rowHeight: Int
        private var datacla: ArrayList<MyCommissionGeSe>
        private val finaltotaldays: Int

        init {
            datacla = list
            finaltotaldays = totaldays
            val resources = context.resources
            nameColumnWidth = resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._100sdp)
            dayColumnWidth = resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._50sdp)
            // The header row is only 1sdp tall because its cells are blank; the visible headings
            // come from list row 0, the label row.
            headerRowHeight = resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._1sdp)
            rowHeight = resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._60sdp)
            datacla = list
        }

        override fun getWidth(column: Int): Int {
            if (column == -1) {
                return nameColumnWidth
            }
            return dayColumnWidth
        }

        override fun getHeight(row: Int): Int {
            if (row == -1) {
                return headerRowHeight
            }
            return rowHeight
        }

        override fun getCellString(row: Int, column: Int): String {
            // An empty list shows every cell blank.
            if (datacla.size == 0) {
                return ""
            }
            // Every cell of the header row is blank, from the corner through the total column.
            if (row == -1) {
                if (column == -1) {
                    return ""
                }
                var i = 0
                while (i < finaltotaldays + 1) {
                    if (column == i) {
                        return ""
                    }
                    i++
                }
            }
            val distributor_data = datacla.get(row)
            if (column == -1) {
                return distributor_data.ServiceName
            }
            // Day column j reads the j-th entry of Discount, which getearningres filled in date
            // order from the range start.
            var j = 0
            while (j < finaltotaldays) {
                if (column == j) {
                    return distributor_data.Discount!!.get(j)
                }
                j++
            }
            // Example with four days: columns 0 to 3 show day values and column 4 shows
            // ServiceTotal.
            return if (column == finaltotaldays) distributor_data.ServiceTotal else ""
        }

        override fun getLayoutResource(row: Int, column: Int): Int {
            val viewType = getItemViewType(row, column)
            val layout: Int
            // Only view types 0 and 1 are produced by getItemViewType; any other value throws.
            when (viewType) {
                0 -> layout = R.layout.item_table1_header
                1 -> layout = R.layout.item_table1
                else -> throw RuntimeException("Exception In Table Generate")
            }
            return layout
        }

        override fun getRowCount(): Int {
            return datacla.size
        }

        override fun getColumnCount(): Int {
            // Day columns plus the total column; the name column at index -1 is not counted.
            return finaltotaldays + 1
        }

        override fun getViewTypeCount(): Int {
            return finaltotaldays + 2
        }

        /**
         * Negative rows are the header row, type 0; every list row is type 1.
         */
        override fun getItemViewType(row: Int, column: Int): Int {
            return if (row < 0) {
                0
            } else {
                1
            }
        }
    }
}
