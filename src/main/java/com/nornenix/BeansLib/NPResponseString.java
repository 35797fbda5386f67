/*
 * Holds app-wide values in static fields that any caller reads and writes through paired getters
 * and setters. These include session and access keys, app name, location strings, URL, colour,
 * environment and version flags, rights, and several report lists. Each value lasts for the life
 * of the process, and a read returns whatever was last set, with no synchronization. Lists and
 * arrays are stored as the caller's own references. Until its setter runs, a list returns null.
 * availableBalance is a MutableStateFlow, so it can be collected for updates instead of being
 * polled.
 */
package com.nornenix.BeansLib;

import android.util.Log;

import com.norvalia.GetSet.ServiceListGeSe;

import java.util.ArrayList;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.json.JSONObject;

public class NPResponseString {
    public static int getOtpAmountValue() {
        return otpAmountValue;
    }

    public static void setOtpAmountValue(JSONObject jsonObj) {
        // optInt gives 0 when "ORAA" is absent or cannot be read as an int. For example,
        // {"ORAA":"150"} stores 150 and {} stores 0.
        otpAmountValue= jsonObj.optInt("ORAA", 0);
        Log.e("TAG-->", "Amt: "+otpAmountValue);
    }

    /**
     * Starts as an empty string. A collector first receives the current value and then each later
     * assignment to value.
     */
    public static final MutableStateFlow<String> availableBalance = StateFlowKt.MutableStateFlow("");

    public static boolean isIsBackDialog() {
        return IsBackDialog;
    }

    public static void setIsBackDialog(boolean isBackDialog) {
        IsBackDialog = isBackDialog;
    }

    public static String getPidENV() {
        return pidENV;
    }

    public static void setPidENV(String pidENV) {
        // The parameter hides the field, so this replaces only the incoming value. For example,
        // null or "" is stored as "P", while "U" is stored unchanged.
        if (pidENV == null || pidENV.isEmpty()) {
            pidENV = "P";
        }
        // The class-qualified name is needed to reach the field rather than the parameter.
        NPResponseString.pidENV = pidENV;
    }

    public static ArrayList<NpIpCreditcardGese> getNpcreditcardlist() {
        return npcreditcardlist;
    }

    public static void setNpcreditcardlist(ArrayList<NpIpCreditcardGese> npcreditcardlist) {
        // Keeps the caller's list itself, so later changes to that list are seen by every getter
        // caller.
        NPResponseString.npcreditcardlist = npcreditcardlist;
    }

    /**
     * Stays null until setNpcreditcardlist runs, so readers must handle null.
     */
    private static ArrayList<NpIpCreditcardGese> npcreditcardlist;

    public static boolean isIsUAT() {
        return isUAT;
    }

    public static void setIsUAT(boolean isUAT) {
        NPResponseString.isUAT = isUAT;
    }

    private static boolean isUAT = false;
    /**
     * Defaults to true until setIsBackDialog changes it.
     */
    private static boolean IsBackDialog=true;

    public static String getNpServicetype() {
        return npsertype;
    }
    /**
     * Replaced on every setOtpAmountValue call, including with 0 when the key is missing.
     */
    private static int otpAmountValue=0;
    /**
     * Defaults to 1 until setnpversion stores another value.
     */
    private static int NPversion=1;
    public static void setNpServicetype(String npstype) {
        npsertype = npstype;
    }


    private static String npsertype = "";
    public static void setNPRights(String[] rights)
    {
        npmrights=rights;
    }

    public static String[] getNPRights()
    {
        return npmrights;
    }
    /**
     * Null until setNPRights. The array is shared by reference, so element changes made elsewhere
     * show here.
     */
    private static String[] npmrights;
    public static boolean getnpATSStatus()
    {
        return NPATS;
    }
    public static void setnpATSStatus(boolean atrns)
    {
        NPATS=atrns;
    }
    /**
     * Defaults to true, so getnpATSStatus reports true before any set call.
     */
    private static boolean NPATS=true;


    public static String getNpsesionkey() {
        return npsesionkey;
    }

    public static void setNpsesionkey(String npsesionkey) {
        NPResponseString.npsesionkey = npsesionkey;
    }

    private static String npsesionkey="";

    public static String getNpacceskey() {
        return npacceskey;
    }

    public static void setNpacceskey(String npacceskey) {
        NPResponseString.npacceskey = npacceskey;
    }

    private static String npacceskey="";

    public static String getNpappname() {
        return npappname;
    }

    public static void setNpappname(String npappname) {
        NPResponseString.npappname = npappname;
    }

    public static String npappname="";

    public static String getNplatitude() {
        return nplatitude;
    }

    public static void setNplatitude(String nplatitude) {
        NPResponseString.nplatitude = nplatitude;
    }

    public static String nplatitude="";

    public static String getNplongitue() {
        return nplongitue;
    }

    public static void setNplongitue(String nplongitue) {
        NPResponseString.nplongitue = nplongitue;
    }

    public static String nplongitue="";

    public static String getNpaccuracy() {
        return npaccuracy;
    }

    public static void setNpaccuracy(String npaccuracy) {
        NPResponseString.npaccuracy = npaccuracy;
    }

    public static String npaccuracy = "";

    public static String getNpurl() {
        return npurl;
    }

    public static void setNpurl(String npurl) {
        NPResponseString.npurl = npurl;
    }

    private static String npurl = "";

    public static String getNpcolour() {
        return npcolour;
    }

    public static void setNpcolour(String npcolour) {
        NPResponseString.npcolour = npcolour;
    }

    public static String npcolour = "";


    public static void setutilitytrnrpt(ArrayList<ServiceListGeSe> serlist) {
        servicelist = serlist;
    }

    public static ArrayList<ServiceListGeSe> getutilitytrnrpt() {
        return servicelist;
    }

    /**
     * Null until setutilitytrnrpt runs.
     */
    private static ArrayList<ServiceListGeSe> servicelist;

    public static void setwalletrpt(ArrayList<WalletReportGeSe> walletrpt) {
        walletlist = walletrpt;
    }

    public static ArrayList<WalletReportGeSe> getwalletrpt() {
        return walletlist;
    }

    private static ArrayList<WalletReportGeSe> walletlist;

    /**
     * Null until setaepsrnrpt runs.
     */
    private static ArrayList<AepsRptGeSe> aepsrptlist;

    public static void setnpversion(int nversion) {
        NPversion = nversion;
    }

    public static int getnpversion() {
        return NPversion ;
    }
    /**
     * Starts empty. setPidENV never stores an empty value, so getPidENV returns "" only before the
     * first set.
     */
    private static String pidENV = "";

    public static void setaepsrnrpt(ArrayList<AepsRptGeSe> aepslist) {
        aepsrptlist = aepslist;
    }

    public static ArrayList<AepsRptGeSe> getaepsrnrpt() {
        return aepsrptlist;
    }

    public static ArrayList<PaytmupiRptGESE> getPaytmrptlist() {
        return paytmrptlist;
    }

    public static void setPaytmrptlist(ArrayList<PaytmupiRptGESE> paytmrptlist) {
        NPResponseString.paytmrptlist = paytmrptlist;
    }

    /**
     * Null until setPaytmrptlist runs.
     */
    private static ArrayList<PaytmupiRptGESE> paytmrptlist;
}
