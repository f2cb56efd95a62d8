/*
 * Sets up the greenDAO schema for the single USER_INFO_BEAN table and hands out sessions over it.
 * An open helper creates the table on a new database file, and the development helper rebuilds it
 * when the stored version is older. DaoMaster wraps the opened database, registers the DAO's
 * config, and passes that config map to every session it creates. newDevSession shows the order of
 * calls: open a helper, get a writable database, build the master, then start a session.
 */
package com.almeza.android.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper stores this in the database file; raising it makes an existing file with a
     * lower stored version go through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserInfoBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserInfoBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Subclasses such as DevOpenHelper supply the upgrade behaviour, while onCreate here builds
     * the schema on a file that has no tables yet.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Plain CREATE TABLE is used because onCreate runs only on a file with no tables, or
            // after dropAllTables in DevOpenHelper, so an existing table here would make execSQL
            // throw.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /** Creates master using given SQLite database. */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /** Creates master using given SQLite database. */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Builds the DaoConfig entry in daoConfigMap that DaoSession later looks up and clones;
        // without it that lookup would return null.
        registerDaoClass(UserInfoBeanDao.class);
    }

    /** Creates a session on a database opened through a DevOpenHelper. */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    @Override
    public DaoSession newSession() {
        // Session scope lets one session return the same cached object for a key it has already
        // loaded.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
