/*
 * Opens the app's greenDAO database under a fixed file name. On a schema version change it
 * migrates the device, simple and specialty tables through MigrationHelper, passing callbacks that
 * drop and recreate every table via DaoMaster. A static helper tells whether a table's stored
 * CREATE statement mentions a given column name.
 */
package com.pridalin.thickness.db;

import android.content.Context;
import android.database.Cursor;

import com.blankj.utilcode.util.LogUtils;
import com.pridalin.thickness.db.dao.DaoMaster;
import com.pridalin.thickness.db.dao.DeviceInfoDao;
import com.pridalin.thickness.db.dao.SimpleInfoDao;
import com.pridalin.thickness.db.dao.SpecialtyInfoDao;

import org.greenrobot.greendao.database.Database;

/**
 * desc   : 数据库帮助类
 */
public class DBHelper extends DaoMaster.OpenHelper {

    public final static String DBNAME = "thickness-db";

    public DBHelper(Context context) {
        // The null argument leaves SQLite's default cursor factory in use.
        super(context, DBNAME, null);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtils.i("onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }

        }, DeviceInfoDao.class, SimpleInfoDao.class, SpecialtyInfoDao.class);
    }

    /**
     * 判断表是否存在某列
     * @param db 数据库
     * @param tableName 表名称
     * @param columnName 需要查找的字段名称
     * @return 存在返回 true, 否则返回 false
     */
    public static boolean isExistColumn(Database db, String tableName, String columnName) {
        // sqlite_master holds one row per table with its CREATE text, so a missing table gives an
        // empty cursor and the result false. The check is a plain substring search of that text,
        // so any occurrence of the name in the statement counts.
        Cursor cursor = db.rawQuery("SELECT sql FROM sqlite_master WHERE type='table' AND name=?;", new String[]{tableName});
        boolean isExist = false;
        if(cursor.moveToFirst()) {
            String sql = cursor.getString(0);
            isExist = (sql.indexOf(columnName) >= 0) ;
        }
        cursor.close();
        return isExist;
    }
}
