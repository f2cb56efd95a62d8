package com.almeza.android.database

import android.content.Context
import com.almeza.android.greendao.DaoMaster
import com.almeza.android.greendao.DaoSession

/**
 * 持有应用数据库的 DaoSession
 */
object DaoSessionHolder {
    private const val DB_NAME = "almeza.db"

    private lateinit var daoSession: DaoSession

    fun init(context: Context) {
        daoSession = DaoMaster.newDevSession(context.applicationContext, DB_NAME)
    }

    fun getDaoSession(): DaoSession = daoSession
}

/**
 * Makes sure every table of the schema exists in the opened database.
 */
object DatabaseInitializer {
    fun init(context: Context) {
        DaoMaster.createAllTables(DaoSessionHolder.getDaoSession().database, true)
    }
}
