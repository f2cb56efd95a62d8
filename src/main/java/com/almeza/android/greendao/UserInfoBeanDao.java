/*
 * Maps UserInfoBean objects to rows of the USER_INFO_BEAN table for greenDAO's generic
 * AbstractDao. The Properties ordinals, the CREATE TABLE column order, the statement bind indexes
 * and the cursor offsets all follow the same 0 to 12 order, so a column that is added or moved
 * must change in each place together. Writes go through bindValues and reads go through
 * readEntity. After an insert, updateKeyAfterInsert copies the generated id back into the entity,
 * and getKey and hasKey report that Long rowId as the primary key.
 */
package com.almeza.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.almeza.android.entity.UserInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_INFO_BEAN".
*/
public class UserInfoBeanDao extends AbstractDao<UserInfoBean, Long> {

    public static final String TABLENAME = "USER_INFO_BEAN";

    /**
     * Properties of entity UserInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps the field rowId onto the column _id; the true flag
         * marks it as the key column for queries.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        /**
         * userId is declared UNIQUE in createTable, so SQLite refuses an insert that repeats an
         * existing non-null value.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        /**
         * Booleans are stored as INTEGER 1 or 0 and read back as not-equal-to-zero.
         */
        public final static Property Active = new Property(3, Boolean.class, "active", false, "ACTIVE");
        public final static Property PhoneNumber = new Property(4, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property InviteCode = new Property(5, String.class, "inviteCode", false, "INVITE_CODE");
        public final static Property PLevel = new Property(6, String.class, "pLevel", false, "P_LEVEL");
        public final static Property UserName = new Property(7, String.class, "userName", false, "USER_NAME");
        public final static Property WxBinding = new Property(8, Boolean.class, "wxBinding", false, "WX_BINDING");
        public final static Property WxNickName = new Property(9, String.class, "wxNickName", false, "WX_NICK_NAME");
        public final static Property WxHeadImageUrl = new Property(10, String.class, "wxHeadImageUrl", false, "WX_HEAD_IMAGE_URL");
        public final static Property SignUpAt = new Property(11, String.class, "signUpAt", false, "SIGN_UP_AT");
        public final static Property Token = new Property(12, String.class, "token", false, "TOKEN");
    }


    /**
     * Builds a DAO with no session attached; DaoSession uses the two-argument form instead.
     */
    public UserInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite assign increasing ids, never reused
        // after deletes, whenever no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"USER_ID\" TEXT UNIQUE ," + // 1: userId
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"ACTIVE\" INTEGER," + // 3: active
                "\"PHONE_NUMBER\" TEXT," + // 4: phoneNumber
                "\"INVITE_CODE\" TEXT," + // 5: inviteCode
                "\"P_LEVEL\" TEXT," + // 6: pLevel
                "\"USER_NAME\" TEXT," + // 7: userName
                "\"WX_BINDING\" INTEGER," + // 8: wxBinding
                "\"WX_NICK_NAME\" TEXT," + // 9: wxNickName
                "\"WX_HEAD_IMAGE_URL\" TEXT," + // 10: wxHeadImageUrl
                "\"SIGN_UP_AT\" TEXT," + // 11: signUpAt
                "\"TOKEN\" TEXT);"); // 12: token
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBean entity) {
        // The statement is reused across entities, and each null field below is skipped rather
        // than bound; clearing first turns every skipped parameter into NULL instead of leaving
        // the previous entity's value in place.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            // Bind indexes are 1-based, so each is the property ordinal plus one: token, ordinal
            // 12, binds at 13. A null rowId leaves parameter 1 NULL, so SQLite generates the id.
            stmt.bindLong(1, rowId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        Boolean active = entity.getActive();
        if (active != null) {
            // true binds 1 and false binds 0; a null Boolean stays NULL, so the column keeps three
            // states.
            stmt.bindLong(4, active ? 1L: 0L);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(5, phoneNumber);
        }
 
        String inviteCode = entity.getInviteCode();
        if (inviteCode != null) {
            stmt.bindString(6, inviteCode);
        }
 
        String pLevel = entity.getPLevel();
        if (pLevel != null) {
            stmt.bindString(7, pLevel);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
 
        Boolean wxBinding = entity.getWxBinding();
        if (wxBinding != null) {
            stmt.bindLong(9, wxBinding ? 1L: 0L);
        }
 
        String wxNickName = entity.getWxNickName();
        if (wxNickName != null) {
            stmt.bindString(10, wxNickName);
        }
 
        String wxHeadImageUrl = entity.getWxHeadImageUrl();
        if (wxHeadImageUrl != null) {
            stmt.bindString(11, wxHeadImageUrl);
        }
 
        String signUpAt = entity.getSignUpAt();
        if (signUpAt != null) {
            stmt.bindString(12, signUpAt);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(13, token);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBean entity) {
        // This overload does the same binding as the DatabaseStatement one above, but on the
        // platform SQLiteStatement, so both must change together when a column changes.
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        Boolean active = entity.getActive();
        if (active != null) {
            stmt.bindLong(4, active ? 1L: 0L);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(5, phoneNumber);
        }
 
        String inviteCode = entity.getInviteCode();
        if (inviteCode != null) {
            stmt.bindString(6, inviteCode);
        }
 
        String pLevel = entity.getPLevel();
        if (pLevel != null) {
            stmt.bindString(7, pLevel);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
 
        Boolean wxBinding = entity.getWxBinding();
        if (wxBinding != null) {
            stmt.bindLong(9, wxBinding ? 1L: 0L);
        }
 
        String wxNickName = entity.getWxNickName();
        if (wxNickName != null) {
            stmt.bindString(10, wxNickName);
        }
 
        String wxHeadImageUrl = entity.getWxHeadImageUrl();
        if (wxHeadImageUrl != null) {
            stmt.bindString(11, wxHeadImageUrl);
        }
 
        String signUpAt = entity.getSignUpAt();
        if (signUpAt != null) {
            stmt.bindString(12, signUpAt);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(13, token);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is read from
        // offset + 0; it is 0 for a plain select and larger when these columns come after others
        // in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfoBean readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 to offset + 12 into a new object; each NULL column becomes a
        // null field rather than 0 or false.
        UserInfoBean entity = new UserInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // active
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phoneNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // inviteCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pLevel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userName
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // wxBinding
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // wxNickName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // wxHeadImageUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // signUpAt
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // token
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfoBean entity, int offset) {
        // Fills an existing object in place from the same columns as the constructor form, setting
        // a field to null wherever its column is NULL.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActive(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setPhoneNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInviteCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPLevel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWxBinding(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setWxNickName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWxHeadImageUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSignUpAt(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setToken(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfoBean entity, long rowId) {
        // After an insert, the database's generated row id is written into the entity so a new
        // object gains its key; because _id is declared INTEGER PRIMARY KEY, that id is the value
        // stored in _id.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfoBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserInfoBean entity) {
        // Expects a non-null entity because it calls getRowId directly, and returns false while no
        // rowId is set, as for an object not yet inserted.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
