package com.sybevo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvalia.GetSet.CommonGeSe;

public class NPPDatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase database;
    public NPPDatabaseHelper(Context context) {
        // The database file is named after the app name, and the schema version comes from the
        // same shared settings.
        super(context, CommonGeSe.GeSe.INSTANCE.getApp_name(), null, CommonGeSe.GeSe.INSTANCE.getDb_version());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {

    }

    /**
     * Returns null when the query throws, for example on a missing table. Otherwise the caller
     * must close the returned cursor.
     */
    public Cursor GetDetail(String TableName,String[] ColumnName,String WhereClause,String[] WhereParameters,String orderby)
    {
        try {
            SQLiteDatabase database = this.getReadableDatabase();

            return database.query(
                    TableName,      // The table to query
                   ColumnName,             // The columns to return
                   WhereClause,              // The columns for the WHERE clause
                   WhereParameters,          // The values for the WHERE clause
                    null,           // don't group the rows
                    null,            // don't filter by row groups
                    orderby               // The sort order
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public void DeleteAllRows(String tableName) {
        if (isTableExists(tableName)) {
            SQLiteDatabase db = this.getWritableDatabase();
            // A where clause of "1" matches every row and makes delete() return the number of rows
            // removed.
            db.delete(tableName, "1", null);
        }
    }

    public boolean isTableExists(String TABLE_NAME) {

        // Reuses the cached handle and takes it again when it is closed or not read-only. It is
        // the helper's shared database, which GetDetail's open cursors still read through, so it
        // is never closed here.
        if (database == null || !database.isOpen()) {
            database = getReadableDatabase();
       }
        if (!database.isReadOnly()) {
            database = getReadableDatabase();
       }
        // sqlite_master also lists indexes, views and triggers under their table name. DISTINCT
        // collapses them to one row, so any match counts as existing.
        Cursor cursor = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(TABLE_NAME)});
         if (cursor != null) {
            if (cursor.getCount() > 0) {
                 cursor.close();
                return true;
            }
            cursor.close();
       }
        return false;
    }
}
