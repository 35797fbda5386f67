/*
 * Stores typed app settings in the private SharedPreferences file "default_settings", keyed by the
 * name of a PrefKey constant. init(Context) creates a single instance, which getInstance() then
 * returns; getInstance() throws until init has run. Each setter opens an editor through beginEdit,
 * writes one value and saves it through commit. A separate static readSetting reads strings from
 * another file, "SPREF", without using the instance.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    /**
     * Each constant's name() is the stored key, so renaming a constant changes the key and values
     * saved under the old name are no longer found.
     */
    public enum PrefKey {
        MICRO_ATM_RRN,
        TellerMobileNo,
        KYC_CERTIFICATE,
        KYC_CERT_EXP_DATE,
        LEDGERBALANCE,
        FundTransferCharges,
        EncryptionKey,
        UserId,
        OldUserId,
        SERVICE_DETAILS_DOWNLOADED,
        mobilePhoneNumber_customer,
        CASH_WITHDRAWAL_CHARGES_STR,
        DEPOSIT_WITHDRAWAL_AMOUNT_STR,
        DEPOSIT_WITHDRAWAL_REMARK_STR,
        MAX_CREDIT_AMOUNT_PERMONTH,
        REMIT_AMOUNT_CURRMONTH,
        REMIT_AMOUNT_CURRMONTH_SUVIDHA_DMT,
        DEBIT_AMOUNT_CURRMONTH,
        MONTHLY_AVG_BALANCE,
        SELECTED_PINPAD_DEVICE,
        BUCKET1_BALANCE,
        TXN_REFERENCE_NO,
        PREV_TXN_DATE,
        CLIENT_ID,
        WalkInMaxDailyLimit,

        WalkInCurrMonthAmount,
        IS_DownloadProductTrans,
        IS_DownloadIMPSMAPPING,
        LoginUserClassCode,
        PREVIOUS_USER_TYPE_ID,
        ismstAEPSTerminalDownloaded,
        TerminalId,
        CardAcceptorID,
        CardAcceptorNnamelocation,
        LoanRepaymentMasterdwnDate,
        LoanDisbursmentMasterDwnDate,
        probableCenterDownloadDate,
        LAST_TXN_ID,
        LoanRepayLastUser,
        LoanDisbursmentLastUser,
        ConfigSelection,
        REGULAR_LAST_TXN_ID,
        MATURITY_LAST_TXN_ID,
        HOLIDAY_LAST_TXN_ID,
        ENROLMENT_LAST_TXN_ID,
        PREVIOUS_BRANCH_DESC,
        AEPS_TXN_REFERENCE_NO,
        AEPS_PREV_TXN_DATE,
        PINPAD_HW_NUMBER,
        IS_PINPAD_LOGNON,
        USERID_HW_NUMBER,
        BT_RESET_FLAG,
        SELECTED_FP_DEVICE,
        LOGON_DATE,
        SELECTED_PRINTER_DEVICE,
        CACHE_MASTER_DOWNLOAD,
        CURRENT_VERSION,
        RUPAY_TXN_PREV_TIME,
        AEPS_TXN_TXNTYPE,
        AEPS_TXN_TXNTYPE_DESC,
        AEPS_TXN_MASK_AADHAR,
        AEPS_TXN_AMOUNT,
        AEPS_TXN_BANK_NAME,
        EVOLUTE_RD_SL,
        MORPHO_RD_SL,
        AEPS_TXN_REQUEST_ID,
        MICRO_ATM_REQUEST_ID,
        MICRO_TXN_REFERENCE_NO,
        MICRO_PREV_TXN_DATE,
        MICRO_TXN_AMOUNT,
        MICRO_TXN_TXNTYPE,
        IS_DB_COPIED,
        IS_CACHE_MASTER_SAVED_1,
        MANTRA_RD_SL,
        SGST,
        CGST,
        IGST,
        UGST,
        CHGIMPS,
        CHGIMPSC,
        STR_DEVICE_TYPE,
        SELECTED_L1_L0_DEVICE;

        /**
         * Returns a new array on every call, with the constants in declaration order. A constant
         * added to the enum appears here only if it is also added to this list.
         */
        public static PrefKey[] all() {
            return new PrefKey[]{
                    MICRO_ATM_RRN,
                    TellerMobileNo,
                    KYC_CERTIFICATE,
                    KYC_CERT_EXP_DATE,
                    LEDGERBALANCE,
                    FundTransferCharges,
                    EncryptionKey,
                    UserId,
                    OldUserId,
                    SERVICE_DETAILS_DOWNLOADED,
                    mobilePhoneNumber_customer,
                    CASH_WITHDRAWAL_CHARGES_STR,
                    DEPOSIT_WITHDRAWAL_AMOUNT_STR,
                    DEPOSIT_WITHDRAWAL_REMARK_STR,
                    MAX_CREDIT_AMOUNT_PERMONTH,
                    REMIT_AMOUNT_CURRMONTH,
                    REMIT_AMOUNT_CURRMONTH_SUVIDHA_DMT,
                    DEBIT_AMOUNT_CURRMONTH,
                    MONTHLY_AVG_BALANCE,
                    SELECTED_PINPAD_DEVICE,
                    BUCKET1_BALANCE,
                    TXN_REFERENCE_NO,
                    PREV_TXN_DATE,
                    CLIENT_ID,
                    WalkInMaxDailyLimit,
                    WalkInCurrMonthAmount,
                    IS_DownloadProductTrans,
                    IS_DownloadIMPSMAPPING,
                    LoginUserClassCode,
                    PREVIOUS_USER_TYPE_ID,
                    ismstAEPSTerminalDownloaded,
                    TerminalId,
                    CardAcceptorID,
                    CardAcceptorNnamelocation,
                    LoanRepaymentMasterdwnDate,
                    LoanDisbursmentMasterDwnDate,
                    probableCenterDownloadDate,
                    LAST_TXN_ID,
                    LoanRepayLastUser,
                    LoanDisbursmentLastUser,
                    ConfigSelection,
                    REGULAR_LAST_TXN_ID,
                    MATURITY_LAST_TXN_ID,
                    HOLIDAY_LAST_TXN_ID,
                    ENROLMENT_LAST_TXN_ID,
                    PREVIOUS_BRANCH_DESC,
                    AEPS_TXN_REFERENCE_NO,
                    AEPS_PREV_TXN_DATE,
                    PINPAD_HW_NUMBER,
                    IS_PINPAD_LOGNON,
                    USERID_HW_NUMBER,
                    BT_RESET_FLAG,
                    SELECTED_FP_DEVICE,
                    LOGON_DATE,
                    SELECTED_PRINTER_DEVICE,
                    CACHE_MASTER_DOWNLOAD,
                    CURRENT_VERSION,
                    RUPAY_TXN_PREV_TIME,
                    AEPS_TXN_TXNTYPE,
                    AEPS_TXN_TXNTYPE_DESC,
                    AEPS_TXN_MASK_AADHAR,
                    AEPS_TXN_AMOUNT,
                    AEPS_TXN_BANK_NAME,
                    EVOLUTE_RD_SL,
                    MORPHO_RD_SL,
                    AEPS_TXN_REQUEST_ID,
                    MICRO_ATM_REQUEST_ID,
                    MICRO_TXN_REFERENCE_NO,
                    MICRO_PREV_TXN_DATE,
                    MICRO_TXN_AMOUNT,
                    MICRO_TXN_TXNTYPE,
                    IS_DB_COPIED,
                    IS_CACHE_MASTER_SAVED_1,
                    MANTRA_RD_SL,
                    SGST,
                    CGST,
                    IGST,
                    UGST,
                    CHGIMPS,
                    CHGIMPSC,
                    STR_DEVICE_TYPE,
                    SELECTED_L1_L0_DEVICE
            };
        }
    }

    public SharedPreferences preferences;
    /**
     * Holds the open editor between beginEdit and commit and is null otherwise, so each write
     * sequence starts with a new one.
     */
    public SharedPreferences.Editor editor;
    /**
     * Set by init and shared by every caller in the process.
     */
    public static PreferenceStore instance;


    /**
     * While true, beginEdit creates no editor and commit writes nothing. A setter then needs an
     * editor that is already open, and the writes are saved only by a later commit made after
     * batching is set back to false.
     */
    public boolean batching = false;

    /**
     * Opens the private "default_settings" file. The context is used only here and is not kept.
     */
    public PreferenceStore(Context c) {
        preferences = c.getSharedPreferences("default_settings", Context.MODE_PRIVATE);
    }

    /**
     * Throws IllegalArgumentException until init has created the instance; it never creates one
     * itself.
     */
    public static PreferenceStore getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("Should use getInstance(Context) at least once before using this method.");
        }
        return instance;
    }

    /**
     * An editor that is already open is reused, so several puts before commit are saved together.
     */
    public final void beginEdit() {
        if (!batching && editor == null) {
            editor = preferences.edit();
        }
    }

    /**
     * commit() writes synchronously on the calling thread. Clearing the editor afterwards makes
     * the next setter open a fresh one, and with no editor open the call does nothing.
     */
    public final void commit() {
        if (!batching && editor != null) {
            editor.commit();
            editor = null;
        }
    }


    public static SharedPreferences sharedPrefs;
    public static String prefsFileName = "SPREF";
    public static String morphoSlNoKey = "MORPHO_SL_NO";

    public static String mantraSlNoKey = "MANTRA_SL_NO";

    /**
     * Reads from the separate "SPREF" file, not the instance's file. Returns null when the key is
     * absent or reading throws, and each call replaces the static sharedPrefs.
     */
    public static String readSetting(Context context, String key) {
        try {
            sharedPrefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
            return sharedPrefs.getString(key, null);
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Example: setInt(PrefKey.SGST, 5) stores 5 under the key "SGST" and commits before returning,
     * after which getInt(PrefKey.SGST, 0) yields 5.
     */
    public void setInt(PrefKey pref, int val) {
        beginEdit();
        editor.putInt(pref.name(), val);
        commit();
    }

    /**
     * Returns defValue when nothing is stored under the constant's name. A value of another type
     * stored under that key makes SharedPreferences throw ClassCastException.
     */
    public int getInt(PrefKey pref, int defValue) {
        return preferences.getInt(pref.name(), defValue);
    }

    public void setBoolean(PrefKey pref, boolean val) {
        beginEdit();
        editor.putBoolean(pref.name(), val);
        commit();
    }

    public boolean getBoolean(PrefKey pref, boolean defValue) {
        return preferences.getBoolean(pref.name(), defValue);
    }

    /**
     * Passing null removes the key in SharedPreferences, so a later getString returns its default.
     */
    public void setString(PrefKey pref, String val) {
        beginEdit();
        editor.putString(pref.name(), val);
        commit();
    }

    public String getString(PrefKey pref, String defValue) {
        return preferences.getString(pref.name(), defValue);
    }

    /**
     * Same as getString(pref, null), so a missing key yields null.
     */
    public String getString(PrefKey pref) {
        return preferences.getString(pref.name(), null);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance unchanged.
     */
    public static PreferenceStore init(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * An alias for setString, so it also commits at once.
     */
    public void putString(PrefKey pref, String val) {
        setString(pref, val);
    }
}
