/*
 * Opens the pool database at DaoMaster.SCHEMA_VERSION. It creates the tables on first open, and on
 * a version upgrade it drops them and creates them again.
 */
package cn.net.dratelix.pdu.dp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据池数据库
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DaoMaster.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated, so stored rows do not survive an upgrade.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
