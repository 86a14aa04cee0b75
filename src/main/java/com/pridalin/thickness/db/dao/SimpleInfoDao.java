/*
 * Maps SimpleInfo entities to the SIMPLE_INFO SQLite table for greenDAO. createTable and dropTable
 * manage the schema, bindValues writes an entity into an insert or update statement, and readKey
 * and the readEntity methods rebuild values from cursor rows. Column position is the shared
 * contract: the order in createTable, each Property ordinal, each bind index (ordinal + 1) and
 * each cursor offset (offset + ordinal) must stay aligned, so adding or moving a column means
 * editing all of them. The measurement list is stored as one TEXT column through dataConverter. A
 * row inserted with a null id gets its SQLite row id written back into the entity.
 */
package com.pridalin.thickness.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pridalin.thickness.db.SimpleMeasureConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SimpleInfoDao extends AbstractDao<SimpleInfo, Long> {

    /**
     * Table name; the SQL in createTable and dropTable repeats it as a literal, so a rename must
     * change all three places.
     */
    public static final String TABLENAME = "SIMPLE_INFO";

    /**
     * One converter per DAO instance; it turns the MeasureData list into the DATA text on write
     * and back into a list on read.
     */
    private final SimpleMeasureConverter dataConverter = new SimpleMeasureConverter();

    /**
     * Ordinal = cursor offset in readEntity, ordinal + 1 = bind index in bindValues.
     */
    public static class Properties {
        /**
         * The only primary-key property; its column is named _id, and Long.class lets the id be
         * null before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        /**
         * Integer.TYPE and Float.TYPE properties are primitives, so their columns are NOT NULL and
         * are bound and read without null checks.
         */
        public final static Property MaxCount = new Property(2, Integer.TYPE, "maxCount", false, "MAX_COUNT");
        public final static Property CurrentPosition = new Property(3, Integer.TYPE, "currentPosition", false, "CURRENT_POSITION");
        public final static Property Severely_out_up_limit = new Property(4, Integer.TYPE, "severely_out_up_limit", false, "SEVERELY_OUT_UP_LIMIT");
        public final static Property Out_up_limit = new Property(5, Integer.TYPE, "out_up_limit", false, "OUT_UP_LIMIT");
        public final static Property Out_down_limit = new Property(6, Integer.TYPE, "out_down_limit", false, "OUT_DOWN_LIMIT");
        public final static Property Severely_out_down_limit = new Property(7, Integer.TYPE, "severely_out_down_limit", false, "SEVERELY_OUT_DOWN_LIMIT");
        public final static Property Max_value = new Property(8, Float.TYPE, "max_value", false, "MAX_VALUE");
        public final static Property Min_value = new Property(9, Float.TYPE, "min_value", false, "MIN_VALUE");
        public final static Property Average_value = new Property(10, Float.TYPE, "average_value", false, "AVERAGE_VALUE");
        public final static Property Standard_value = new Property(11, Float.TYPE, "standard_value", false, "STANDARD_VALUE");
        /**
         * Declared as String because the column holds the converted text, while the entity holds a
         * List of MeasureData.
         */
        public final static Property Data = new Property(12, String.class, "data", false, "DATA");
    }


    public SimpleInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the cursor positions that readEntity relies on; "_id INTEGER
        // PRIMARY KEY" makes _id an alias of the SQLite row id, so a NULL id on insert receives a
        // new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"SIMPLE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_NAME\" TEXT," + // 1: groupName
                "\"MAX_COUNT\" INTEGER NOT NULL ," + // 2: maxCount
                "\"CURRENT_POSITION\" INTEGER NOT NULL ," + // 3: currentPosition
                "\"SEVERELY_OUT_UP_LIMIT\" INTEGER NOT NULL ," + // 4: severely_out_up_limit
                "\"OUT_UP_LIMIT\" INTEGER NOT NULL ," + // 5: out_up_limit
                "\"OUT_DOWN_LIMIT\" INTEGER NOT NULL ," + // 6: out_down_limit
                "\"SEVERELY_OUT_DOWN_LIMIT\" INTEGER NOT NULL ," + // 7: severely_out_down_limit
                "\"MAX_VALUE\" REAL NOT NULL ," + // 8: max_value
                "\"MIN_VALUE\" REAL NOT NULL ," + // 9: min_value
                "\"AVERAGE_VALUE\" REAL NOT NULL ," + // 10: average_value
                "\"STANDARD_VALUE\" REAL NOT NULL ," + // 11: standard_value
                "\"DATA\" TEXT);"); // 12: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIMPLE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SimpleInfo entity) {
        // Statements are reused across entities; without clearing, a null field skipped below
        // would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound (NULL), letting SQLite assign the row id, which
        // updateKeyAfterInsert then copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
        // Int fields are widened to long for binding; readEntity narrows them back with getInt.
        stmt.bindLong(3, entity.getMaxCount());
        stmt.bindLong(4, entity.getCurrentPosition());
        stmt.bindLong(5, entity.getSeverely_out_up_limit());
        stmt.bindLong(6, entity.getOut_up_limit());
        stmt.bindLong(7, entity.getOut_down_limit());
        stmt.bindLong(8, entity.getSeverely_out_down_limit());
        // Floats widen to double for the REAL columns; float to double and back is exact, so
        // readEntity's getFloat returns the stored value.
        stmt.bindDouble(9, entity.getMax_value());
        stmt.bindDouble(10, entity.getMin_value());
        stmt.bindDouble(11, entity.getAverage_value());
        stmt.bindDouble(12, entity.getStandard_value());

        List<SimpleInfo.MeasureData> data = entity.getData();
        // A null list leaves DATA as NULL, which readEntity turns back into null rather than an
        // empty list.
        if (data != null) {
            stmt.bindString(13, dataConverter.convertToDatabaseValue(data));
        }
    }

    /** Same binding as the DatabaseStatement version; change both together. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SimpleInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
        stmt.bindLong(3, entity.getMaxCount());
        stmt.bindLong(4, entity.getCurrentPosition());
        stmt.bindLong(5, entity.getSeverely_out_up_limit());
        stmt.bindLong(6, entity.getOut_up_limit());
        stmt.bindLong(7, entity.getOut_down_limit());
        stmt.bindLong(8, entity.getSeverely_out_down_limit());
        stmt.bindDouble(9, entity.getMax_value());
        stmt.bindDouble(10, entity.getMin_value());
        stmt.bindDouble(11, entity.getAverage_value());
        stmt.bindDouble(12, entity.getStandard_value());

        List<SimpleInfo.MeasureData> data = entity.getData();
        if (data != null) {
            stmt.bindString(13, dataConverter.convertToDatabaseValue(data));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row that starts at offset; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SimpleInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor; the argument order must match
        // both the constructor's parameters and the column order.
        SimpleInfo entity = new SimpleInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
                cursor.getInt(offset + 2), // maxCount
                cursor.getInt(offset + 3), // currentPosition
                cursor.getInt(offset + 4), // severely_out_up_limit
                cursor.getInt(offset + 5), // out_up_limit
                cursor.getInt(offset + 6), // out_down_limit
                cursor.getInt(offset + 7), // severely_out_down_limit
                cursor.getFloat(offset + 8), // max_value
                cursor.getFloat(offset + 9), // min_value
                cursor.getFloat(offset + 10), // average_value
                cursor.getFloat(offset + 11), // standard_value
                cursor.isNull(offset + 12) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 12)) // data
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SimpleInfo entity, int offset) {
        // Refills an existing entity instead of allocating one, with the same null handling as the
        // constructor-based readEntity; the two methods must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMaxCount(cursor.getInt(offset + 2));
        entity.setCurrentPosition(cursor.getInt(offset + 3));
        entity.setSeverely_out_up_limit(cursor.getInt(offset + 4));
        entity.setOut_up_limit(cursor.getInt(offset + 5));
        entity.setOut_down_limit(cursor.getInt(offset + 6));
        entity.setSeverely_out_down_limit(cursor.getInt(offset + 7));
        entity.setMax_value(cursor.getFloat(offset + 8));
        entity.setMin_value(cursor.getFloat(offset + 9));
        entity.setAverage_value(cursor.getFloat(offset + 10));
        entity.setStandard_value(cursor.getFloat(offset + 11));
        // DATA is converted only when it is non-NULL, so the converter is never handed a null
        // string.
        entity.setData(cursor.isNull(offset + 12) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 12)));
    }

    @Override
    protected final Long updateKeyAfterInsert(SimpleInfo entity, long rowId) {
        // Called after an insert with the new row id, so the caller's entity gains its key; for
        // example, the first insert into an empty table sets id to 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SimpleInfo entity) {
        // Accepts a null entity and returns null for it.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SimpleInfo entity) {
        // True once the entity has an id, whether the caller set it or updateKeyAfterInsert did.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
