/*
 * SQLite cache for log batches waiting to be uploaded. Each saved row holds one JSON array string
 * with a pending flag of 0. getLogData reads and flattens up to six of the oldest pending rows,
 * setIsUpLoad flags those same rows as 1, and cleanLogData deletes the flagged rows, so a batch
 * leaves the table only after passing through those three calls in that order. getDBCount reports
 * how many rows are still pending. A single instance is built on the application Context, which is
 * found through reflection.
 */
package com.lorreno.opensdk.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorreno.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = "LCOpenSDK_SQLiteOpenHelper";
    //DB表参数
    private static final String DBName = "log_cache.db";
    private static final String tabName = "t_log_cache";
    /**
     * isUpLoaded is 0 for pending rows and 1 for uploaded ones. log_id grows with each insert,
     * which gives the oldest-first order used by reads and flags.
     */
    private static final String createTableSql = "create table t_log_cache(log_id integer primary key " +
            "autoincrement, log_content text, modify_time integer, isUpLoaded integer)";
    /**
     * Code refers to the columns by index (0 log_id, 1 log_content, 2 modify_time, 3 isUpLoaded),
     * so this order must stay in step with the table.
     */
    private static final String [] tabColumns = {
            "log_id",
            "log_content",
            "modify_time",
            "isUpLoaded"
    };
    private static volatile DBHelper dBHelper = null;
    //DATABASE VERSION
    private static final int DB_VERSION = 1;

    private DBHelper(Context context){
        super(context, DBName, null, DB_VERSION);
    }

    public static DBHelper getInstance(){
        // ActivityThread.currentApplication is reached through reflection, so callers pass no
        // Context. On failure the stack trace is printed and app stays null. The Context matters
        // only on the first call, which builds the instance.
        Context app = null;
        try {
            app = (Context)Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null, (Object[])null);
        } catch (Exception e){
            e.printStackTrace();
        }

        if( dBHelper == null ){     //第一次检查
            synchronized ( DBHelper.class ){
                if( dBHelper == null ){   //再次检查
                    dBHelper = new DBHelper(app) ;
                }
            }
        }
        return dBHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLiteOpenHelper runs this only when the database file does not yet exist.
        sqLiteDatabase.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    //保存数据到数据库
    public int saveDataToDB(String logList) {
        Logger.d(TAG, "========> saveLogData to DataBase =========");
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(tabColumns[1], logList);
        cv.put(tabColumns[3], 0);
        cv.put(tabColumns[2], System.currentTimeMillis());
        // SQLiteDatabase.insert returns -1 on error, which becomes 0; any other row id becomes 1.
        long rowID = db.insert(tabName, null, cv);
        db.close();

        if(rowID != -1) {
            return 1;
        } else {
            return 0;
        }
    }
    //从数据库取数据，分多次取出
    public List<String> getLogData() throws JSONException {
        Logger.d(TAG, "========> getLogData from DataBase =========");
        List<String> cacheLogDataList = new ArrayList<>();
        //读取未上传的数据
        String sql = "isUpLoaded = ?";
        String[] sqlValue = {"0"};
        SQLiteDatabase db = getReadableDatabase();
        // The last argument orders rows by log_id ascending, so the oldest come first.
        Cursor resultCursor = db.query(tabName, null, sql, sqlValue, null, null, tabColumns[0]);
        String logContent = null;
        int cursorCount = 0;
        while (resultCursor.moveToNext()) {  //将数据转为原logList
            cursorCount++;
            // The counter is raised before the check, so at most 6 rows are read and the 7th ends
            // the loop. The oldest rows come first, the ones setIsUpLoad flags.
            if(cursorCount > 6) {
                Logger.d(TAG, "========> getLogData from DataBase: has reached the limits =========");
                break;
            }
            logContent = resultCursor.getString(resultCursor.getColumnIndex(tabColumns[1]));
            // log_content must hold a JSON array, whose elements are added one by one: rows
            // ["a","b"] and ["c"] yield the list a, b, c. A malformed row throws a JSONException
            // out of the method.
            JSONArray temp = new JSONArray(logContent);
            for (int i = 0; i < temp.length(); i++) {
                cacheLogDataList.add(temp.getString(i));
            }
        }
        resultCursor.close();
        db.close();

        return cacheLogDataList;
    }
    //清除被上传后的数据
    public void cleanLogData() {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "isUpLoaded = ?";
        String[] sqlValue = {"1"};
        int delCount = db.delete(tabName, sql, sqlValue);
        Logger.d(TAG, "========> cleanLogData from DataBase =========, delCount = " + delCount);
        db.close();
    }
    //获取未上传的数量
    public int getDBCount() {
        // count(1) over the pending rows; when there are none, the single result row holds 0.
        String sql = "select count(1) from t_log_cache where isUpLoaded=?";
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, new String[]{"0"});
        int totalCount = 0;
        if (cursor.moveToFirst()) {
            totalCount = cursor.getInt(0);
        }
        Logger.d(TAG, "========> getCount from DataBase =========, totalCount = " + totalCount);

        cursor.close();
        return totalCount;
    }

    //设置数据上传状态
    public int setIsUpLoad() {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(tabColumns[3], 1);
        // only the rows that getLogData reads: the 6 oldest pending ones
        String sql = "log_id in (select log_id from t_log_cache where isUpLoaded = ? order by log_id limit 6)";
        String[] sqlValue = {"0"};
        // Rows inserted after getLogData get larger log_id values, so they do not displace the six
        // rows it read.
        int setUpLoadCount = db.update(tabName, cv, sql, sqlValue);
        Logger.d(TAG, "========> setIsUpLoad to DataBase =========, setUpLoadCount = " + setUpLoadCount);
        return setUpLoadCount;
    }

}
