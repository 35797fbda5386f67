/*
 * Ties the two greenDAO DAOs to one database session. For each DAO the constructor copies its
 * configuration, gives the copy an identity scope of the requested type, builds the DAO and
 * registers it by entity class.
 */
package com.ralvario.finosdk.models.sqlite;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final FieldDetailsDao fieldDetailsDao;
    private final ImpsMappingDao impsMappingDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so this session gets its own identity scope and the shared map
        // stays untouched. If the map lacks this DAO's entry, get returns null and the clone call
        // throws.
        DaoConfig fieldDetailsConfig = daoConfigMap.get(FieldDetailsDao.class).clone();
        fieldDetailsConfig.initIdentityScope(type);
        DaoConfig impsMappingConfig = daoConfigMap.get(ImpsMappingDao.class).clone();
        impsMappingConfig.initIdentityScope(type);
        fieldDetailsDao = new FieldDetailsDao(fieldDetailsConfig, this);
        impsMappingDao = new ImpsMappingDao(impsMappingConfig, this);
        registerDao(FieldDetails.class, fieldDetailsDao);
        registerDao(ImpsMapping.class, impsMappingDao);
    }

    public FieldDetailsDao getFieldDetailsDao() {
        return fieldDetailsDao;
    }

    public ImpsMappingDao getImpsMappingDao() {
        return impsMappingDao;
    }
}
