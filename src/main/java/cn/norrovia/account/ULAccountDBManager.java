/*
 * Keeps queued strings in the SQLite table ulaccount_table through one shared instance, which
 * opens a writable and a readable handle when it is first built. addData inserts one row and
 * returns the new row count. getCountUpData reads a batch of the lowest-id rows into a shared
 * list, and deleteData then drops every row up to a given id. onClearDB closes both handles and
 * resets the static state.
 */
package cn.norrovia.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norrovia.core.ULLog;

import java.util.ArrayList;

public class ULAccountDBManager {

    private static final String TAG = "ULAccountDBManager";
    private static ULAccountDBManager instance;

    private static ULAccountDB ulAccountDB;

    private static SQLiteDatabase writableDatabase;
    private static SQLiteDatabase readableDatabase;

    /**
     * Shared result buffer: each getCountUpData call clears and refills this same list and returns
     * it, so a list a caller kept from an earlier call changes too. onClearDB sets it to null and
     * the constructor makes a new one.
     */
    private static ArrayList<ULAccountBean> list = null;

    private ULAccountDBManager(Context context) {
        ulAccountDB = new ULAccountDB(context);

        //以写的方式打开数据库对应的SQLiteDatabase对象
        writableDatabase = ulAccountDB.getWritableDatabase();
        //以读的方式打开数据库对应的SQLiteDatabase对象
        readableDatabase = ulAccountDB.getReadableDatabase();
        if (list == null) {
            list = new ArrayList<>();
        }
    }

    // 对外提供ULAccountDBManager实例的方法
    public static synchronized ULAccountDBManager getInstance(Context context) {
        // Synchronized, so two threads cannot both run the constructor. The context is only used
        // on the first call after startup or after onClearDB; later arguments are ignored.
        if (instance == null) {
            instance = new ULAccountDBManager(context);
        }
        return instance;
    }

    /**
     * 存储数据
     *
     * @param upData
     * @return 存储后表中的数据总条数，存储失败时为-1
     */
    public long addData(String upData) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("up_data", upData);

        //插入操作
        if (writableDatabase.insert("ulaccount_table", null, contentValues) == -1) {
            ULLog.e(TAG, "数据存储失败!");
            return -1;
        }
        ULLog.e(TAG, "数据存储成功!");

        // The count is taken after the insert. For example, 4 existing rows plus one successful
        // insert returns 5.
        String sql = "select count(*) from ulaccount_table";
        Cursor cursor = readableDatabase.rawQuery(sql, null);
        // count(*) always yields exactly one row, so moveToFirst lands on it without a check.
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    /**
     * @param id 传入最大值,小于等于该值的全部删除
     */
    public void deleteData(int id) {

        //删除操作
        writableDatabase.delete("ulaccount_table", "up_data_id <= ?", new String[]{String.valueOf(id)});
        // This is logged whether or not any row matched. If a batch of ids 1 to 100 came from
        // getCountUpData, passing 100 removes exactly that batch and leaves newer rows.
        ULLog.e(TAG, "id为" + id + "之前的所有数据删除成功!");
    }

    public void updateData(String upData) {
    }

    public void selectData(String upData) {
    }

    /*****************   按id升序查询前100条数据，返回ArrayList集合  ******************/
    public ArrayList<ULAccountBean> getCountUpData() {
        list.clear();
        // Ascending id with limit 100 returns the 100 oldest rows, or all of them if there are
        // fewer. An empty table returns an empty list.
        String sql = "select * from ulaccount_table order by up_data_id asc limit 100";

        Cursor cursor = readableDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {

            // Columns are read by position, so this relies on the table's first column being the
            // id and the second the stored string.
            int id = cursor.getInt(0);
            String upDataStr = cursor.getString(1);

            ULAccountBean bean = new ULAccountBean(id, upDataStr);
            list.add(bean);
        }
        cursor.close();

        return list;
    }


    /*******************  关闭数据库并释放引用  *******************/
    public static void onClearDB() {
        // The next getInstance opens the database again.
        ULLog.e(TAG, "关闭数据库");
        // The statics are cleared first, so the next getInstance call builds a new manager even
        // though the close calls below run afterwards.
        instance = null;
        list = null;
        ulAccountDB = null;

        readableDatabase.close();
        writableDatabase.close();
    }
}
