/*
 * Maps PoolEntity to the SKBENTITY table for greenDAO. Column 0, KEY, is the text primary key, and
 * column 1, VALUE, is nullable text. The static methods create and drop the table. The overrides
 * bind entity fields into statements and read them back from cursors at a given column offset.
 */
package cn.net.dratelix.pdu.dp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.net.dratelix.pdu.PoolEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 数据池表：每个池一行，KEY 为池名
 */
public class SKBEntityDao extends AbstractDao<PoolEntity, String> {

    public static final String TABLENAME = "SKBENTITY";

    public static class Properties {
        /**
         * Ordinals 0 and 1 must match the bind indexes in bindValues and the offset and offset + 1
         * reads in readEntity.
         */
        public final static Property key = new Property(0, String.class, "key", true, "KEY");
        public final static Property value = new Property(1, String.class, "value", false, "VALUE");
    }

    public SKBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (\"KEY\" TEXT PRIMARY KEY NOT NULL ,\"VALUE\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PoolEntity entity) {
        // The statement is reused, so clearing comes first. Without it, a null value would keep
        // the VALUE bound for the previous row instead of storing NULL.
        stmt.clearBindings();
        stmt.bindString(1, entity.getKey());
        if (entity.getValue() != null) {
            stmt.bindString(2, entity.getValue());
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected PoolEntity readEntity(Cursor cursor, int offset) {
        // KEY is read without a null check because the schema declares it NOT NULL.
        return new PoolEntity(cursor.getString(offset), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected void readEntity(Cursor cursor, PoolEntity entity, int offset) {
        entity.setKey(cursor.getString(offset));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(PoolEntity entity, long rowId) {
        // The row id is ignored because the key is the caller-supplied pool name, not a generated
        // id.
        return entity.getKey();
    }

    @Override
    protected String getKey(PoolEntity entity) {
        return entity != null ? entity.getKey() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
