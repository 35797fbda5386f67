/*
 * Holds app and member session values. Each CommonGeSe instance is one record whose fields start
 * as empty strings, zero or false. The nested objects GeSe and bannergese are single process-wide
 * instances, and any code can read or replace their fields. GeSe also holds MutableLiveData
 * fields, so observers are told when a message, an expiry flag or a new balance is set.
 */
package com.norvalia.GetSet

import androidx.lifecycle.MutableLiveData
import okhttp3.OkHttpClient

class CommonGeSe {

    var app_version = ""
    var app_verncode = ""
    var app_url = ""
    var db_name = ""
    var db_path = ""
    var stmsg = ""
    var stcode = ""
    var Location: Int = 0
    var MemberType: Int = 0
    var bankstrinf = ""
    var MemberCode = ""
    var birthDate = ""
    var pattern = ""
    var smsto = ""
    var MemberId = ""
    var CTCStatus: Boolean = false
    var CUsite = ""
    var CUstate = ""
    var parentId = ""
    var OTPStatus = 0
    var parentFirm = ""
    var RTLevel = ""
    var chatTimeInterval = ""
    var Path = ""
    var PGAvailable = ""
    var pincode = ""
    var NotifyKey = ""
    private var bannerImagesGeSe: List<BannerImagesGeSe>? = null

    object GeSe {

        /**
         * As a const val, it is inlined as a compile-time constant wherever it is used.
         */
        const val VERSION = "1000"

        /**
         * Starts null, and nothing here creates a client, so callers must assign one before using
         * it.
         */
        var okHttpClient: OkHttpClient? = null

        /**
         * Created without a value, so reading it gives null until something sets or posts a
         * string. After that, active observers are notified on each change. The same applies to
         * isExpired and newBalanceObv.
         */
        var messageBody = MutableLiveData<String>()

        var isExpired = MutableLiveData<Boolean>()



        var app_version: String  ="1.0"

        var app_name: String  = "ATKMitra"

        var db_version: Int  = 37

        var psAepsOtpAmount: Int = 5000

        var db_name: String  = ""

        var mobno: String  = ""

        var path: String  = ""

        var smspwd: String  = ""

        var loginId: String  = ""

        var loginPassword: String  = ""

        var requiredSmsPin: Boolean  = true

        var ATS: Boolean  = true

        var commision: String  = ""

        var membertype: String  = ""

        var RTLevel: String  = ""

        var version: String  = ""

        var MVersion: String  = ""

        var stmsg: String  = ""

        var channelID: Int  = 1

        var loginLogId: String  = ""

        var fromdate: String  = ""

        var todate: String  = ""

        var memberId: String  = ""

        var KYCS: Int  = 0

        var firm: String  = ""

        var firstName: String  = ""

        var lastName: String  = ""

        var firmAddress: String  = ""

        var aadharNo: String  = ""

        var panCardNo: String  = ""

        var pincode: String  = ""

        var CUmobile: String  = ""

        var CUemail: String  = ""

        var CUadd1: String  = ""

        var CUadd2: String  = ""

        var CUadd3: String  = ""

        var db_path: String  = ""

        var isDMR: Int  = 0

        var CUcity: String  = ""

        var applicationId: String  = ""

        /**
         * One mutable list shared by all readers. Adding to it changes what every caller sees,
         * while assigning a new list replaces it for everyone.
         */
        var rights: ArrayList<String>  = ArrayList<String>()

        var chatTitle: String  = ""

        var CartItemCount: Int  = 0

        var firmCity: String  = ""

        var firmEmail: String  = ""

        var outstanding: String  = ""

        var KYCM: String  = ""

        var CUkey: String  = ""

        var notifyKey: String  = ""

        var isChangePwd: String  = ""

        var memberCode: String  = ""

        var bal: String  = ""

        var stateID: Int  = 0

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
         * Starts as a one-element list holding null, not an empty list, so its size is 1 before
         * anything is assigned.
         */
        var menuright: List<String?> = listOf(null)
        var bannerImagesGeSe: ArrayList<BannerImagesGeSe>? = null
    }


}
