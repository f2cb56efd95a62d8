package com.almeza.android.greendao;

import com.almeza.android.entity.UserInfoBean;

import h.a.a.c_2;
import h.a.a.j.d_2;
import h.a.a.k.a;

import java.util.Map;

/**
 * Manages all DAO &lt;-&gt; entity class mappings for a single database schema.
 *
 */
public class DaoSession extends c_2 {

    private final a userInfoBeanDaoConfig;

    private final UserInfoBeanDao userInfoBeanDao;

    public DaoSession(h.a.a.i.a db, d_2 type, Map<Class<? extends h.a.a.a<?, ?>>, a>
            daoConfigMap) {
        super(db);

        // Works on a clone, not on the map entry shared by every session of this master. Throws
        // NullPointerException if UserInfoBeanDao was not registered.
        userInfoBeanDaoConfig = daoConfigMap.get(UserInfoBeanDao.class).clone();
        userInfoBeanDaoConfig.d(type);

        userInfoBeanDao = new UserInfoBeanDao(userInfoBeanDaoConfig, this);

        registerDao(UserInfoBean.class, userInfoBeanDao);
    }
    
    public void clear() {
        userInfoBeanDaoConfig.a();
    }

    public UserInfoBeanDao getUserInfoBeanDao() {
        return userInfoBeanDao;
    }

}
