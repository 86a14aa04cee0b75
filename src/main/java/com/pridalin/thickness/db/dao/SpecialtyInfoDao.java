/*
 * Stores SpecialtyInfo objects in the SQLite table SPECIALTY_INFO through greenDAO's AbstractDao.
 * On a write, bindValues copies the entity's fields into statement parameters 1 to 18. On a read,
 * readEntity takes cursor columns offset+0 to offset+17 in the same order. The measurement list
 * goes through one SpecialtyMeasureConverter both ways and is kept as one TEXT column. The column
 * order in Properties, createTable, bindValues and both readEntity methods must stay in step,
 * because every one of them uses fixed indexes. After an insert, the new row id is written back
 * into the entity so later updates and deletes can find the row.
 */
package com.pridalin.thickness.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pridalin.thickness.db.SpecialtyMeasureConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long and maps to the _id column. A null key means the entity has not been
 * inserted yet.
 */
public class SpecialtyInfoDao extends AbstractDao<SpecialtyInfo, Long> {

    /**
     * createTable and dropTable write this name out as a literal, so a rename has to be made there
     * as well.
     */
    public static final String TABLENAME = "SPECIALTY_INFO";

    /**
     * The converter turns the list of MeasureData into one String for the DATA column and back
     * again. It is never given null: bindValues skips a null list, and readEntity checks isNull
     * before calling it.
     */
    private final SpecialtyMeasureConverter dataConverter = new SpecialtyMeasureConverter();

