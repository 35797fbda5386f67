package `in`.torvenor.sdk.gateway.event.model

import org.json.JSONArray
import org.json.JSONObject

/**
 * An installed app the page may hand off to (getInstalledApps); equal when all four fields are.
 */
data class PackageInfo(
    var packageName: String? = null,
    var name: String? = null,
    var versionName: String? = null,
    var versionCode: Long? = null
) {
    companion object
}

/**
 * The getter builds a new list on every access, so cache it when checking many packages. Entries
 * are package names compared as exact strings.
 */
val PackageInfo.Companion.ALL_UPI_PACKAGE_LIST: List<String>
    get() = listOf(
        "com.google.android.apps.nbu.paisa.user",//GOOGLE PAY
        "com.phonepe.app",//PHONEPE
        "net.one97.paytm",//PAYTM
        "com.paytmmall",//PAYTM MALL
        "in.org.npci.upiapp",//BHIM
        "in.amazon.mShop.android.shopping",//AMAZON APP
        "com.csam.icici.bank.imobile",//ICICI IMOBILE
        "indwin.c3.shareapp",//PAYTS SBI
        "com.sbi.upi",//YONO SBI PAY
        "com.myairtelapp",//AIRTEL
        "com.icicibank.pockets",//ICICI POCKETS
        "com.snapwork.hdfc",//HDFC
        "com.mobikwik_new",//MOBIKWIK
        "com.upi.axispay",//AXIS PAY
        "com.axis.mobile",//MY AXIS MOBILE
        "com.freecharge.android",//FREECHARGE
        "com.samsung.android.spay",//Samsung Pay
        "com.dreamplug.androidapp",//CRED
        "com.bankofbaroda.upi",//BOB MPAY
        "com.whatsapp.w4b",//WHATSAPP BUSINESSS
        "com.mycompany.kvb",//KVB BANK- Karur Vysya Bank
        "com.fss.jnkpsp",//JBL-Mobile Banking
        "com.fss.idfcpsp",//DFCbank mPay
        "com.YesBank",//Yes Mobile Plus
        "com.microsoft.mobile.polymer",//ESP APP
        "com.mgs.induspsp",//IndusMobile
        "ai.wizely.android",//Wizely
        "com.dbs.in.digitalbank",//digibank by DBS Bank
        "com.rblbank.mobank",//RBL BANK
        "com.citrus.citruspay",//Citrus Pay
        "com.SIBMobile",//SIB-Mobile Banking
        "com.whatsapp",
        "com.truecaller",
        "com.olacabs.customer",
        "com.msf.angelmobile",
        "com.fundsindia",
        "com.muthootfinance.imuthoot",
        "com.angelbroking.angelwealth",
        "org.altruist.BajajExperia",//bajaj pay
        "in.bajajfinservmarkets.app",//bajaj_finserv_markets
        "com.fss.iob6"//IOB Mobile Banking
    )

/**
 * One object per package with package_name, name, version_name and version_code; array order
 * follows the set's iteration order, and an empty set gives an empty array.
 */
fun Set<PackageInfo>.toJSONArray(): JSONArray {
    return JSONArray(map {
        JSONObject().apply {
            put("package_name", it.packageName)
            put("name", it.name)
            put("version_name", it.versionName)
            put("version_code", it.versionCode)
        }
    })
}
