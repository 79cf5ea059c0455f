/*
 * Sets up a greenDAO session that holds a single DAO, SKBEntityDao, for PoolEntity rows.
 */
package cn.net.dratelix.pdu.dp.dao;

import android.database.sqlite.SQLiteDatabase;

import cn.net.dratelix.pdu.PoolEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final SKBEntityDao entityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning the shared DaoConfig gives this session its own identity scope. The map must
        // contain an SKBEntityDao entry, or get returns null.
        DaoConfig config = daoConfigMap.get(SKBEntityDao.class).clone();
        config.initIdentityScope(type);
        entityDao = new SKBEntityDao(config, this);
        // Registering by entity class routes the session's generic insert, load and update calls
        // for PoolEntity to this DAO.
        registerDao(PoolEntity.class, entityDao);
    }

    public SKBEntityDao getEntityDao() {
        return entityDao;
    }
}
