package cn.norrovia.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The statistics database: ulaccount_table holds each record waiting for upload, by id.
 */
public class ULAccountDB extends SQLiteOpenHelper {
    private static final String DB_NAME = "ulaccount.db";
    private static final int DB_VERSION = 1;

    public ULAccountDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table ulaccount_table (up_data_id integer primary key autoincrement, up_data text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
