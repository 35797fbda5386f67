/*
 * Converts ImpsMapping entities to and from IMPS_MAPPING rows for greenDAO. Writing goes through
 * bindValues, which turns each boolean into text with flag. Reading goes through readEntity, which
 * turns the text back by comparing it with TRUE. The Properties ordinals, the createTable column
 * order, the bind indices and the cursor offsets all describe the same twelve columns and must
 * change together.
 */
package com.ralvario.finosdk.models.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of table IMPS_MAPPING. The flags IsActive, AEPSStatus and NBINStatus are stored as the text
 * TRUE/FALSE, which is how the bank list is queried (getAEPSBankList("TRUE")).
 */
public class ImpsMappingDao extends AbstractDao<ImpsMapping, Long> {
    public static final String TABLENAME = "IMPS_MAPPING";

    /**
     * The three flag properties are typed String, not boolean, so query conditions built from them
     * must compare against the text that flag stores, e.g. AEPSStatus.eq("TRUE").
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property IFSC = new Property(1, String.class, "IFSC", false, "IFSC");
        public static final Property ImpsStatus = new Property(2, int.class, "ImpsStatus", false, "IMPS_STATUS");
        public static final Property DefaultIFSCStatus = new Property(3, int.class, "DefaultIFSCStatus", false, "DEFAULT_IFSCSTATUS");
        public static final Property BankName = new Property(4, String.class, "BankName", false, "BANK_NAME");
        public static final Property IsActive = new Property(5, String.class, "IsActive", false, "IS_ACTIVE");
        public static final Property VerifyStatus = new Property(6, int.class, "VerifyStatus", false, "VERIFY_STATUS");
        public static final Property DefaultIIFSCCode = new Property(7, String.class, "DefaultIIFSCCode", false, "DEFAULT_IIFSCCODE");
        public static final Property AEPSStatus = new Property(8, String.class, "AEPSStatus", false, "AEPSSTATUS");
        public static final Property NBIN = new Property(9, int.class, "NBIN", false, "NBIN");
        public static final Property NBINStatus = new Property(10, String.class, "NBINStatus", false, "NBINSTATUS");
        public static final Property IMPSNBIN = new Property(11, int.class, "IMPSNBIN", false, "IMPSNBIN");
    }

    public ImpsMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The int columns are NOT NULL because bindValues always binds the primitive ints. The
        // text columns allow NULL because null strings are left unbound.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"IMPS_MAPPING\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"IFSC\" TEXT,\"IMPS_STATUS\" INTEGER NOT NULL,\"DEFAULT_IFSCSTATUS\" INTEGER NOT NULL,\"BANK_NAME\" TEXT,"
                + "\"IS_ACTIVE\" TEXT,\"VERIFY_STATUS\" INTEGER NOT NULL,\"DEFAULT_IIFSCCODE\" TEXT,\"AEPSSTATUS\" TEXT,"
                + "\"NBIN\" INTEGER NOT NULL,\"NBINSTATUS\" TEXT,\"IMPSNBIN\" INTEGER NOT NULL);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMPS_MAPPING\"");
    }

    /**
     * This is the only place that fixes the stored spelling; readEntity must compare with the same
     * uppercase TRUE to read it back.
     */
    private static String flag(boolean value) {
        return value ? "TRUE" : "FALSE";
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ImpsMapping entity) {
        stmt.clearBindings();
        // After clearBindings, a null id, IFSC, bank name or default code is stored as NULL. The
        // three flags and five ints are bound every time.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getIFSC() != null) stmt.bindString(2, entity.getIFSC());
        stmt.bindLong(3, entity.getImpsStatus());
        stmt.bindLong(4, entity.getDefaultIFSCStatus());
        if (entity.getBankName() != null) stmt.bindString(5, entity.getBankName());
        stmt.bindString(6, flag(entity.getIsActive()));
        stmt.bindLong(7, entity.getVerifyStatus());
        if (entity.getDefaultIIFSCCode() != null) stmt.bindString(8, entity.getDefaultIIFSCCode());
        stmt.bindString(9, flag(entity.getAEPSStatus()));
        stmt.bindLong(10, entity.getNBIN());
        stmt.bindString(11, flag(entity.getNBINStatus()));
        stmt.bindLong(12, entity.getIMPSNBIN());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected ImpsMapping readEntity(Cursor cursor, int offset) {
        ImpsMapping entity = new ImpsMapping();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ImpsMapping entity, int offset) {
        // offset is the first column of this entity in the cursor row, so table column n is read
        // at offset + n.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setIFSC(cursor.getString(offset + 1));
        entity.setImpsStatus(cursor.getInt(offset + 2));
        entity.setDefaultIFSCStatus(cursor.getInt(offset + 3));
        entity.setBankName(cursor.getString(offset + 4));
        // Only the exact text TRUE reads as true; FALSE, NULL or any other spelling such as
        // lowercase true reads as false. For example, a row with AEPSSTATUS 'TRUE' and a NULL
        // BANK_NAME comes back with AEPSStatus true and BankName null.
        entity.setIsActive("TRUE".equals(cursor.getString(offset + 5)));
        entity.setVerifyStatus(cursor.getInt(offset + 6));
        entity.setDefaultIIFSCCode(cursor.getString(offset + 7));
        entity.setAEPSStatus("TRUE".equals(cursor.getString(offset + 8)));
        entity.setNBIN(cursor.getInt(offset + 9));
        entity.setNBINStatus("TRUE".equals(cursor.getString(offset + 10)));
        entity.setIMPSNBIN(cursor.getInt(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(ImpsMapping entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so a later update or delete
        // finds the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ImpsMapping entity) {
        // A null entity, or one not yet inserted, yields a null key.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
