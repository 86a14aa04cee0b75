package com.pridalin.thickness.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级: 先把各表数据存到临时表, 重建全部表, 再按新旧表共有的列拷回.
 * SQL 只拼接表名/列名, 值都走绑定参数.
 */
public final class MigrationHelper {

    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // Only the table name is taken from each DAO's config.
            tables.add(new DaoConfig(db, daoClass).tablename);
        }

        // 1. 旧数据存入临时表(旧库里没有的表跳过)
        List<String> saved = new ArrayList<>();
        for (String table : tables) {
            // A table that is new in this version has nothing to save and is simply created in
            // step 2.
            if (tableExists(db, table)) {
                // CREATE TABLE AS copies rows and column names but no keys or constraints, and a
                // TEMPORARY table belongs to this connection only.
                db.execSQL("CREATE TEMPORARY TABLE " + quote(table + TEMP_SUFFIX) + " AS SELECT * FROM " + quote(table));
                saved.add(table);
            }
        }

        // 2. 按新结构重建
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);

        // 3. 拷回共有列; 新增的 NOT NULL 列(无默认值)填 0 或空串
        for (String table : saved) {
            String temp = table + TEMP_SUFFIX;
            List<String> oldColumns = new ArrayList<>();
            // Reads the saved column names, which the loop below checks each new column against.
            Cursor old = db.rawQuery("PRAGMA table_info(" + quote(temp) + ")", null);
            while (old.moveToNext()) {
                oldColumns.add(old.getString(old.getColumnIndexOrThrow("name")));
            }
            old.close();

            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            List<Object> args = new ArrayList<>();
            Cursor now = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
            while (now.moveToNext()) {
                String name = now.getString(now.getColumnIndexOrThrow("name"));
                String value;
                // A column present in both tables is copied by name.
                if (oldColumns.contains(name)) {
                    value = quote(name);
                } else if (now.getInt(now.getColumnIndexOrThrow("notnull")) != 0
                        && now.isNull(now.getColumnIndexOrThrow("dflt_value"))) {
                    // Example: a new INTEGER NOT NULL column with no default binds 0, while a TEXT
                    // one binds an empty string; the type comparison ignores case.
                    value = "?";
                    args.add("TEXT".equalsIgnoreCase(now.getString(now.getColumnIndexOrThrow("type"))) ? "" : (Object) 0);
                } else {
                    // Nullable or defaulted new columns are left out of the insert, so SQLite
                    // fills NULL or the default.
                    continue;
                }
                // Commas go only between entries, so the column list and the value list stay the
                // same length and order.
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append(quote(name));
                select.append(value);
            }
            now.close();

            // With no qualifying column the insert is skipped, but the temporary table is still
            // dropped.
            if (into.length() > 0) {
                db.execSQL("INSERT INTO " + quote(table) + " (" + into + ") SELECT " + select
                        + " FROM " + quote(temp), args.toArray());
            }
            db.execSQL("DROP TABLE " + quote(temp));
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{table});
        // COUNT(*) returns one row even when nothing matches, so the count decides whether the
        // table exists.
        boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
        cursor.close();
        return exists;
    }

    private static String quote(String identifier) {
        // Double quotes make SQLite read the text as an identifier, so table or column names that
        // are keywords still work.
        return "\"" + identifier + "\"";
    }
}
