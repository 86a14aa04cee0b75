/*
 * Builds one DAO per entity table from the master's config map and registers each under its entity
 * class, so generic session calls by entity type reach the right DAO. Every config is cloned
 * before its identity scope is set, so the scope type chosen for this session does not change the
 * master's map or other sessions. clear empties all three identity scopes, so later loads read
 * fresh objects from the database instead of returning cached ones.
 */
package com.pridalin.thickness.db.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity. Each DAO gets its own copy of the master's config, so the identity
 * scope chosen here belongs to this session only.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig simpleInfoDaoConfig;
    private final DaoConfig specialtyInfoDaoConfig;

    private final DeviceInfoDao deviceInfoDao;
    private final SimpleInfoDao simpleInfoDao;
    private final SpecialtyInfoDao specialtyInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null if the master never registered this DAO class, and clone would then
        // throw NullPointerException.
        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        // With IdentityScopeType.Session, loading the same key twice in this session returns one
        // shared object; None returns a new object each time.
        deviceInfoDaoConfig.initIdentityScope(type);

        simpleInfoDaoConfig = daoConfigMap.get(SimpleInfoDao.class).clone();
        simpleInfoDaoConfig.initIdentityScope(type);

        specialtyInfoDaoConfig = daoConfigMap.get(SpecialtyInfoDao.class).clone();
        specialtyInfoDaoConfig.initIdentityScope(type);

        // The DAOs are built after their configs have scopes, because each DAO takes its identity
        // scope from the config it is given.
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        simpleInfoDao = new SimpleInfoDao(simpleInfoDaoConfig, this);
        specialtyInfoDao = new SpecialtyInfoDao(specialtyInfoDaoConfig, this);

        // Maps each entity class to its DAO so session insert, load and delete by entity type
        // work.
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(SimpleInfo.class, simpleInfoDao);
        registerDao(SpecialtyInfo.class, specialtyInfoDao);
    }

    public void clear() {
        // Only cached objects are dropped; database rows are untouched.
        deviceInfoDaoConfig.clearIdentityScope();
        simpleInfoDaoConfig.clearIdentityScope();
        specialtyInfoDaoConfig.clearIdentityScope();
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public SimpleInfoDao getSimpleInfoDao() {
        return simpleInfoDao;
    }

    public SpecialtyInfoDao getSpecialtyInfoDao() {
        return specialtyInfoDao;
    }

}
