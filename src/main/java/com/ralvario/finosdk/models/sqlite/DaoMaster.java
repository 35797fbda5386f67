/*
 * Defines a greenDAO SQLite schema of two tables, handled by FieldDetailsDao and ImpsMappingDao,
 * at SCHEMA_VERSION 11. The static helpers create or drop both tables together. The open helpers
 * call them when Android creates the database or finds an older stored version. The constructor
 * registers both DAO classes so every session it makes shares that configuration.
 */
package com.ralvario.finosdk.models.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 11;

    /**
     * When ifNotExists is true, tables that already exist do not cause an error.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        FieldDetailsDao.createTable(db, ifNotExists);
        ImpsMappingDao.createTable(db, ifNotExists);
    }
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        FieldDetailsDao.dropTable(db, ifExists);
        ImpsMappingDao.dropTable(db, ifExists);
    }
    public static abstract class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only on a freshly created database, which has no
            // tables yet.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Runs when the stored version is below 11; both tables are dropped and recreated
            // empty, so every stored row is lost on upgrade.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * The Session scope caches loaded entities by key within one session.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FieldDetailsDao.class);
        registerDaoClass(ImpsMappingDao.class);
    }
}
