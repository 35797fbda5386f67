/*
 * Keeps the app's local SQLite data: member lists, operator services, states, payment modes,
 * pattern and group lists, bank lists, login and OTP rows. It is built on SQLiteOpenHelper, which
 * creates fourteen tables on first open and drops and recreates all of them on an upgrade. Bulk
 * savers insert a whole list inside one transaction through a compiled statement. Single-row
 * savers use ContentValues. Readers return raw Cursors that the caller must close. Almost every
 * method reassigns the shared database field, and the writers close it when they finish, so a
 * returned cursor should be read before any writer here runs.
 */
package com.norvalia

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

import com.norvalia.GetSet.MemberListGeSe
import com.norvalia.GetSet.PatternGroupGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.GetSet.StateData

import java.util.ArrayList

import kotlin.text.Regex

open class DatabaseHelper(context: Context, name: String,
                     factory: SQLiteDatabase.CursorFactory?, version: Int) : SQLiteOpenHelper(context, name, factory, version) {

    /**
     * Shared by isTableExists only; each call assigns it a fresh query and closes it before
     * returning.
     */
    lateinit var cursor: Cursor
    /**
     * The one handle that every method reassigns from readableDatabase or writableDatabase;
     * writers close it at the end, so it is not kept open between calls.
     */
    var database: SQLiteDatabase? = null
    /**
     * The CREATE strings below capture these names when the helper is constructed. Reassigning a
     * name afterwards changes the DROP statements and the default-table savers, but not the tables
     * that onCreate builds.
     */
    var sqtable_StateInfo = "StateInfo"
    var sqtable_UserInfo = "UserInfo"
    var sqtable_OperatorList = "OperatorList"
    var sqtable_PaymentMode = "PaymentMode"
    var sqtable_ChildUserInfo = "ChildUserInfo"
    var sqtable_PatternListInfo = "PatternListInfo"
    var sqtable_GroupListInfo = "GroupListInfo"
    var sqtable_NPPBank = "NPPBank"
    var sqtable_DMRCMBank = "DMRCMBank"
    var sqtable_BABank = "BABank"
    var sqtable_IPBPBank = "IPBPBank"
    var sqtable_PSBank = "PSBank"

    /**
     * Column names shared by the CREATE strings, the INSERT builders and the WHERE clauses.
     * Renaming one changes all of these at once, but existing tables keep the old name until an
     * upgrade recreates them.
     */
    var COLUMN_UserID = "UserId"
    var COLUMN_Password = "Password"
    var COLUMN_MOBILE = "MobileNumber"
    val COLUMN_OTPSTATUS = "OtpStatus"
    val COLUMN_ServiceId = "ServiceID"
    val COLUMN_PLANS_LINK = "PLANS_LINK"
    val COLUMN_OperatorId = "OperatorID"
    val COLUMN_ServiceName = "ServiceName"
    val COLUMN_SMSCode = "SMSCode"
    val COLUMN_Servicetype = "ServiceType"
    val COLUMN_Servicemode = "ServiceMode"
    val COLUMN_UB = "UBServices"
    val COLUMN_OpeCuCare = "OpeCuCare"
    val COLUMN_Remarks = "OpeRemarks"
    val COLUMN_MCODE = "MemberCode"
    val COLUMN_FIRM_NAME = "FirmName"
    val COLUMN_MNAME = "MemberName"
    val COLUMN_COMMISION = "Commision"
    val COLUMN_KYSSTATUs = "kycstatus"
    val COLUMN_KYSMSG = "kycmsg"
    val COLUMN_BALANCE = "Balance"
    val COLUMN_DMR_BALANCE = "DMRBal"
    val COLUMN_ID = "MemberId"
    var sqtable_Splashscreen = "SplashScreen"
    val COLUMN_STATE_NAME = "STATE_NAME"
    val COLUMN_PID = "ID"
    val COLUMN_PAYMENTMODE = "PaymentMode"
    val COLUMN_PATTERNID = "PatternID"
    val COLUMN_PATTERNAME = "PatternName"
    val COLUMN_GROUPID = "GroupID"
    val COLUMN_GROUPNAME = "GroupName"
    val COLUMN_Splash = "SplashScreen"
    val COLUMN_BANKID = "BankID"
    val COLUMN_BANKNAME = "BankName"
    val COLUMN_IFSC = "IFSC"
    val COLUMN_ACC_VER = "AccVer"

    /**
     * The OTP status table is stored as OTPStatus1; the DROP in onUpgrade uses the same field, so
     * both stay in step.
     */
    var sqtable_OTPStatus = "OTPStatus1"

    private val CREATE_TABLE_UserInfo = ("CREATE TABLE IF NOT EXISTS "
            + sqtable_UserInfo + " (" + COLUMN_UserID + " TEXT,"
            + COLUMN_Password + " TEXT)")

    private val CREATE_TABLE_OperatorInfo = ("CREATE TABLE IF NOT EXISTS "
            + sqtable_OperatorList + " (ServiceID TEXT,ServiceName TEXT,SMSCode TEXT," +
            "ServiceType TEXT,OperatorID TEXT,ServiceMode TEXT,PLANS_LINK TEXT,UBServices Integer,OpeCuCare TEXT," +
            "OpeRemarks TEXT);")

    /**
     * Balance is declared Double, which gives the column REAL affinity. Numeric text bound by
     * saveCategoryRecord, such as "12.50", is stored as the number 12.5, while non-numeric text
     * stays text.
     */
    private val CREATE_TABLE_MemberInfo = ("CREATE TABLE IF NOT EXISTS "
            + sqtable_ChildUserInfo + " (" + COLUMN_ID + " TEXT,"
            + COLUMN_MCODE + " TEXT," + COLUMN_MNAME + " TEXT,"
            + COLUMN_FIRM_NAME + " TEXT," + COLUMN_MOBILE + " TEXT,"
            + COLUMN_COMMISION + " TEXT," + COLUMN_KYSSTATUs + " TEXT,"
            + COLUMN_BALANCE + " Double," + COLUMN_DMR_BALANCE + " TEXT,"
            + COLUMN_KYSMSG + " TEXT);")

    private val CREATE_TABLE_PaymentMode = ("CREATE TABLE IF NOT EXISTS "
            + sqtable_PaymentMode + " (" + COLUMN_PID + " Integer,"
            + COLUMN_PAYMENTMODE + " TEXT   );")

    private val CREATE_TABLE_GroupListInfo = ("CREATE TABLE IF NOT EXISTS "
            + sqtable_GroupListInfo + " (" + COLUMN_MOBILE + " TEXT," + COLUMN_GROUPID + " TEXT,"
            + COLUMN_GROUPNAME + " TEXT);")

    private val CREATE_TABLE_PatternListInfo = ("CREATE TABLE IF NOT EXISTS "
            + sqtable_PatternListInfo + " (" + COLUMN_MOBILE + " TEXT," + COLUMN_PATTERNID + " TEXT,"
            + COLUMN_PATTERNAME + " TEXT);")

    private val CREATE_TABLE_StateInfo = ("CREATE TABLE IF NOT EXISTS "
            + sqtable_StateInfo + " (" + COLUMN_ID + " TEXT," + COLUMN_STATE_NAME + " TEXT);")

    private val CREATE_TABLE_Slpashscreen = ("CREATE TABLE IF NOT EXISTS "
            + sqtable_Splashscreen + " (" + COLUMN_Splash + " TEXT);")

    /**
     * The five bank tables share one layout; AccVer is declared Integer, so numeric text put into
     * it is stored as an integer.
     */
    private val CREATE_TABLE_NPPBank = ("CREATE TABLE IF NOT EXISTS "
            + sqtable_NPPBank + " (" + COLUMN_BANKID + " TEXT," + COLUMN_BANKNAME + " TEXT,"
            + COLUMN_IFSC + " TEXT," + COLUMN_ACC_VER + " Integer);")

    private val CREATE_TABLE_BABank = ("CREATE TABLE IF NOT EXISTS "
            + sqtable_BABank + " (" + COLUMN_BANKID + " TEXT," + COLUMN_BANKNAME + " TEXT,"
            + COLUMN_IFSC + " TEXT," + COLUMN_ACC_VER + " Integer);")

    private val CREATE_TABLE_IPBPBank = ("CREATE TABLE IF NOT EXISTS "
            + sqtable_IPBPBank + " (" + COLUMN_BANKID + " TEXT," + COLUMN_BANKNAME + " TEXT,"
            + COLUMN_IFSC + " TEXT," + COLUMN_ACC_VER + " Integer);")

    private val CREATE_TABLE_PSBank = ("CREATE TABLE IF NOT EXISTS "
            + sqtable_PSBank + " (" + COLUMN_BANKID + " TEXT," + COLUMN_BANKNAME + " TEXT,"
            + COLUMN_IFSC + " TEXT," + COLUMN_ACC_VER + " Integer);")

    private val CREATE_TABLE_OtpStatusInfo = ("CREATE TABLE IF NOT EXISTS "
            + sqtable_OTPStatus + " (" + COLUMN_MOBILE + " TEXT," + COLUMN_OTPSTATUS + " TEXT);")

    private val CREATE_TABLE_DMRCMBank = ("CREATE TABLE IF NOT EXISTS "
            + sqtable_DMRCMBank + " (" + COLUMN_BANKID + " TEXT," + COLUMN_BANKNAME + " TEXT,"
            + COLUMN_IFSC + " TEXT," + COLUMN_ACC_VER + " Integer);")

    /**
     * Runs only when the database file has no tables yet. IF NOT EXISTS in every statement also
     * lets onUpgrade call it after dropping.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db!!.execSQL(CREATE_TABLE_UserInfo)
        db.execSQL(CREATE_TABLE_OperatorInfo)
        db.execSQL(CREATE_TABLE_MemberInfo)
        db.execSQL(CREATE_TABLE_PaymentMode)
        db.execSQL(CREATE_TABLE_GroupListInfo)
        db.execSQL(CREATE_TABLE_PatternListInfo)
        db.execSQL(CREATE_TABLE_StateInfo)
        db.execSQL(CREATE_TABLE_Slpashscreen)
        db.execSQL(CREATE_TABLE_NPPBank)
        db.execSQL(CREATE_TABLE_BABank)
        db.execSQL(CREATE_TABLE_IPBPBank)
        db.execSQL(CREATE_TABLE_PSBank)
        db.execSQL(CREATE_TABLE_OtpStatusInfo)
        db.execSQL(CREATE_TABLE_DMRCMBank)
    }

    /**
     * Every version change drops all fourteen tables and calls onCreate. All cached rows are lost
     * and must be downloaded and saved again.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int,
                           newVersion: Int) {

        db!!.execSQL("DROP TABLE IF EXISTS $sqtable_UserInfo")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_OperatorList")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_ChildUserInfo")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_StateInfo")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_PaymentMode")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_PatternListInfo")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_GroupListInfo")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_Splashscreen")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_NPPBank")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_BABank")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_IPBPBank")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_PSBank")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_OTPStatus")
        db.execSQL("DROP TABLE IF EXISTS $sqtable_DMRCMBank")
        onCreate(db)

    }

    /**
     * Appends one row each call; earlier splash rows are not removed, so readers of SplashScreen
     * can see several values.
     */
    open fun insertSplash(splash: String?) {
        database = this.writableDatabase
        val values = ContentValues()

        values.put(COLUMN_Splash, splash)

        database!!.insert(sqtable_Splashscreen, null, values)
        database!!.close()

    }

    /**
     * Makes sure the shared handle is open and read-only: a missing, closed or writable handle is
     * replaced by readableDatabase first. It then looks up the name in sqlite_master, so for
     * example "NPPBank" gives true once onCreate has run.
     */
    fun isTableExists(tablename: String): Boolean { //Boolean val for check table exist or not
        if (database == null) {
            database = this.readableDatabase
        }
        if (!database!!.isOpen) {
            database = this.readableDatabase
        }
        if (!database!!.isReadOnly) {
            database!!.close()
            database = this.readableDatabase
        }
        cursor = database!!.rawQuery(
            "select DISTINCT tbl_name from sqlite_master where tbl_name = ?", arrayOf(tablename)
        )
        if (cursor.count > 0) {
            cursor.close()
            return true
        }
        cursor.close()
        return false
    }

    /**
     * Inserts every member as one batch. If any bind or execute throws, setTransactionSuccessful
     * is skipped, endTransaction rolls back every row of the batch, and the exception is only
     * printed. bindString throws on a null value, so one null field in any member drops the whole
     * list. The column list and the ten binds are in matching order.
     */
    open fun saveCategoryRecord(table: String, memberlist: ArrayList<MemberListGeSe>) {

        database = this.writableDatabase
        val sql = "INSERT INTO " + table + " ( " + COLUMN_ID + "," + COLUMN_MCODE + "," +
                COLUMN_MNAME + "," + COLUMN_FIRM_NAME + "," +
                COLUMN_MOBILE + "," + COLUMN_COMMISION + "," + COLUMN_KYSSTATUs + "," +
                COLUMN_BALANCE + "," + COLUMN_DMR_BALANCE + "," + COLUMN_KYSMSG + " ) " + "VALUES ( ?, ?, ?, ?, ?, ?," +
                " ?, ?, ?,?)"
        try {
            database?.beginTransactionNonExclusive()
            val statement = database?.compileStatement(sql)
            for (i in memberlist.indices) {
                statement!!.bindString(1, memberlist[i].mid)
                statement.bindString(2, memberlist[i].mcode)
                statement.bindString(3, memberlist[i].member)
                statement.bindString(4, memberlist[i].firm)
                statement.bindString(5, memberlist[i].mobno)
                statement.bindString(6, memberlist[i].commision)
                statement.bindString(7, memberlist[i].kycstatus)
                statement.bindString(8, memberlist[i].balance)
                statement.bindString(9, memberlist[i].dmrbal)
                statement.bindString(10, memberlist[i].kycmsg)
                statement.execute()
                statement.clearBindings()
            }
            database?.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            database?.endTransaction()
            database?.close()
        }
    }

    /**
     * The state id is written to the MemberId column, which is the first column StateInfo is
     * created with. Prefixing it with "" turns a non-string id into text before binding. A failure
     * rolls back all states and is only printed.
     */
    open fun saveState(table: String, statelist: ArrayList<StateData>) {
        database = this.writableDatabase

        val sql = "INSERT INTO " + table + " ( " + COLUMN_ID + "," + COLUMN_STATE_NAME + " ) " +
                "VALUES ( ?, ?)"

        try {
            database?.beginTransactionNonExclusive()
            val statement = database?.compileStatement(sql)
            for (i in statelist.indices) {
                statement!!.bindString(1, "" + statelist[i].stateID)
                statement.bindString(2, statelist[i].stateName)
                statement.execute()
                statement.clearBindings()
            }
            database?.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            database?.endTransaction()
            database?.close()
        }
    }

    /**
     * A null table becomes the text "null" through toString, and insert then fails.
     * SQLiteDatabase.insert reports a failure by returning -1 rather than throwing, and that
     * result is ignored here.
     */
    open fun saveOTPStatus(table: String?, mobno: String?, otp_status: String?) {
        database = this.writableDatabase
        val values = ContentValues()

        values.put(COLUMN_MOBILE, mobno)
        values.put(COLUMN_OTPSTATUS, otp_status)

        database?.insert(table.toString(), null, values)

        database?.close()
    }

    /**
     * Every row gets the same mobno next to one pattern id and name. There is no catch block, so
     * an exception rolls back the batch, closes the handle in finally and then reaches the caller.
     */
    open fun savePatternListInfo(table: String?, mobno: String?, pg: ArrayList<PatternGroupGeSe>) {
        database = this.writableDatabase
        val sql = "INSERT INTO " + table + " ( " + COLUMN_MOBILE + "," + COLUMN_PATTERNID + "," +
                COLUMN_PATTERNAME + ") " + "VALUES ( ?, ?, ?)"

        try {
            database?.beginTransactionNonExclusive()
            val statement = database?.compileStatement(sql)
            for (i in pg.indices) {
                statement!!.bindString(1, mobno)
                statement.bindString(2, pg[i].patternid)
                statement.bindString(3, pg[i].patternname)
                statement.execute()
                statement.clearBindings()
            }

            database?.setTransactionSuccessful()
        } finally {
            database?.endTransaction()
            database?.close()
        }
    }


    /**
     * Adds a row on each call without removing earlier ones, so UserInfo can hold several login
     * pairs.
     */
    open fun insertLoginDetail(username: String?, password: String?) {
        database = this.writableDatabase
        val values = ContentValues()
        values.put(COLUMN_UserID, username)
        values.put(COLUMN_Password, password)
        database?.insert(sqtable_UserInfo, null, values)
        database?.close()
    }

    /**
     * isTableExists may close this writable handle and reopen it read-only. The DELETE then runs
     * on whatever handle it leaves. When the table is missing, nothing is deleted and the handle
     * is left open.
     */
    fun deleteData(table_name: String) {
        database = this.writableDatabase
        if(isTableExists(table_name)){
            database?.execSQL("DELETE FROM  $table_name")
            database?.close()
        }
    }
    /**
     * Returns every row whose column equals selected exactly. Only the value is bound; the table
     * and column names are placed into the SQL text as given. On an SQLiteException the caller
     * gets null instead of a cursor.
     */
    open fun getParticularRecord(
        tablename: String,
        column_name: String,
        selected: String
    ): Cursor? {
        try {
            database = this.readableDatabase
            return(database?.rawQuery(
                "select * from $tablename where $column_name = ?"
                , arrayOf(selected)))
        } catch (se: SQLiteException) {
            se.printStackTrace()
        }
        return null
    }

    /**
     * Runs query exactly as written, with no bound arguments. Any exception, including a null
     * query turned into the text "null", is printed and gives null.
     */
    open fun getData(query: String?, table_name: String?): Cursor? {
        try {
            return(readableDatabase.rawQuery(query.toString(), null))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Matches text anywhere in mobile, member code, firm name or member name. For example, "98"
     * becomes "%98%" for each of the four placeholders. SQLite LIKE ignores case for ASCII
     * letters, so "abc" also finds "ABC".
     */
    open fun getMemberList(text: String): Cursor? {
        try {
            database = this.readableDatabase
            return(database!!.rawQuery(
                "select * from $sqtable_ChildUserInfo where $COLUMN_MOBILE like ? OR " +
                        "$COLUMN_MCODE like ? OR $COLUMN_FIRM_NAME like ? OR " +
                        "$COLUMN_MNAME like ?"
                , arrayOf("%$text%", "%$text%", "%$text%", "%$text%")))
        } catch (se: SQLiteException) {
            se.printStackTrace()
        }
        return null
    }

    /**
     * Chooses one prefix search from the form of the input, and returns null unless the table
     * exists and text has more than three characters. "98765" is all digits and searches
     * MobileNumber. "AB1234" (one or two letters, then one to five digits) searches MemberCode.
     * "AB123456" has six digits, so it falls through to FirmName, as does "Shop". "abc" is too
     * short and gives null. Only firm name, code, mobile and balance are selected.
     */
    open fun getTimeRecordList(text: String, tablename: String): Cursor? {
        val mobileRegex = Regex("[0-9]+")
        val memberCodeRegex = Regex("^[a-zA-Z]{1,2}[0-9]{1,5}")
        database = this.readableDatabase
        // isTableExists can replace the database field here, so the queries below run on the
        // handle it leaves open.
        if (isTableExists(tablename) && text.length > 3) {
            // Regex.matches must match the whole string, so "98a65" is not treated as a mobile
            // number.
            if (mobileRegex.matches(text)) {
                return(database?.rawQuery(
                    "select " + COLUMN_FIRM_NAME + "," + COLUMN_MCODE + "," + COLUMN_MOBILE + "," + COLUMN_BALANCE + " from " + tablename + " where " + COLUMN_MOBILE + " like ?"
                    , arrayOf("$text%")))
            } else if (memberCodeRegex.matches(text)) {
                return(database?.rawQuery(
                    "select " + COLUMN_FIRM_NAME + "," + COLUMN_MCODE + "," + COLUMN_MOBILE + "," + COLUMN_BALANCE + " from " + tablename + " where " + COLUMN_MCODE + " like ?"
                    , arrayOf("$text%")))

            } else {
                return(database?.rawQuery(
                    "select " + COLUMN_FIRM_NAME + "," + COLUMN_MCODE + "," + COLUMN_MOBILE + "," + COLUMN_BALANCE + " from " + tablename + " where " + COLUMN_FIRM_NAME + " like ?"
                    , arrayOf("$text%")))
            }
        }

        return null
    }

    /**
     * Returns every row of the table; the caller owns the cursor and must close it.
     */
    open fun getRecordList(tablename: String): Cursor? {
        try {
            database = this.readableDatabase
            return(database?.rawQuery(
                "select * from $tablename "
                , null))
        } catch (se: SQLiteException) {
            se.printStackTrace()
        }
        return null
    }

    /**
     * Works the same as the two-argument getData.
     */
    fun getData(query: String?): Cursor? {
        try {
            return(readableDatabase.rawQuery(query.toString(), null))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Bulk-loads the service or operator list in one transaction. Binding uses safe calls, but
     * bindString still throws on a null field, which rolls back every row and is only printed. The
     * bind order follows the column list above, with UBServices at 7, OpeRemarks at 8, PLANS_LINK
     * at 9 and OpeCuCare at 10.
     */
    fun saveRecord(table: String, oprlist: ArrayList<ServiceListGeSe>) {

        this.database = this.writableDatabase
        val sql = "INSERT INTO " + table + " ( " + COLUMN_ServiceId + "," + COLUMN_ServiceName + "," + COLUMN_SMSCode + "," + COLUMN_Servicetype + "," + COLUMN_OperatorId + "," + COLUMN_Servicemode + "," + COLUMN_UB + "," + COLUMN_Remarks + "," + COLUMN_PLANS_LINK + "," + COLUMN_OpeCuCare + ") " + "VALUES ( ?, ?, ?, ?, ?, ?,?,?,?,?)"

        try {
            this.database?.beginTransactionNonExclusive()
            val statement = this.database?.compileStatement(sql)
            for (i in oprlist.indices) {
                statement?.bindString(1, oprlist[i].serviceId)
                statement?.bindString(2, oprlist[i].serviceName)
                statement?.bindString(3, oprlist[i].smsCode)
                statement?.bindString(4, oprlist[i].servicetype)
                statement?.bindString(5, oprlist[i].oprID)
                statement?.bindString(6, oprlist[i].servicemode)
                // ubFlag is turned into text; the Integer column stores text such as "1" as the
                // integer 1.
                statement?.bindString(7, "" + oprlist[i].ubFlag)
                statement?.bindString(8, oprlist[i].remarks)
                statement?.bindString(9, oprlist[i].plansLink)
                statement?.bindString(10, oprlist[i].oprcuscarno)
                statement?.execute()
                statement?.clearBindings()
            }
            this.database?.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            this.database?.endTransaction()
            this.database?.close()
        }
    }

    /**
     * The Int pid goes into the Integer ID column as a number. A null table becomes "null", and
     * insert then returns -1 without throwing.
     */
    open fun savePaymentMode(table: String?, pid: Int, pmode: String?) {
        database = this.writableDatabase
        val values = ContentValues()

        values.put(COLUMN_PID, pid)
        values.put(COLUMN_PAYMENTMODE, pmode)

        database?.insert(table.toString(), null, values)

        database?.close()
    }


    /**
     * Rewrites MobileNumber on every row that holds oldmobno, not just the first one. If anything
     * throws after the handle is opened, it is closed in the catch block and the error is only
     * printed.
     */
    open fun updateMobno(table: String?, newmobno: String?, oldmobno: String) {
        try {
            database = this.writableDatabase
            val values = ContentValues()
            values.put(COLUMN_MOBILE, newmobno)
            database!!.update(table.toString(), values, "$COLUMN_MOBILE = ?", arrayOf(oldmobno))
            database!!.close()
        } catch (EX: Exception) {
            database!!.close()
            EX.printStackTrace()
        }
    }

    /**
     * Same batch pattern as savePatternListInfo: one mobno for every group row, and no catch, so
     * the caller sees any exception after the rollback and close.
     */
    open fun saveGroupListInfo(table: String, mobno: String?, pg: ArrayList<PatternGroupGeSe>) {
        database = this.writableDatabase
        val sql = "INSERT INTO " + table + " ( " + COLUMN_MOBILE + "," + COLUMN_GROUPID + "," +
                COLUMN_GROUPNAME + ") " + "VALUES ( ?, ?, ?)"

        try {
            database?.beginTransactionNonExclusive()
            val statement = database?.compileStatement(sql)
            for (i in pg.indices) {
                statement?.bindString(1, mobno)
                statement?.bindString(2, pg[i].groupid)
                statement?.bindString(3, pg[i].groupname)
                statement?.execute()
                statement?.clearBindings()
            }

            database?.setTransactionSuccessful()
        } finally {
            database?.endTransaction()
            database?.close()
        }
    }

    /**
     * servicetype is placed inside IN ( ) as raw SQL, so the caller must pass a ready list of
     * quoted values, for example "'PR','DTH'", which gives IN ('PR','DTH'). The result is null
     * only when no database handle was obtained.
     */
    open fun getOperatorList(table: String, servicetype: String): Cursor? {
        database = this.readableDatabase

        database?.let {
            return(it.rawQuery(
                "select * from $table where $COLUMN_Servicetype IN ($servicetype)"
                , null))
        }
        return null
    }

}
