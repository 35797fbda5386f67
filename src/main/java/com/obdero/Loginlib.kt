/*
 * Handles sign-in: it sends a login request, copies the server's reply into shared profile fields
 * and session storage, and then sends the user to an OTP sheet, a password-change prompt or the
 * home page. callData posts the request and passes the JSON reply to setLoginResponse. When STCODE
 * is "0", that method fills the shared fields and the rights list, registers the messaging token
 * and picks the next screen. setHashMap and setFunctions are a separate pair: setHashMap must run
 * first to build the default menu maps keyed by menu code, and setFunctions then filters those
 * maps by rights and member type to fill the shared icon lists. Most state lives in imported
 * shared fields and in fields this class does not declare, so other screens see the values written
 * here.
 */
package com.obdero

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.norvalia.BaseActivity.Constvalue.bookingiconArray
import com.norvalia.BaseActivity.Constvalue.digitalMoneybankiconArray
import com.norvalia.BaseActivity.Constvalue.digitalbankiconArray
import com.norvalia.BaseActivity.Constvalue.homeiconArray
import com.norvalia.BaseActivity.Constvalue.otherutilityiconArray
import com.norvalia.BaseActivity.Constvalue.rechargeiconArray
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe.CUadd1
import com.norvalia.GetSet.CommonGeSe.GeSe.CUadd2
import com.norvalia.GetSet.CommonGeSe.GeSe.CUadd3
import com.norvalia.GetSet.CommonGeSe.GeSe.CUcity
import com.norvalia.GetSet.CommonGeSe.GeSe.CUemail
import com.norvalia.GetSet.CommonGeSe.GeSe.CUkey
import com.norvalia.GetSet.CommonGeSe.GeSe.CUmobile
import com.norvalia.GetSet.CommonGeSe.GeSe.isDMR
import com.norvalia.GetSet.CommonGeSe.GeSe.KYCM
import com.norvalia.GetSet.CommonGeSe.GeSe.KYCS
import com.norvalia.GetSet.CommonGeSe.GeSe.MVersion
import com.norvalia.GetSet.CommonGeSe.GeSe.RTLevel
import com.norvalia.GetSet.CommonGeSe.GeSe.aadharNo
import com.norvalia.GetSet.CommonGeSe.GeSe.app_name
import com.norvalia.GetSet.CommonGeSe.GeSe.bal
import com.norvalia.GetSet.CommonGeSe.GeSe.channelID
import com.norvalia.GetSet.CommonGeSe.GeSe.chatTitle
import com.norvalia.GetSet.CommonGeSe.GeSe.commision
import com.norvalia.GetSet.CommonGeSe.GeSe.cuctcareno
import com.norvalia.GetSet.CommonGeSe.GeSe.firm
import com.norvalia.GetSet.CommonGeSe.GeSe.firmAddress
import com.norvalia.GetSet.CommonGeSe.GeSe.firmCity
import com.norvalia.GetSet.CommonGeSe.GeSe.firmEmail
import com.norvalia.GetSet.CommonGeSe.GeSe.firstName
import com.norvalia.GetSet.CommonGeSe.GeSe.isChangePwd
import com.norvalia.GetSet.CommonGeSe.GeSe.lastName
import com.norvalia.GetSet.CommonGeSe.GeSe.loginId
import com.norvalia.GetSet.CommonGeSe.GeSe.loginLogId
import com.norvalia.GetSet.CommonGeSe.GeSe.loginPassword
import com.norvalia.GetSet.CommonGeSe.GeSe.memberCode
import com.norvalia.GetSet.CommonGeSe.GeSe.memberId
import com.norvalia.GetSet.CommonGeSe.GeSe.membertype
import com.norvalia.GetSet.CommonGeSe.GeSe.mobno
import com.norvalia.GetSet.CommonGeSe.GeSe.notifyKey
import com.norvalia.GetSet.CommonGeSe.GeSe.outstanding
import com.norvalia.GetSet.CommonGeSe.GeSe.panCardNo
import com.norvalia.GetSet.CommonGeSe.GeSe.path
import com.norvalia.GetSet.CommonGeSe.GeSe.pincode
import com.norvalia.GetSet.CommonGeSe.GeSe.requiredSmsPin
import com.norvalia.GetSet.CommonGeSe.GeSe.rights
import com.norvalia.GetSet.CommonGeSe.GeSe.smspwd
import com.norvalia.GetSet.CommonGeSe.GeSe.stateID
import com.norvalia.GetSet.CommonGeSe.GeSe.version
import com.norvalia.GetSet.MenuDetail
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.norvalia.SessionManage
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.messaging.FirebaseMessaging
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses LocationActivity but does its UI and network work through the context passed in, so
 * every dialog, toast, intent and web call below is tied to that context. The finish() after
 * navigation takes effect only when that context is an Activity.
 */
