/*
 * Maps FieldDetails to and from FIELD_DETAILS rows for greenDAO. bindValues fills insert
 * statements, and readKey and readEntity turn a cursor row back into a key or entity.
 * updateKeyAfterInsert copies the assigned row id into the entity.
 */
package com.ralvario.finosdk.models.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of table FIELD_DETAILS.
 */
public class FieldDetailsDao extends AbstractDao<FieldDetails, Long> {
    public static final String TABLENAME = "FIELD_DETAILS";

    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and cursor, and each bind index is
         * the ordinal plus one. All three must keep the order used in createTable.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property FieldName = new Property(1, String.class, "fieldName", false, "FIELD_NAME");
        public static final Property FieldValue = new Property(2, String.class, "fieldValue", false, "FIELD_VALUE");
    }

    public FieldDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"FIELD_DETAILS\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"FIELD_NAME\" TEXT,\"FIELD_VALUE\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIELD_DETAILS\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FieldDetails entity) {
        stmt.clearBindings();
        // Because clearBindings runs first, a null field stays unbound and is written as NULL; a
        // null id lets AUTOINCREMENT choose the key.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getFieldName() != null) stmt.bindString(2, entity.getFieldName());
        if (entity.getFieldValue() != null) stmt.bindString(3, entity.getFieldValue());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected FieldDetails readEntity(Cursor cursor, int offset) {
        FieldDetails entity = new FieldDetails();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, FieldDetails entity, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the three fields are
        // read at offset, offset + 1 and offset + 2.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setFieldName(cursor.getString(offset + 1));
        entity.setFieldValue(cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(FieldDetails entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(FieldDetails entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true tells greenDAO it may write into an existing entity, as updateKeyAfterInsert and
        // the three-argument readEntity do.
        return true;
    }
}
