package com.norvalia.GetSet

import androidx.lifecycle.MutableLiveData
import okhttp3.OkHttpClient

/**
 * Per-instance fields; several share names with GeSe members, but they are separate storage, so
 * writing one never updates the other.
 */
class CommonGeSe {

    var app_version = ""
    var app_verncode = ""
    var app_url = ""
    var db_name = ""
    var db_path = ""
    var Stmsg = ""
    var Stcode = ""
    var Location: Int = 0
    var MemberType: Int = 0
    var bankstrinf = ""
    var MemberCode = ""
    var BirthDate = ""
    var Pattern = ""
    var Smsto = ""
    var MemberId = ""
    var CTCStatus: Boolean = false
    var CUsite = ""
    var CUstate = ""
    var ParentId = ""
    var OTPStatus = 0
    var ParentFirm = ""
    var RTLevel = ""
    var chatTimeInterval = ""
    var Path = ""
    var PGAvailable = ""
    var Pincode = ""
    var NotifyKey = ""
    private var bannerImagesGeSe: List<BannerImagesGeSe>? = null

    /**
     * Single process-wide instance: every caller reads and writes the same values, which return to
     * these defaults when the process restarts.
     */
    object GeSe {

        /**
         * A const val is inlined at each use site, so a change only reaches code that is
         * recompiled.
         */
        const val VERSION = "1000"

        var okHttpClient: OkHttpClient? = null

        /**
         * These are var, so assigning a new MutableLiveData leaves observers attached to the old
         * instance without later updates.
         */
        var messageBody = MutableLiveData<String>()

        var isExpired = MutableLiveData<Boolean>()



        var app_version: String  ="1.0"

        var app_name: String  = "ATKMitra"

        var db_version: Int  = 37

        var psAepsOtpAmount: Int = 5000

        var db_name: String  = ""

        var mobno: String  = ""

        var Path: String  = ""

        var smspwd: String  = ""

        var loginId: String  = ""

        var loginPassword: String  = ""

        var RequiredSmsPin: Boolean  = true

        var ATS: Boolean  = true

        var Commision: String  = ""

        var Membertype: String  = ""

        var RTLevel: String  = ""

        var Version: String  = ""

        var MVersion: String  = ""

        var Stmsg: String  = ""

        var ChannelID: Int  = 1

        var LoginLogId: String  = ""

        var fromdate: String  = ""

        var todate: String  = ""

        var MemberId: String  = ""

        var KYCS: Int  = 0

        var Firm: String  = ""

        var FirstName: String  = ""

        var LastName: String  = ""

        var FirmAddress: String  = ""

        var AadharNo: String  = ""

        var PanCardNo: String  = ""

        var Pincode: String  = ""

        var CUmobile: String  = ""

        var CUemail: String  = ""

        var CUadd1: String  = ""

        var CUadd2: String  = ""

        var CUadd3: String  = ""

        var db_path: String  = ""

        var isDMR: Int  = 0

        var CUcity: String  = ""

        var applicationId: String  = ""

        var Rights: ArrayList<String>  = ArrayList<String>()

        var ChatTitle: String  = ""

        var CartItemCount: Int  = 0

        var FirmCity: String  = ""

        var FirmEmail: String  = ""

        var Outstanding: String  = ""

        var KYCM: String  = ""

        var CUkey: String  = ""

        var NotifyKey: String  = ""

        var isChangePwd: String  = ""

        var MemberCode: String  = ""

        var Bal: String  = ""

        var StateID: Int  = 0

        var cuctcareno: String  = ""

        var newBalanceObv = MutableLiveData<String>()

        var latitude: String  = ""

        var longitude: String  = ""

        var accuracy: String  = ""
        var app_url: String  = ""
        var mainBaseURL: String  = ""
        var stcode: String  = ""
    }

    object bannergese {
        /**
         * Holds one null element rather than being empty, so size is 1 before anything is
         * assigned.
         */
        var menuright: List<String?> = listOf(null)
        var bannerImagesGeSe: ArrayList<BannerImagesGeSe>? = null
    }


}