open class Loginlib(var context: Context) : LocationActivity() {
    /**
     * Per-instance holder for reply values that are not kept in the shared imported fields, such
     * as the status code and message, OTPStatus and CTCStatus. A later login on the same instance
     * still sees earlier values wherever its reply leaves those keys out.
     */
    var commonGeSe = CommonGeSe()
    /**
     * setFunctions declares a local with the same name, so that method never reads or writes this
     * property.
     */
    lateinit var nameFetch: Array<String?>


    /**
     * Built from the passed context at construction. It holds the messaging token under
     * PREFS_TOKEN_KEY, the last login reply and the customer number.
     */
    var session = SessionManage(context)
    /**
     * Entry point for a login: resStr and methodName go to CommonWebnosoapservice with the path
     * "service.asmx/". username and password are not added to the request here; they are carried
     * to setLoginResponse, which stores them only when the reply reports success.
     */
    open fun callData(resStr: String, methodName: String, username: String, password: String) {
        CommonWebnosoapservice(context,resStr,methodName,"service.asmx/",object : Websercall {
            override fun websercallback(jsonobj: JSONObject) {
                setLoginResponse(jsonobj,username,password)
            }
        })
    }
    /**
     * Exact, case-sensitive match of a menu code against rights. Because rights come from a plain
     * split on commas, a code written with surrounding spaces in MRIGHTS will not match.
     */
    private fun checkArray(arr: ArrayList<String>, targetValue: String): Boolean {
        return arr.contains(targetValue)


    }
    /**
     * For each of eight menu groups, resets the group's live map to empty and builds a default map
     * from menu code to MenuDetail (name plus image id). Each group joins three parallel arrays by
     * index: names from the added...List(context) call, images from the matching drawable list and
     * keys from the matching code list. Those two lists must be at least as long as the name list,
     * or the loop throws on an out-of-range index. A duplicate code keeps the last entry.
     * setFunctions reads these default maps, so this must run before it.
     */
    fun setHashMap(){
        RTMenu = HashMap()
        var retailerlist: Array<String> = addedRTHomeList(context)
        RTMenuDefault = HashMap()
        // Example: names [A, B], codes [c1, c2] and images [i1, i2] give RTMenuDefault {c1 -> (A,
        // i1), c2 -> (B, i2)}. The code and drawable functions are called again on every pass.
        for (s in retailerlist.indices) {
            rt_md = MenuDetail()!!
            rt_md!!.menuName = retailerlist[s]!!
            rt_md!!.imageId = RTDrwableListThemeDefault()[s]!!
            RTMenuDefault!![RTMenuCode()[s]] = rt_md!!
        }
        RTRechargemenu = HashMap()
        var recharge: Array<String> = addedRTRechargeList(context)
        RTRechargeMenuDefault = HashMap()
        for (s in recharge.indices) {
            RTRecharge_md = MenuDetail()!!
            RTRecharge_md!!.menuName = recharge[s]!!
            RTRecharge_md!!.imageId = RTRechargeDrwableListThemeDefault()[s]!!
            RTRechargeMenuDefault!![RTRechargeMenuCode()[s]] = RTRecharge_md!!
        }
        RTbookingmenu = HashMap()
        var booking: Array<String> = addedRTBookingList(context)
        RTBookingMenuDefault = HashMap()
        for (s in booking.indices) {
            RTBooking_md = MenuDetail()!!
            RTBooking_md!!.menuName = booking[s]!!
            RTBooking_md!!.imageId = RTBookingDrwableListThemeDefault()[s]!!
            RTBookingMenuDefault!![RTBookingMenuCode()[s]] = RTBooking_md!!
        }
        RTotherutiltymenu = HashMap()
        var utilty: Array<String> = addedRTOtherUtiltyList(context)
        RTOtherutlityMenuDefault = HashMap()
        for (s in utilty.indices) {
            RTOtherutility_md = MenuDetail()!!
            RTOtherutility_md!!.menuName = utilty[s]!!
            RTOtherutility_md!!.imageId = RTOtherUtiltyDrwableListThemeDefault()[s]!!
            RTOtherutlityMenuDefault!![RTOtherUtiltyMenuCode()[s]] = RTOtherutility_md!!
        }
        RTDigitalbankingmenu = HashMap()
        var digital: Array<String> = addedRTDigitalList(context)
        RTODegitalbankDefault = HashMap()
        for (s in digital.indices) {
            RTObanking_md = MenuDetail()!!
            RTObanking_md!!.menuName = digital[s]!!
            RTObanking_md!!.imageId = RTDrwableListDigital()[s]!!
            RTODegitalbankDefault!![RTMenuCodeDigital()[s]] = RTObanking_md!!
        }

        RTMoneyDigitalbankingmenu = HashMap()
        var moneydigital: Array<String> = addedRTMoneyDigitalList(context)
        RTMoneyDegitalbankDefault = HashMap()
        for (s in moneydigital.indices) {
            RTMoneybanking_md = MenuDetail()!!
            RTMoneybanking_md!!.menuName = moneydigital[s]!!
            RTMoneybanking_md!!.imageId = RTMoneyDrwableListDigital()[s]!!
            RTMoneyDegitalbankDefault!![RTMenuMoneyCodeDigital()[s]] = RTMoneybanking_md!!
        }

        // The distributor and master home maps follow the same pattern; setFunctions uses only one
        // of the three home maps, chosen by member type.
        SDMenu = HashMap()
        var distributerlist: Array<String> = addedSDHomeList(context)
        SDMenuDefault = HashMap()
        for (s in distributerlist.indices) {
            sd_md = MenuDetail()!!
            sd_md!!.menuName = distributerlist[s]!!
            sd_md!!.imageId = SDDrwableListThemeDefault()[s]!!
            SDMenuDefault!![SDMenuCode()[s]] = sd_md!!
        }
        DTmenu = HashMap()
        var master: Array<String> = addedDTHomeList(context)
        DTMenuDefault = HashMap()
        for (s in master.indices) {
            dt_md = MenuDetail()
            dt_md!!.menuName = master[s]!!
            dt_md!!.imageId = DTDrwableListThemeDefault()[s]!!
            DTMenuDefault!![DTMenuCode()[s]] = dt_md!!
        }

    }
    /**
     * Turns the default maps into the icon lists shown on the home screens, keeping only menus
     * whose code is in rights. It needs setHashMap to have run and rights to be filled
     * (setLoginResponse fills them); otherwise the !! lookups throw. Any exception, including a
     * missing map entry or an index past the end of an array, is caught below and shown as a
     * toast, and the icon lists already built stay in place.
     */
    fun setFunctions(){

        try {
            val nameFetchHome: Array<String?>
            var nameFetch: Array<String?>
            // membertype and RTLevel are both assigned from JSON strings in setLoginResponse, so
            // this test compares them as text, while the two else-if branches compare integer
            // values. Example with RTLevel "5": membertype "5" takes this branch and builds six
            // icon lists; "3" equals 5 - 2 and gets a single home list from the SD maps; "4"
            // equals 5 - 1 and gets a home list from the DT maps. Any other value fills nothing,
            // so the shared icon lists keep what they held before.
            if (membertype >= RTLevel) {
                //home
                val retailerlist = addedRTHomeList(context)
                nameFetchHome = arrayOfNulls(retailerlist.size)
                drawableFetch = IntArray(RTDrwableListThemeDefault().size)
                // j is the next free slot, so matching entries are packed at the front in list
                // order. For four home codes where rights hold only the first and third,
                // nameFetchHome becomes [A, C, null, null] and drawableFetch [a, c, 0, 0].
                var j = 0
                for (i in retailerlist.indices) {
                    if (checkArray(rights, RTMenuCode()[i])) {
                        // A code that is in rights but has no entry in RTMenuDefault makes this !!
                        // throw, which ends the whole method at the catch below.
                        val detail = RTMenuDefault?.get(RTMenuCode()[i])!!
                        nameFetchHome[j] = detail.menuName
                        drawableFetch[j] = detail.imageId
                        j++
                    }
                }
                // A fresh list replaces the shared one each call, so repeated calls do not append
                // duplicates. The loop keeps only packed slots: it skips a null name or a zero
                // image id, which also drops a real menu whose image id is 0.
                homeiconArray = ArrayList()
                for (i in nameFetchHome.indices) {
                    if (nameFetchHome[i] != null && drawableFetch[i] != 0) {
                        hgese = AdapterHomepageGeSe()
                        hgese!!.name = nameFetchHome[i]!!
                        hgese!!.id = drawableFetch[i]
                        homeiconArray!!.add(hgese!!)
                    }
                }

                //Recharge
                val rechargelist = addedRTRechargeList(context)
                // Each following group reassigns nameFetch and drawableFetch to new arrays, so no
                // slots carry over from the previous group. The fill-then-filter steps are the
                // same as for the home list.
                nameFetch = arrayOfNulls(rechargelist.size)

                drawableFetch = IntArray(RTRechargeDrwableListThemeDefault().size)
                var j1 = 0
                for (i in rechargelist.indices) {
                    if(checkArray(rights,RTRechargeMenuCode()[i])){
                        val detail = RTRechargeMenuDefault?.get(RTRechargeMenuCode()[i])!!
                        nameFetch[j1] = detail.menuName
                        drawableFetch[j1] = detail.imageId
                        j1++
                    }
                }
                rechargeiconArray = ArrayList()
                for (i in nameFetch.indices) {
                    if (nameFetch[i]!=null && drawableFetch[i]!=0) {
                        hgese = AdapterHomepageGeSe()
                        hgese!!.name = nameFetch[i]!!
                        hgese!!.id = drawableFetch[i]
                        rechargeiconArray!!.add(hgese!!)

                    }
                }
                //OtherUtility
                val utilitylist = addedRTOtherUtiltyList(context)
                nameFetch = arrayOfNulls(utilitylist.size)
                drawableFetch = IntArray(RTOtherUtiltyDrwableListThemeDefault().size)
                var k = 0
                for (i in utilitylist.indices) {
                    if(checkArray(rights,RTOtherUtiltyMenuCode()[i])){
                        val detail = RTOtherutlityMenuDefault?.get(RTOtherUtiltyMenuCode()[i])!!
                        nameFetch[k] = detail.menuName
                        drawableFetch[k] = detail.imageId
                        k++
                    }
                }
                otherutilityiconArray = ArrayList()
                for (i in nameFetch.indices) {
                    if (nameFetch[i]!=null && drawableFetch[i]!=0) {
                        hgese = AdapterHomepageGeSe()
                        hgese!!.name = nameFetch[i]!!
                        hgese!!.id = drawableFetch[i]
                        otherutilityiconArray!!.add(hgese!!)

                    }
                }
                //Digital
                val digitallist = addedRTDigitalList(context)
                nameFetch = arrayOfNulls(digitallist.size)
                drawableFetch = IntArray(RTDrwableListDigital().size)
                var l = 0
                for (i in digitallist.indices) {
                    if(checkArray(rights,RTMenuCodeDigital()[i])){
                        val detail = RTODegitalbankDefault?.get(RTMenuCodeDigital()[i])!!
                        nameFetch[l] = detail.menuName
                        drawableFetch[l] = detail.imageId
                        l++
                    }
                }
                digitalbankiconArray = ArrayList()
                for (i in nameFetch.indices) {
                    if (nameFetch[i]!=null && drawableFetch[i]!=0) {
                        hgese = AdapterHomepageGeSe()
                        hgese!!.name = nameFetch[i]!!
                        hgese!!.id = drawableFetch[i]
                        digitalbankiconArray!!.add(hgese!!)

                    }
                }
                //Digital money
                val digitalmoneylist = addedRTMoneyDigitalList(context)
                nameFetch = arrayOfNulls(digitalmoneylist.size)
                drawableFetch = IntArray(RTMoneyDrwableListDigital().size)
                var m = 0
                for (i in digitalmoneylist.indices) {

                    if(checkArray(rights,RTMenuMoneyCodeDigital()[i])){
                        val detail = RTMoneyDegitalbankDefault?.get(RTMenuMoneyCodeDigital()[i])!!
                        nameFetch[m] = detail.menuName
                        drawableFetch[m] = detail.imageId
                        m++
                    }

                }
                // As with the other groups, only codes present in rights reach this list, in the
                // order of the added list.
                digitalMoneybankiconArray = ArrayList()
                for (i in nameFetch.indices) {
                    if (nameFetch[i]!=null && drawableFetch[i]!=0) {
                        hgese = AdapterHomepageGeSe()
                        hgese!!.name = nameFetch[i]!!
                        hgese!!.id = drawableFetch[i]
                        digitalMoneybankiconArray!!.add(hgese!!)

                    }
                }
                //Booking
                val bookinglist = addedRTBookingList(context)
                nameFetch = arrayOfNulls(bookinglist.size)
                drawableFetch = IntArray(RTBookingDrwableListThemeDefault().size)
                var n = 0
                for (i in bookinglist.indices) {
                    if(checkArray(rights,RTBookingMenuCode()[i])){
                        val detail = RTBookingMenuDefault?.get(RTBookingMenuCode()[i])!!
                        nameFetch[n] = detail.menuName
                        drawableFetch[n] = detail.imageId
                        n++
                    }
                }
                bookingiconArray = ArrayList()
                for (i in nameFetch.indices) {
                    if (nameFetch[i]!=null && drawableFetch[i]!=0) {
                        hgese = AdapterHomepageGeSe()
                        hgese!!.name = nameFetch[i]!!
                        hgese!!.id = drawableFetch[i]
                        bookingiconArray!!.add(hgese!!)

                    }
                }
            }
            else if (membertype.toInt() == RTLevel.toInt() - 2){
                // This branch, like the next one, fills only homeiconArray. The recharge, utility,
                // digital and booking lists are not rebuilt, so they keep values from any earlier
                // call.
                val distributerlist = addedSDHomeList(context)
                nameFetchHome = arrayOfNulls(distributerlist.size)
                drawableFetch = IntArray(SDDrwableListThemeDefault().size)
                var j = 0
                for (i in distributerlist.indices) {
                    if(checkArray(rights,SDMenuCode()[i])){
                        val detail = SDMenuDefault?.get(SDMenuCode()[i])!!
                        nameFetchHome[j] = detail.menuName
                        drawableFetch[j] = detail.imageId
                        j++
                    }
                }
                homeiconArray = ArrayList()
                for (i in nameFetchHome.indices) {
                    if (nameFetchHome[i]!=null && drawableFetch[i]!=0) {
                        hgese = AdapterHomepageGeSe()
                        hgese!!.name = nameFetchHome[i]!!
                        hgese!!.id = drawableFetch[i]
                        homeiconArray!!.add(hgese!!)

                    }
                }
            }
            else if(membertype.toInt() == RTLevel.toInt() - 1){
                val masterlist = addedDTHomeList(context)
                nameFetchHome = arrayOfNulls(masterlist.size)
                drawableFetch = IntArray(DTDrwableListThemeDefault().size)
                var j = 0
                for (i in masterlist.indices) {
                    if(checkArray(rights,DTMenuCode()[i])){
                        val detail = DTMenuDefault?.get(DTMenuCode()[i])!!
                        nameFetchHome[j] = detail.menuName
                        drawableFetch[j] = detail.imageId
                        j++
                    }
                }
                homeiconArray = ArrayList()
                for (i in nameFetchHome.indices) {
                    if (nameFetchHome[i]!=null && drawableFetch[i]!=0) {
                        hgese = AdapterHomepageGeSe()
                        hgese!!.name = nameFetchHome[i]!!
                        hgese!!.id = drawableFetch[i]
                        homeiconArray!!.add(hgese!!)

                    }
                }
            }

        } catch (e: Exception) {
            // When e.message is null, the concatenation makes the toast text the string "null".
            toastValidationMessage(context, "" + e.message, R.drawable.error)
            e.printStackTrace()
        }
    }
    /**
     * Handles the login reply. STCODE "0" means success; any other code shows STMSG and changes
     * nothing else. On success it copies the reply fields into shared fields in the order below.
     * If a required key is missing, getString or getInt throws JSONException partway: fields set
     * before that key keep their new values, the progress dialog is closed and the error is
     * toasted. Only CPWD, OTP and DEVID are optional; every other key read here, including CTCS,
     * must be present.
     */
    private fun setLoginResponse(obj: JSONObject, username: String, password: String) {

        try {
            commonGeSe.stmsg = obj.getString("STMSG")
            commonGeSe.stcode = obj.getString("STCODE")
            if (commonGeSe.stcode == "0") {
                SessionManage(context)

                // Credentials are stored only after a successful reply.
                loginId = username
                loginPassword = password

                // Writes the shared CUkey into the token slot only when it is non-empty and
                // differs from the stored value, so an empty CUkey never clears an existing token.
                if(CUkey != ""){
                    if(CUkey != session.getString(session.PREFS_TOKEN_KEY,""))
                        session.setbankstrinf(session.PREFS_TOKEN_KEY,CUkey)
                }
                // The whole raw reply is saved as the current log.
                session.setbankstrinf(session.PREF_KEY_CURRENT_LOG,obj.toString())
                val mright = obj.getString("MRIGHTS")
                // Example: "A1,B2,C3" gives [A1, B2, C3]; an empty MRIGHTS gives one empty string,
                // which matches no menu code.
                val rightsList = mright.split(",".toRegex()).toTypedArray()
                bal = obj.getString("BAL")
                memberCode = obj.getString("MEMBERCODE")
                firstName = obj.getString("FNAME")
                lastName = obj.getString("LNAME")
                commonGeSe.birthDate = obj.getString("BDATE")
                commision = obj.getString("COMM")
                firmCity = obj.getString("CITY")
                firmEmail = obj.getString("EMAIL")
                commonGeSe.pattern = obj.getString("PATTERN")
                firm = obj.getString("FIRM")
                firmAddress = obj.getString("ADD")
                mobno = obj.getString("MOBNO")
                smspwd = obj.getString("SMSPWD")
                commonGeSe.smsto = obj.getString("SMSTO")
                // setFunctions compares the membertype and RTLevel set here to decide which menus
                // to build.
                membertype = obj.getString("MEMBERTYPE")
                memberId = obj.getString("MEMBERID")
                loginLogId = obj.getString("LOGINLOGID")
                requiredSmsPin = obj.getBoolean("SMSPINREQ")
                CUmobile = obj.getString("CUNO")
                CUemail = obj.getString("CUEMAIL")
                commonGeSe.CUsite = obj.getString("CUSITE")
                CUadd1 = obj.getString("CUADD1")
                CUadd2 = obj.getString("CUADD2")
                CUadd3 = obj.getString("CUADD3")
                CUcity = obj.getString("CUCITY")
                commonGeSe.CUstate = obj.getString("CUSTATE")
                commonGeSe.parentId = obj.getString("PARENTID")
                commonGeSe.parentFirm = obj.getString("PARENTFIRM")
                RTLevel = obj.getString("RTLEVEL")
                chatTitle = obj.getString("CWT")
                cuctcareno = obj.getString("CCN")
                commonGeSe.chatTimeInterval = obj.getString("CTI")

                version = obj.getString("VER")
                MVersion = obj.getString("MVER")

                path = obj.getString("PATH")
                commonGeSe.PGAvailable = obj.getString("PGS")
                outstanding = obj.getString("OS")

                aadharNo = obj.getString("AN")
                panCardNo = obj.getString("PCN")
                stateID = obj.getInt("STID")
                // PC is read twice, into commonGeSe.pincode and into the shared pincode.
                commonGeSe.pincode = obj.getString("PC")

                isDMR = obj.getInt("WT")
                channelID = obj.getInt("CHN")

                KYCS= obj.getInt("KYCS")
                KYCM = obj.getString("KYCM")
                pincode = obj.getString("PC")

                // A reply without CPWD is treated as "0", so no password-expiry prompt is shown.
                isChangePwd = obj.optString("CPWD","0")

                // Clearing before adding makes rights reflect only this reply, not an earlier
                // login.
                rights.clear()

                rights.addAll(rightsList.asList())


                // This method only ever sets CTCStatus to true. A reply with CTCS other than 1
                // leaves its previous value.
                if (obj.getInt("CTCS") == 1) {
                    commonGeSe.CTCStatus = true
                }
                // Without an OTP key, OTPStatus keeps its earlier value on commonGeSe, and that
                // value decides below whether the OTP sheet opens.
                if (obj.has("OTP")){
                    commonGeSe.OTPStatus = obj.getInt("OTP")

                }
                // UpdateNotificationToken compares DEVID with the locally stored messaging token
                // and sends a mapping only when they differ. With no DEVID, notifyKey is cleared
                // and no mapping is attempted.
                if(obj.has("DEVID")){
                    notifyKey = obj.getString("DEVID")
                    UpdateNotificationToken(context,obj.getString("DEVID"))
                } else {
                    notifyKey = ""
                }

                // When OTP is required, navigation waits for the OTP sheet. Its success callback
                // repeats the customer-number save and the same password-or-home choice as the
                // else branch.
                if (commonGeSe.OTPStatus == 1) {
                   showOTPBottomSheetDialog()
                }
                else {
                    session.setString(session.PREFS_CustomerNumber,CUmobile)
                    // The expiry prompt appears only when CPWD is "1" and mobno is not that fixed
                    // value. The dialog cannot be cancelled by back or by tapping outside. Ok
                    // opens ChangePassword with isExp true; Cancel only closes the dialog and
                    // leaves the user on the current screen without going home.
                    if(isChangePwd == "1" && mobno!= "9000000000"){
                        try {
                            AlertDialog.Builder(context)
                                .setMessage("Your password is expired, please change and do the secure login")
                                .setTitle(app_name)
                                .setIcon(com.norvalia.R.drawable.error)
                                .setCancelable(false)
                                .setPositiveButton("Ok") { di, _ ->
                                    di.dismiss()
                                    val intent = Intent(context,ChangePassword::class.java)
                                    intent.putExtra("isExp",true)
                                    context.startActivity(intent)
                                }
                                .setNegativeButton("Cancel") { di, _ ->
                                    di.dismiss()
                                }
                                .create()
                                .show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // HomePage receives backpage "home". The as? cast gives null for a
                        // non-Activity context, and then nothing is finished.
                        val intent = Intent(context, HomePage::class.java)
                        intent.putExtra("backpage", "home")
                        context.startActivity(intent)
                        // HomePage's double back opens a new login screen, so this one closes.
                        (context as? Activity)?.finish()
                    }
                }

            } else {
                // A non-zero STCODE only toasts STMSG; stored credentials, session values and
                // rights are left as they were.
                toastValidationMessage(context, commonGeSe.stmsg,com.norvalia.R.drawable.error)
            }

        } catch (e: JSONException) {
            // Of the paths in this method, only this one closes the progress dialog.
            e.printStackTrace()
            closeProgressDialog()
            toastValidationMessage(context, "Login Res " + e.message,com.norvalia.R.drawable.error)
        }

    }
    /**
     * Makes sure a messaging token exists locally, then maps it to the account on the server when
     * it differs from deviceid. With no stored token, it asks Firebase Messaging for one
     * asynchronously and returns at once. The listener stores the new token and calls this method
     * again; since the token is then non-empty, that second call goes straight to the comparison,
     * so the recursion stops after one level. A failed token task stores nothing and sends no
     * mapping.
     */
    private fun UpdateNotificationToken(context: Context, deviceid:String){

        SessionManage(context)
        // Reads through the class-level session field; the SessionManage built on the line above
        // is not kept.
        var token = session.getString(session.PREFS_TOKEN_KEY,"")
        if (token!!.length == 0) {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        return@addOnCompleteListener
                    }
                    token = task.result.toString()
                    session.setbankstrinf(session.PREFS_TOKEN_KEY,token!!)
                    if (token!!.isNotEmpty()) UpdateNotificationToken(context, deviceid)
                }
            return
        }
        // Example: stored token "abc" with deviceid "abc" sends nothing; deviceid "xyz" sends a
        // MapDeviceID request carrying the trimmed local token.
        if(token != deviceid){
            try {
                // This call uses CommonWebservice and the path "service.asmx" without a trailing
                // slash. The login and OTP calls use CommonWebnosoapservice and "service.asmx/".
                CommonWebservice(
                    context,
                    "<REQTYPE>MDI</REQTYPE><DEVID>" + token!!.trim() + "</DEVID>",
                    "MapDeviceID",
                    "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            // The mapping result is not used.
                        }
                    }
                )
            }catch (e:Exception){
                e.printStackTrace()
            }

        }

    }
    /**
     * Shows the six-box OTP sheet used when the login reply asks for OTP. The watchers expect one
     * digit per box: filling a box moves focus to the next, emptying one moves focus back, and
     * filling the last hides the keyboard. Submit joins the boxes and sends a VOTP request with
     * the shared mobile number and SMS password. Success records the OTP status and continues to
     * password change or home; failure clears the boxes.
     */
    private fun showOTPBottomSheetDialog() {
        val dialog = BottomSheetDialog(context, com.norvalia.R.style.AppBottomSheetDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.activity_bottomotpdialog)

        // These !! lookups throw if the layout lacks any of the ids, before the sheet is shown.
        val ETotp1 = dialog.findViewById<EditText>(R.id.otp1)!!
        val ETotp2 = dialog.findViewById<EditText>(R.id.otp2)!!
        val ETotp3 = dialog.findViewById<EditText>(R.id.otp3)!!
        val ETotp4 = dialog.findViewById<EditText>(R.id.otp4)!!
        val ETotp5 = dialog.findViewById<EditText>(R.id.otp5)!!
        val ETotp6 = dialog.findViewById<EditText>(R.id.otp6)!!
        val txtOTP = dialog.findViewById<TextView>(R.id.OTPTxt)!!
        val txtResendOTP = dialog.findViewById<TextView>(R.id.resendOTPTxt)!!
        val submitButton = dialog.findViewById<Button>(R.id.btn_comsumbit)!!


        // OTP EditText TextWatcher
        ETotp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // The first box has no backward step because no box comes before it.
            override fun afterTextChanged(s: Editable?) {
                if (ETotp1.text.toString().length == 1) {
                    ETotp2.requestFocus()
                }
            }
        })
        ETotp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Moving back on empty lets backspace walk through the boxes; for example, clearing
            // box 2 puts focus on box 1.
            override fun afterTextChanged(s: Editable?) {
                if (ETotp2.text.toString().length == 1) {
                    ETotp3.requestFocus()
                } else if (ETotp2.text.toString().isEmpty()) {
                    ETotp1.requestFocus()
                }
            }
        })
        ETotp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (ETotp3.text.toString().length == 1) {
                    ETotp4.requestFocus()
                } else if (ETotp3.text.toString().isEmpty()) {
                    ETotp2.requestFocus()
                }
            }
        })
        ETotp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (ETotp4.text.toString().length == 1) {
                    ETotp5.requestFocus()
                } else if (ETotp4.text.toString().isEmpty()) {
                    ETotp3.requestFocus()
                }
            }
        })
        ETotp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (ETotp5.text.toString().length == 1) {
                    ETotp6.requestFocus()
                } else if (ETotp5.text.toString().isEmpty()) {
                    ETotp4.requestFocus()
                }
            }
        })
        ETotp6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (ETotp6.text.toString().length == 1) {
                    // Last digit entered: hide the keyboard
                    val imm = dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(ETotp6.windowToken, 0)
                } else if (ETotp6.text.toString().isEmpty()) {
                    ETotp5.requestFocus()
                }
            }
        })

        txtOTP.text = context.resources.getString(com.norvalia.R.string.customer_otp)


        // This sheet does not offer resending.
        txtResendOTP.visibility = View.GONE
        submitButton.setOnClickListener{
            // The joined string is empty only when every box is blank, so the check below fires
            // only in that case; any other entry, even a partial one, goes to the server.
            val otp = "" + ETotp1.text.toString() + ETotp2.text.toString() + ETotp3.text.toString() +
                    ETotp4.text.toString() + ETotp5.text.toString() + ETotp6.text.toString()
            if (otp.isEmpty()) {
                toastValidationMessage(context,context.resources.getString(R.string.plsenterotp), com.norvalia.R.drawable.error )
                ETotp1.requestFocus()
            } else {
                try {

                    // The OTP is HTML-encoded before it is placed between the XML tags; mobno and
                    // smspwd are only trimmed.
                    CommonWebnosoapservice(context,"<MRREQ><MOBILENO>" + mobno.trim() + " </MOBILENO>" +
                            "<SMSPWD>" + smspwd.trim() + "</SMSPWD>" +
                            "<REQTYPE>VOTP</REQTYPE>" +
                            "<OTP>" + TextUtils.htmlEncode(otp.trim()) + "</OTP>" +
                            "</MRREQ>",
                        "ValidateOTP","service.asmx/",
                        object : Websercall {
                            override fun websercallback(jsonobj: JSONObject) {
                                // STCODE "0" means the server accepted the OTP.
                                if (jsonobj.optString("STCODE") == "0") {
                                    dialog.dismiss()
                                    // Loginactivity asks for no OTP (OTP 0) once this user has a row here.
                                    val db = DatabaseHelper(context, app_name, null, CommonGeSe.GeSe.db_version)
                                    // Saved under loginId, which setLoginResponse set from the
                                    // username before opening this sheet.
                                    db.saveOTPStatus(db.sqtable_OTPStatus, loginId, "1")
                                    session.setString(session.PREFS_CustomerNumber, CUmobile)
                                    if (isChangePwd == "1" && mobno!= "9000000000") {
                                        try {

                                            AlertDialog.Builder(context)
                                                .setMessage("Your password is expired, please change and do the secure login")
                                                .setTitle(app_name)
                                                .setIcon(com.norvalia.R.drawable.error)
                                                .setCancelable(false)
                                                .setPositiveButton("Ok") { di, _ ->
                                                    di.dismiss()
                                                    val intent = Intent(context,ChangePassword::class.java)
                                                    intent.putExtra("isExp",true)
                                                    context.startActivity(intent)
                                                }
                                                .setNegativeButton("Cancel") { di, _ ->
                                                    di.dismiss()
                                                }
                                                .create()
                                                .show()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } else {
                                        val intent2 = Intent(context,HomePage::class.java)
                                        intent2.putExtra("backpage", "home")
                                        context.startActivity(intent2)
                                        (context as? Activity)?.finish()
                                    }
                                } else {
                                    // Clearing boxes 2 to 6 fires their watchers, and each moves
                                    // focus one box back, so once ETotp6 is cleared focus sits on
                                    // box 5. The request on the last line brings it to box 1. Box
                                    // 1's own watcher does nothing when emptied.
                                    toastValidationMessage(context, jsonobj.optString("STMSG"), com.norvalia.R.drawable.error)
                                    ETotp1.setText("")
                                    ETotp2.setText("")
                                    ETotp3.setText("")
                                    ETotp4.setText("")
                                    ETotp5.setText("")
                                    ETotp6.setText("")
                                    ETotp1.requestFocus()
                                }
                            }
                        }
                    )

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        // The sheet is shown only after every listener is attached, so the watchers and the submit
        // handler are in place before the user can type.
        dialog.show()

    }

}
