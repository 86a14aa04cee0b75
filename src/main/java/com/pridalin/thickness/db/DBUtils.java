/*
 * Static data-access helpers over the application's shared greenDAO DaoSession, covering bound
 * devices, the single simple-mode record and the specialty-mode records. Writes and deletes catch
 * every exception, print it and return false. Reads return null or a fallback instead of throwing.
 * initPresetData seeds the simple record once, guarded by a preferences flag, and
 * getSpecialtyInfoOpen creates and stores a default record when none is marked open.
 */
package com.pridalin.thickness.db;

import com.blankj.utilcode.util.SPUtils;
import com.pridalin.thickness.app.AppApplication;
import com.pridalin.thickness.app.AppConstant;
import com.pridalin.thickness.db.dao.DaoSession;
import com.pridalin.thickness.db.dao.DeviceInfo;
import com.pridalin.thickness.db.dao.DeviceInfoDao;
import com.pridalin.thickness.db.dao.SimpleInfo;
import com.pridalin.thickness.db.dao.SpecialtyInfo;
import com.pridalin.thickness.db.dao.SpecialtyInfoDao;
import com.pridalin.thickness.other.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {

    /**
     * Every method goes through this, so AppApplication must have set mDaoSession before any call.
     */
    private static DaoSession getDaoSession(){
        return AppApplication.getInstance().mDaoSession;
    }

    public static void initPresetData() {
        // 初始化预设简易模式数据
        if(!SPUtils.getInstance().getBoolean(AppConstant.SPKey.IS_INIT_PRESET_DATA)) {
            SimpleInfo simpleInfo = getSimpleInfo();
            if (simpleInfo == null) {
                SimpleInfo info = new SimpleInfo();
                // Id 1 is the fixed key that getSimpleInfo loads, so this row is the one
                // simple-mode record.
                info.setId(1L);
                info.setGroupName(AppConstant.Config.DEFAULT_GROUP_NAME);
                info.setMaxCount(AppConstant.Config.DEFAULT_SIMPLE_MAX_COUNT);
                info.setSeverely_out_up_limit(AppConstant.Config.DEFAULT_SEVERELY_OUT_UP_LIMIT);
                info.setOut_up_limit(AppConstant.Config.DEFAULT_OUT_UP_LIMIT);
                info.setOut_down_limit(AppConstant.Config.DEFAULT_OUT_DOWN_LIMIT);
                info.setSeverely_out_down_limit(AppConstant.Config.DEFAULT_SEVERELY_OUT_DOWN_LIMIT);
                List<SimpleInfo.MeasureData> list = new ArrayList<>();
                // Adds one empty MeasureData slot per allowed count; with a max count of 5 the
                // list holds 5 placeholders.
                for (int i = 0; i < info.getMaxCount(); i++) {
                    list.add(new SimpleInfo.MeasureData());
                }
                info.setData(list);
                DBUtils.saveSimpleInfo(info);
            }
            SPUtils.getInstance().put(AppConstant.SPKey.IS_INIT_PRESET_DATA, true);
        }
    }

    // 保存设备信息
    public static boolean saveDevice(DeviceInfo bean) {
        try {
            // insertOrReplace overwrites a row with the same primary key instead of failing.
            getDaoSession().getDeviceInfoDao().insertOrReplace(bean);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // 删除设备信息
    public static boolean deleteDevice(DeviceInfo bean) {
        try {
            getDaoSession().getDeviceInfoDao().delete(bean);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // 删除绑定的设备信息
    public static boolean deleteBindingDevice() {
        DeviceInfo model = getBindingDevice();
        // Having no bound device counts as success, so true means no bound device remains.
        if (model != null) {
            return deleteDevice(model);
        }
        return true;
    }

    // 获取绑定的设备信息
    public static DeviceInfo getBindingDevice() {
        try {
            // An empty result makes get(0) throw, and the catch turns that into null. With several
            // bound rows, only the first is returned.
            List<DeviceInfo> list = getDaoSession().getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.IsBinding.eq(true)).build().list();
            return list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    // 保存预设简单模式数据
    public static boolean saveSimpleInfo(SimpleInfo simpleInfo){
        try {
            getDaoSession().getSimpleInfoDao().insertOrReplace(simpleInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static SimpleInfo getSimpleInfo() {
        SimpleInfo info = null;
        try {
            // load returns null when no row has this key, and null is also returned if loading
            // throws.
            info = getDaoSession().getSimpleInfoDao().load(1L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    // 获取开启集合
    public static SpecialtyInfo getSpecialtyInfoOpen() {
        try {
            List<SpecialtyInfo> infoList = getDaoSession().getSpecialtyInfoDao().queryBuilder()
                    .where(SpecialtyInfoDao.Properties.IsOpen.eq(true))
                    .build()
                    .list();
            // The first open record wins. If none exists or the query fails, a default is built
            // from the configured car type and view mode and saved, so callers still get a record.
            if(infoList != null && !infoList.isEmpty()) {
                return infoList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpecialtyInfo info = MyUtils.createSpecialtyInfo(AppConstant.Config.DEFAULT_CAR_TYPE,AppConstant.Config.DEFAULT_VIEW_MODE);
        saveSpecialtyInfo(info);
        return info;
    }

    // 根据创建时间获取数据集合
    public static SpecialtyInfo getSpecialtyInfo(long crateTime) {
        SpecialtyInfo info = null;
        try {
            // unique() gives null when nothing matches and throws when several records share the
            // time; that exception is caught and also yields null.
            info = getDaoSession().getSpecialtyInfoDao().queryBuilder()
                    .where(SpecialtyInfoDao.Properties.CrateTime.eq(crateTime))
                    .build()
                    .unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    // 获取全部集合
    public static List<SpecialtyInfo> getSpecialtyInfo() {
        List<SpecialtyInfo> infoList = null;
        try {
            infoList = getDaoSession().getSpecialtyInfoDao().loadAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers get an empty list, never null, when loading fails.
        if(infoList == null)  return new ArrayList<>();
        return infoList;
    }

    // 保存专科模式集合
    public static boolean saveSpecialtyInfo(SpecialtyInfo info){
        // Keeps the record's current open flag.
        return saveSpecialtyInfo(info,info.getIsOpen());
    }
    public static boolean saveSpecialtyInfo(SpecialtyInfo info,boolean isOpen){
        try {
            // The flag is set on the caller's object before the write, so it stays changed even if
            // the insert fails.
            info.setIsOpen(isOpen);
            getDaoSession().getSpecialtyInfoDao().insertOrReplace(info);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // 删除专科模式集合
    public static boolean deleteSpecialtyInfo(SpecialtyInfo info) {
        try {
            // Returns false only when the DAO throws.
            getDaoSession().getSpecialtyInfoDao().delete(info);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
