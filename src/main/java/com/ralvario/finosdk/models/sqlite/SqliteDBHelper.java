/*
 * Gives the app one shared handle on the database file FINO_SDK_db, opened writable through
 * DevOpenHelper, with one session and its ImpsMapping DAO. The generic insert, read, count and
 * delete calls choose a table by integer ID. Only Imps_Mapping_ID is handled; other IDs return -1
 * or null, or do nothing. Bank lookups either filter mapping rows by AEPS status through a query
 * builder, or run a raw LIKE query on the bank name column to fetch one IFSC or NBIN value.
 */
package com.ralvario.finosdk.models.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import app.logging.AppLogger;

public class SqliteDBHelper {
    /**
     * Table selector compared against the iTABLEID arguments in the switch statements below; it is
     * not stored in the database.
     */
    public static final int Imps_Mapping_ID = 48;
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    public static SqliteDBHelper sqliteObj;

    private ImpsMappingDao mImpsMappingDao;

    /**
     * Builds the instance on the first call and returns that same object afterwards, so any
     * Context passed in later calls is ignored.
     */
    public static SqliteDBHelper getInstance(Context context){
        if(sqliteObj == null){
            sqliteObj = new SqliteDBHelper(context);
            return sqliteObj;
        }
        return sqliteObj;
    }

    public SqliteDBHelper(Context context){
        DaoMaster.DevOpenHelper helper= new DaoMaster.DevOpenHelper(context, "FINO_SDK_db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        mImpsMappingDao = daoSession.getImpsMappingDao();
        // Because of this assignment, a direct constructor call also replaces the instance that
        // getInstance hands out.
        sqliteObj = this;
    }


    public void deleteAllData(int iTABLEID){
        switch (iTABLEID){
            case Imps_Mapping_ID:
                mImpsMappingDao.deleteAll();
                break;
        }
    }

    public List<ImpsMapping> getAEPSBankList(String status) {
        List<ImpsMapping> lImpsMapping;

        if(mImpsMappingDao == null ){
            mImpsMappingDao = daoSession.getImpsMappingDao();
        }

        QueryBuilder<ImpsMapping> qb = mImpsMappingDao.queryBuilder();
        // Exact match on the AEPSStatus column; a status that no row has gives an empty list.
        qb.where(ImpsMappingDao.Properties.AEPSStatus.eq(status));
        lImpsMapping = qb.list();

        return lImpsMapping;
    }

    public List<String> getBankCode(String name) {

        List<String> lproducts = new ArrayList<String>();
        String query = "Select " + ImpsMappingDao.Properties.IFSC.columnName + " From IMPS_MAPPING where "
                + ImpsMappingDao.Properties.BankName.columnName + " like ?";

        try {
            AppLogger.log("Db", "checkIFSCCodeExist: SqlQuery" + query);
            // name is bound as the LIKE pattern, so callers may pass % or _ wildcards, and SQLite
            // matches ASCII letters without regard to case. Only the first matching row is read,
            // so the list holds at most one IFSC. It stays empty when nothing matches or an
            // exception is swallowed.
            Cursor cursor = daoSession.getDatabase().rawQuery(query, new String[]{name});
            if (cursor.moveToFirst()) {
                lproducts.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
        }
        return lproducts;
    }

    public List<String> getNBINFrmBankName(String name) {

        List<String> lproducts = new ArrayList<String>();
        String query = "Select " + ImpsMappingDao.Properties.NBIN.columnName + " From IMPS_MAPPING where "
                + ImpsMappingDao.Properties.BankName.columnName + " like ?";

        try {
            AppLogger.log("Db", "checkIFSCCodeExist: SqlQuery" + query);
            // Same lookup as getBankCode, but it reads the NBIN column of the first matching bank
            // name.
            Cursor cursor = daoSession.getDatabase().rawQuery(query, new String[]{name});
            if (cursor.moveToFirst()) {
                lproducts.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
        }
        return lproducts;
    }

    public long getRowCount(int iTABLEID){
        switch (iTABLEID){
            case Imps_Mapping_ID:
                return mImpsMappingDao.queryBuilder().count();
            default:
                break;
        }
        return -1;
    }

    public void insertAllData(int iTABLEID, ArrayList lList){
        // No transaction wraps the loop. For table 48 each element is cast to ImpsMapping, so a
        // wrong type throws partway through and the rows already inserted stay.
        int len = lList.size();
        for(int i=0; i<len; i++){
            insertData(iTABLEID, lList.get(i));
        }
    }

    public long insertData(int iTABLEID, Object mSqliteBody){
        switch (iTABLEID){
            case Imps_Mapping_ID:
                // Returns the row ID that the DAO insert produces; unhandled table IDs return -1.
                return mImpsMappingDao.insert((ImpsMapping)mSqliteBody);
            default:
                break;
        }
        return -1;
    }

    public List readAllData(int iTABLEID){
        switch (iTABLEID){
            case Imps_Mapping_ID:
                return mImpsMappingDao.queryBuilder().list();
            default:
                break;
        }
        return null;
    }
}
