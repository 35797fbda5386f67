/*
 * Shows a single-column list of the report menus the current user has rights for, with the action
 * bar tinted from a server-supplied colour. Three parallel arrays (names, menu codes, icons) are
 * matched by position into a code-keyed map, which is then filtered against the user's rights to
 * build the adapter list. The map must be built before filtering, so onCreate calls setHashMap
 * before setFunctions. On back, the activity either closes the session and returns a result, or
 * goes back to the home page.
 */
package com.nornenix

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nornenix.BeansLib.MenuDetail
import com.nornenix.BeansLib.NPHomepageGeSe
import com.nornenix.BeansLib.NPResponseString
import com.nornenix.adpter.NPAdapterReport
import com.nornenix.interface_.WebCallback

import org.json.JSONObject

class NPReportList : MainActivity() {
    /**
     * Menu code to name/icon entry, filled by setHashMap; setFunctions looks up each granted code
     * here.
     */
    var RTMenuDefault: HashMap<String, MenuDetail>? = null
    var rt_md: MenuDetail? = null
    lateinit var menuCode: Array<String>
    var OtherlistArray: ArrayList<NPHomepageGeSe>? = null
    /**
     * Icons of granted menus packed from index 0; slots past the last granted menu keep the zero
     * the IntArray starts with.
     */
    lateinit var drawableFetch: IntArray

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.npactivity_reportlist)
        val color = Color.parseColor(NPResponseString.getNpcolour())
        val background: Drawable = ColorDrawable(color)
        supportActionBar!!.setBackgroundDrawable(background)
        setHashMap()
        setFunctions()
    }

    private fun checkArray(arr: Array<String>, targetValue: String): Boolean {
        return arr.toList().contains(targetValue)
    }

    /**
     * Position i of the names, icons and codes arrays describes the same menu, so reordering one
     * array without the others pairs codes with the wrong name or icon.
     */
    private fun setHashMap() {
        RTMenuDefault = HashMap<String, MenuDetail>()
        val names = addedRTHomeList()
        for (i in 0 until names.size) {
            rt_md = MenuDetail()
            rt_md!!.setMenuName(names[i])
            rt_md!!.setImageId(RTDrwableListThemeDefault().get(i))
            RTMenuDefault!!.put(RTMenuCode().get(i), rt_md!!)
        }
    }

    /**
     * If the rights contain only "912" and "918", the first loop writes the wallet name and icon
     * into slot 0 and the settlement ones into slot 1. Slots 2 to 7 of sOne keep their old names,
     * but their drawableFetch value stays 0.
     */
    private fun setFunctions() {
        var index: Int
        var granted: Int
        val sOne = addedRTHomeList()
        drawableFetch = IntArray(RTDrwableListThemeDefault().size)
        index = 0
        granted = 0
        Log.e("SET_FUNCTION_MENU-->", "setFunctions: " + NPResponseString.getNPRights())
        // Keep only the menus the user has rights for, packed at the front of the arrays
        while (index < sOne.size) {
            var rtd: MenuDetail? = null
            if (checkArray(NPResponseString.getNPRights() as Array<String>, RTMenuCode().get(index))) {
                if (RTMenuDefault != null) {
                    rtd = RTMenuDefault!!.get(RTMenuCode().get(index))
                }
                // Overwriting sOne in place works because addedRTHomeList builds a new array on
                // each call.
                sOne[granted] = rtd!!.getMenuName()!!
                drawableFetch[granted] = rtd.getImageId()
                granted++
            }
            index++
        }
        index = 0
        OtherlistArray = ArrayList<NPHomepageGeSe>()
        while (index < sOne.size) {
            // A zero icon marks a slot that the first loop did not fill, so the old names left in
            // later slots of sOne are skipped here.
            if (drawableFetch[index] != 0) {
                setHgese(NPHomepageGeSe())
                hgese!!.setName(sOne[index])
                hgese!!.setId(drawableFetch[index])
                OtherlistArray!!.add(hgese!!)
            }
            index++
        }
        for (f in OtherlistArray!!) {
            Log.e("MENU_LIST-->", f.getName().toString() + " ")
        }
        Log.e("MENU_LIST-->", OtherlistArray!!.size.toString() + " ")
        val mAdapter: NPAdapterReport?
        mAdapter = if (OtherlistArray != null) {
            NPAdapterReport(this, OtherlistArray!!)
        } else {
            null
        }
        // A span count of 1 lays the grid out as one column.
        findViewById<RecyclerView>(R.id.other_recycler_view).layoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.other_recycler_view).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.other_recycler_view).adapter = mAdapter
    }

    /**
     * Besides returning the names in code order, this stores each string in a field that this
     * class uses but does not declare.
     */
    fun addedRTHomeList(): Array<String> {
        var s = resources.getString(R.string.utilityreport)
        utilityreport = s
        s = resources.getString(R.string.otherutilityreport)
        otherutilityreport = s
        s = resources.getString(R.string.walletreport)
        walletreport = s
        s = resources.getString(R.string.np_creditippayrpt)
        creditcardreport = s
        s = resources.getString(R.string.aepsreport)
        aepsreport = s
        s = resources.getString(R.string.np_settlemntrpt)
        settlementreport = s
        s = resources.getString(R.string.np_aadharpayrpt)
        aadharpayreport = s
        s = resources.getString(R.string.np_paytmupirpt)
        paytmUPIreport = s
        return arrayOf(
            utilityreport,
            otherutilityreport,
            walletreport,
            creditcardreport,
            aepsreport,
            settlementreport,
            aadharpayreport,
            paytmUPIreport
        )
    }

    fun RTMenuCode(): Array<String> {
        return arrayOf("911", "917", "912", "920", "913", "918", "919", "921")
    }

    /**
     * With the status flag set and a non-empty service type, back sends a session-close request,
     * and the activity finishes only when the callback runs logout. Otherwise it opens the home
     * page with a slide-in animation and finishes.
     */
    open override fun onBackPressed() {
        if (NPResponseString.getnpATSStatus() && NPResponseString.getNpServicetype() != ""
        ) {
            Log.e("TAG", "onBackPressed: LOGOUT")
            CommonWebservice(
                "<REQTYPE>NPWASC</REQTYPE>", "NPWA_SessionClose", "AppService.asmx", this,
                object : WebCallback {
                    override fun WebCallback(jsonObject: JSONObject) {
                        super.WebCallback(jsonObject)
                        logout()
                    }
                }
            )
        } else {
            val back = Intent(this, NPHomePage::class.java)
            startActivity(back)
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
            finish()
        }
    }

    /**
     * Passes the service type back to the starting activity under "Sertype" with RESULT_OK, so the
     * caller can act on the ended session.
     */
    private fun logout() {
        val returnIntent = Intent()
        returnIntent.putExtra("Sertype", NPResponseString.getNpServicetype())
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Icon order must match addedRTHomeList and RTMenuCode one to one.
     */
    fun RTDrwableListThemeDefault(): IntArray {
        return intArrayOf(
            R.drawable.np_billreport,
            R.drawable.icnp_other,
            R.drawable.walletreport,
            R.drawable.icnp_creditcard,
            R.drawable.np_aepsrpt,
            R.drawable.np_settlemnetrpt,
            R.drawable.np_adhar,
            R.drawable.icnp_paytmupi
        )
    }
}
