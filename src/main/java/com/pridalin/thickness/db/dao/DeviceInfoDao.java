/*
 * Maps DeviceInfo objects to the DEVICE_INFO table keyed by the MAC text. Static methods create
 * and drop the table, bindValues writes an entity into an insert or update statement, and readKey
 * and readEntity read a row back from a cursor at a given column offset. The column order 0 MAC, 1
 * NAME, 2 RSSI, 3 IS_BINDING must agree across createTable, Properties, both bindValues and both
 * readEntity methods. Keys always come from the entity itself, never from the SQLite row id.
 */
package com.pridalin.thickness.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key is the MAC text, so insertOrReplace of a device already stored replaces its row.
 */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, String> {

    /**
     * greenDAO's config reads this field for its generated SQL, so it must match the quoted name
     * in createTable and dropTable.
     */
    public static final String TABLENAME = "DEVICE_INFO";

    /**
     * Ordinal = cursor offset in readEntity, ordinal + 1 = bind index in bindValues.
     */
    public static class Properties {
        /**
         * The true flag marks MAC as the primary key property.
         */
        public final static Property Mac = new Property(0, String.class, "mac", true, "MAC");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Rssi = new Property(2, String.class, "rssi", false, "RSSI");
        /**
         * Boolean.TYPE is the primitive boolean, stored as INTEGER 0 or 1.
         */
        public final static Property IsBinding = new Property(3, Boolean.TYPE, "isBinding", false, "IS_BINDING");
    }


    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is harmless instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MAC and IS_BINDING are NOT NULL: a row with no MAC is rejected, and IS_BINDING is always
        // bound so it is never null.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO\" (" + //
                "\"MAC\" TEXT PRIMARY KEY NOT NULL ," + // 0: mac
                "\"NAME\" TEXT," + // 1: name
                "\"RSSI\" TEXT," + // 2: rssi
                "\"IS_BINDING\" INTEGER NOT NULL );"); // 3: isBinding
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table throws an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // Clearing first makes a null field left unbound write NULL instead of keeping a value
        // bound for a previous entity on a reused statement.
        stmt.clearBindings();

        String mac = entity.getMac();
        // A null MAC stays unbound, so the NOT NULL key column rejects the row.
        if (mac != null) {
            stmt.bindString(1, mac);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String rssi = entity.getRssi();
        if (rssi != null) {
            stmt.bindString(3, rssi);
        }
        // Example: isBinding true binds 1, false binds 0.
        stmt.bindLong(4, entity.getIsBinding() ? 1L : 0L);
    }

    /** Same binding as the DatabaseStatement version; change both together. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        stmt.clearBindings();

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(1, mac);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String rssi = entity.getRssi();
        if (rssi != null) {
            stmt.bindString(3, rssi);
        }
        // The boolean is encoded the same way here as in the other bindValues.
        stmt.bindLong(4, entity.getIsBinding() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the entity start partway through a row, as in joined queries; MAC is its
        // first column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // NAME and RSSI keep NULL as null, and any nonzero IS_BINDING value reads as true.
        DeviceInfo entity = new DeviceInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mac
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // rssi
                cursor.getShort(offset + 3) != 0 // isBinding
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Refreshes an existing object in place, reading the same columns in the same order as the
        // constructor path.
        entity.setMac(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRssi(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsBinding(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // The key is the MAC the entity already carries; the SQLite row id is not it.
        return entity.getMac();
    }

    @Override
    public String getKey(DeviceInfo entity) {
        // A null entity yields a null key rather than throwing.
        if (entity != null) {
            return entity.getMac();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceInfo entity) {
        // An entity whose MAC is null counts as having no key; a null entity itself throws
        // NullPointerException here.
        return entity.getMac() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO refresh an existing object through the three-argument readEntity.
        return true;
    }

}