    /**
     * A property's ordinal is also its cursor column offset, and its bind index is ordinal + 1.
     * For example, Data has ordinal 17, so it is read at offset+17 and bound at parameter 18.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The field is a primitive long, so the column is declared NOT NULL. It also carries the
         * unique index created in createTable.
         */
        public final static Property CrateTime = new Property(1, Long.TYPE, "crateTime", false, "CRATE_TIME");
        public final static Property IsOpen = new Property(2, Boolean.TYPE, "isOpen", false, "IS_OPEN");
        public final static Property CarType = new Property(3, Integer.TYPE, "carType", false, "CAR_TYPE");
        public final static Property ViewMode = new Property(4, Integer.TYPE, "viewMode", false, "VIEW_MODE");
        public final static Property CurrentPosition = new Property(5, Integer.TYPE, "currentPosition", false, "CURRENT_POSITION");
        public final static Property CurrentCount = new Property(6, Integer.TYPE, "currentCount", false, "CURRENT_COUNT");
        public final static Property BrandType = new Property(7, String.class, "brandType", false, "BRAND_TYPE");
        public final static Property PlateNumber = new Property(8, String.class, "plateNumber", false, "PLATE_NUMBER");
        public final static Property VIN = new Property(9, String.class, "VIN", false, "VIN");
        public final static Property DashBoardKM = new Property(10, String.class, "dashBoardKM", false, "DASH_BOARD_KM");
        public final static Property PresumptionKM = new Property(11, String.class, "presumptionKM", false, "PRESUMPTION_KM");
        public final static Property Color = new Property(12, String.class, "color", false, "COLOR");
        public final static Property OwnerName = new Property(13, String.class, "ownerName", false, "OWNER_NAME");
        public final static Property EvaluatorName = new Property(14, String.class, "evaluatorName", false, "EVALUATOR_NAME");
        public final static Property EvaluatorUnits = new Property(15, String.class, "evaluatorUnits", false, "EVALUATOR_UNITS");
        public final static Property EvaluatorTime = new Property(16, String.class, "evaluatorTime", false, "EVALUATOR_TIME");
        /**
         * The database type is String, not List, because the list is stored in its converted text
         * form.
         */
        public final static Property Data = new Property(17, String.class, "data", false, "DATA");
    }


    public SpecialtyInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor is the one that passes a DaoSession on to the base class. The other
     * constructor gives only the config.
     */
    public SpecialtyInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same clause goes into both the CREATE TABLE and the CREATE UNIQUE INDEX statements.
        // With true, calling this again on an existing schema does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns for primitive fields are NOT NULL. The String columns and DATA can hold NULL.
        // _id is AUTOINCREMENT, so SQLite picks the key when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"SPECIALTY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CRATE_TIME\" INTEGER NOT NULL ," + // 1: crateTime
                "\"IS_OPEN\" INTEGER NOT NULL ," + // 2: isOpen
                "\"CAR_TYPE\" INTEGER NOT NULL ," + // 3: carType
                "\"VIEW_MODE\" INTEGER NOT NULL ," + // 4: viewMode
                "\"CURRENT_POSITION\" INTEGER NOT NULL ," + // 5: currentPosition
                "\"CURRENT_COUNT\" INTEGER NOT NULL ," + // 6: currentCount
                "\"BRAND_TYPE\" TEXT," + // 7: brandType
                "\"PLATE_NUMBER\" TEXT," + // 8: plateNumber
                "\"VIN\" TEXT," + // 9: VIN
                "\"DASH_BOARD_KM\" TEXT," + // 10: dashBoardKM
                "\"PRESUMPTION_KM\" TEXT," + // 11: presumptionKM
                "\"COLOR\" TEXT," + // 12: color
                "\"OWNER_NAME\" TEXT," + // 13: ownerName
                "\"EVALUATOR_NAME\" TEXT," + // 14: evaluatorName
                "\"EVALUATOR_UNITS\" TEXT," + // 15: evaluatorUnits
                "\"EVALUATOR_TIME\" TEXT," + // 16: evaluatorTime
                "\"DATA\" TEXT);"); // 17: data
        // The unique index on CRATE_TIME enforces @Unique on crateTime. Inserting a second row
        // with the same crateTime breaks this constraint.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SPECIALTY_INFO_CRATE_TIME ON \"SPECIALTY_INFO\" (\"CRATE_TIME\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws a database error
        // instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPECIALTY_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpecialtyInfo entity) {
        // The statement is reused for many entities. Clearing it stops a field skipped below as
        // null from keeping the value bound for the previous entity, so that column becomes NULL
        // instead.
        stmt.clearBindings();

        // A null id is left unbound, so _id gets NULL and SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCrateTime());
        // SQLite has no boolean type, so the flag is stored as 1 or 0. readEntity reads any
        // nonzero value as true.
        stmt.bindLong(3, entity.getIsOpen() ? 1L : 0L);
        stmt.bindLong(4, entity.getCarType());
        stmt.bindLong(5, entity.getViewMode());
        stmt.bindLong(6, entity.getCurrentPosition());
        stmt.bindLong(7, entity.getCurrentCount());

        // Each String is bound only when it is not null, so a null field leaves its column NULL.
        // The entity's fields start as "", so NULL is stored only after a setter was given null.
        String brandType = entity.getBrandType();
        if (brandType != null) {
            stmt.bindString(8, brandType);
        }

        String plateNumber = entity.getPlateNumber();
        if (plateNumber != null) {
            stmt.bindString(9, plateNumber);
        }

        String VIN = entity.getVIN();
        if (VIN != null) {
            stmt.bindString(10, VIN);
        }

        String dashBoardKM = entity.getDashBoardKM();
        if (dashBoardKM != null) {
            stmt.bindString(11, dashBoardKM);
        }

        String presumptionKM = entity.getPresumptionKM();
        if (presumptionKM != null) {
            stmt.bindString(12, presumptionKM);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(13, color);
        }

        String ownerName = entity.getOwnerName();
        if (ownerName != null) {
            stmt.bindString(14, ownerName);
        }

        String evaluatorName = entity.getEvaluatorName();
        if (evaluatorName != null) {
            stmt.bindString(15, evaluatorName);
        }

        String evaluatorUnits = entity.getEvaluatorUnits();
        if (evaluatorUnits != null) {
            stmt.bindString(16, evaluatorUnits);
        }

        String evaluatorTime = entity.getEvaluatorTime();
        if (evaluatorTime != null) {
            stmt.bindString(17, evaluatorTime);
        }

        // The whole list is turned into one string. An empty list is not null, so it still goes
        // through the converter.
        List<SpecialtyInfo.MeasureData> data = entity.getData();
        if (data != null) {
            stmt.bindString(18, dataConverter.convertToDatabaseValue(data));
        }
    }

    /**
     * This overload does the same binding for Android's own SQLiteStatement. Any change to the
     * columns must be made in both bindValues methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SpecialtyInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCrateTime());
        stmt.bindLong(3, entity.getIsOpen() ? 1L : 0L);
        stmt.bindLong(4, entity.getCarType());
        stmt.bindLong(5, entity.getViewMode());
        stmt.bindLong(6, entity.getCurrentPosition());
        stmt.bindLong(7, entity.getCurrentCount());

        String brandType = entity.getBrandType();
        if (brandType != null) {
            stmt.bindString(8, brandType);
        }

        String plateNumber = entity.getPlateNumber();
        if (plateNumber != null) {
            stmt.bindString(9, plateNumber);
        }

        String VIN = entity.getVIN();
        if (VIN != null) {
            stmt.bindString(10, VIN);
        }

        String dashBoardKM = entity.getDashBoardKM();
        if (dashBoardKM != null) {
            stmt.bindString(11, dashBoardKM);
        }

        String presumptionKM = entity.getPresumptionKM();
        if (presumptionKM != null) {
            stmt.bindString(12, presumptionKM);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(13, color);
        }

        String ownerName = entity.getOwnerName();
        if (ownerName != null) {
            stmt.bindString(14, ownerName);
        }

        String evaluatorName = entity.getEvaluatorName();
        if (evaluatorName != null) {
            stmt.bindString(15, evaluatorName);
        }

        String evaluatorUnits = entity.getEvaluatorUnits();
        if (evaluatorUnits != null) {
            stmt.bindString(16, evaluatorUnits);
        }

        String evaluatorTime = entity.getEvaluatorTime();
        if (evaluatorTime != null) {
            stmt.bindString(17, evaluatorTime);
        }

        List<SpecialtyInfo.MeasureData> data = entity.getData();
        if (data != null) {
            stmt.bindString(18, dataConverter.convertToDatabaseValue(data));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id. A NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SpecialtyInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity with the generated all-fields constructor, whose arguments must
        // follow the column order. offset is the column where this entity's values start in the
        // cursor. isOpen is read as a short and compared with 0, and a NULL DATA column gives a
        // null list instead of calling the converter.
        SpecialtyInfo entity = new SpecialtyInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // crateTime
                cursor.getShort(offset + 2) != 0, // isOpen
                cursor.getInt(offset + 3), // carType
                cursor.getInt(offset + 4), // viewMode
                cursor.getInt(offset + 5), // currentPosition
                cursor.getInt(offset + 6), // currentCount
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // brandType
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // plateNumber
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // VIN
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // dashBoardKM
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // presumptionKM
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // color
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // ownerName
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // evaluatorName
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // evaluatorUnits
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // evaluatorTime
                cursor.isNull(offset + 17) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 17)) // data
        );
        return entity;
    }
         
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SpecialtyInfo entity, int offset) {
        // Overwrites an existing instance in place instead of building a new one. The values read
        // in are set as they are, so a NULL String column replaces the "" default with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCrateTime(cursor.getLong(offset + 1));
        entity.setIsOpen(cursor.getShort(offset + 2) != 0);
        entity.setCarType(cursor.getInt(offset + 3));
        entity.setViewMode(cursor.getInt(offset + 4));
        entity.setCurrentPosition(cursor.getInt(offset + 5));
        entity.setCurrentCount(cursor.getInt(offset + 6));
        entity.setBrandType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPlateNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVIN(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDashBoardKM(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPresumptionKM(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setColor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOwnerName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEvaluatorName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEvaluatorUnits(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEvaluatorTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // The stored text is turned back into a list only when the column is not NULL.
        entity.setData(cursor.isNull(offset + 17) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 17)));
    }

    @Override
    protected final Long updateKeyAfterInsert(SpecialtyInfo entity, long rowId) {
        // Stores the row id SQLite returned from the insert, so that hasKey becomes true and later
        // updates or deletes can find the row. The same id is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SpecialtyInfo entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SpecialtyInfo entity) {
        // Unlike getKey, this reads entity directly, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so the base class treats these entities as updatable.
        return true;
    }

}
