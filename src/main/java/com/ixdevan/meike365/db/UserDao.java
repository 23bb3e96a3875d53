/*
 * Maps User objects to and from the USER table for greenDAO. Properties fixes each field's column
 * index, Java type and column name. bindValues writes an entity into a prepared statement at those
 * positions plus one, and the readEntity variants read the columns back from a cursor starting at
 * offset. Table creation and dropping are static so DaoMaster can run them before any DAO exists.
 * After an insert, the SQLite row id becomes the entity's ID.
 */
package com.ixdevan.meike365.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index used with the cursor offset; the true flag marks
         * ID as the primary key, stored in column _id.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Nick = new Property(2, String.class, "nick", false, "NICK");
        public final static Property Sex = new Property(3, int.class, "sex", false, "SEX");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Logo = new Property(5, String.class, "logo", false, "LOGO");
        public final static Property Shop_image = new Property(6, String.class, "shop_image", false, "SHOP_IMAGE");
        public final static Property Shop_name = new Property(7, String.class, "shop_name", false, "SHOP_NAME");
        public final static Property Token = new Property(8, String.class, "token", false, "TOKEN");
        public final static Property Has_phone = new Property(9, int.class, "has_phone", false, "HAS_PHONE");
        public final static Property Has_shop = new Property(10, int.class, "has_shop", false, "HAS_SHOP");
        public final static Property Shop_id = new Property(11, String.class, "shop_id", false, "SHOP_ID");
        public final static Property Position = new Property(12, String.class, "position", false, "POSITION");
    }


    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "USER"; with false
        // it fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: ID
                "\"USER_ID\" TEXT," + // 1: userId
                "\"NICK\" TEXT," + // 2: nick
                "\"SEX\" INTEGER NOT NULL ," + // 3: sex
                "\"PHONE\" TEXT," + // 4: phone
                "\"LOGO\" TEXT," + // 5: logo
                "\"SHOP_IMAGE\" TEXT," + // 6: shop_image
                "\"SHOP_NAME\" TEXT," + // 7: shop_name
                "\"TOKEN\" TEXT," + // 8: token
                "\"HAS_PHONE\" INTEGER NOT NULL ," + // 9: has_phone
                "\"HAS_SHOP\" INTEGER NOT NULL ," + // 10: has_shop
                "\"SHOP_ID\" TEXT," + // 11: shop_id
                "\"POSITION\" TEXT);"); // 12: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "USER", which does nothing when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // The statement is reused and a null field is skipped rather than bound, so without this
        // clear it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            // Bind positions are 1-based, one more than the property index; a null ID leaves the
            // slot NULL so SQLite assigns a row id.
            stmt.bindLong(1, ID);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(3, nick);
        }
        // sex, has_phone and has_shop are primitives and are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(4, entity.getSex());

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(6, logo);
        }

        String shop_image = entity.getShop_image();
        if (shop_image != null) {
            stmt.bindString(7, shop_image);
        }

        String shop_name = entity.getShop_name();
        if (shop_name != null) {
            stmt.bindString(8, shop_name);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(9, token);
        }
        stmt.bindLong(10, entity.getHas_phone());
        stmt.bindLong(11, entity.getHas_shop());

        String shop_id = entity.getShop_id();
        if (shop_id != null) {
            stmt.bindString(12, shop_id);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(13, position);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Wraps the Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the key be read from a cursor whose User columns start after other columns;
        // for example, offset 3 reads _id from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first because getLong returns 0 for NULL, which
        // would turn a missing ID into key 0.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nick
            cursor.getInt(offset + 3), // sex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // logo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shop_image
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // shop_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // token
            cursor.getInt(offset + 9), // has_phone
            cursor.getInt(offset + 10), // has_shop
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // shop_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // position
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refreshes an existing object in place, field by field, instead of creating a new one.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNick(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSex(cursor.getInt(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLogo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShop_image(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShop_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setToken(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHas_phone(cursor.getInt(offset + 9));
        entity.setHas_shop(cursor.getInt(offset + 10));
        entity.setShop_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPosition(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the rowid returned by the insert is the new ID.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on User rows.
        return true;
    }

}
