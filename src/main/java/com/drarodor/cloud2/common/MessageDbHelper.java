/*
 * Manages a SQLite database holding a single "msg" table of per-user message and appointment
 * records. The file name comes from the stored "apk_name" preference, and the schema version is 3.
 * getInstance keeps one synchronized instance whose constructor opens the database once, and every
 * insert, query, update and delete uses that handle. Each operation runs inside its own
 * transaction, and any exception is printed and rolled back. Selection follows one rule
 * throughout: a null cols means all rows, one column with several values is joined with OR, and
 * several columns are paired with their values and joined with AND.
 */
package com.drarodor.cloud2.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.drarodor.cloud2.data.PreferenceStore;

import java.util.Vector;

public class MessageDbHelper extends SQLiteOpenHelper {
    /**
     * These names are used both in the CREATE statement and as ContentValues keys; only type is
     * declared integer, and every other column is text.
     */
    public static final String COL_PSN_ID = "psnID";
    public static final String COL_TYPE = "type";
    public static final String COL_ORDER_ID = "orderId";
    public static final String COL_HOS_NAME = "hosName";
    public static final String COL_DEPT_NAME = "deptName";
    public static final String COL_DOC_NAME = "docName";
    public static final String COL_APPOINTMENT_DATE = "appointmentDate";
    public static final String COL_APPOINTMENT_TIME = "appointmentTime";
    public static final String COL_AMPM = "ampm";
    public static final String COL_INFO = "info";
    public static final String COL_READ = "read";
    public static final String COL_TS_TIME = "tstime";
    public static final String COL_CONTENT = "content";
    public static final String COL_OPERATE_TIME = "operateTime";
    public static final String COL_USER_CONTENT = "userContent";
    public static final String COL_CARD_NUMBER = "cardNumber";
    public static final String COL_CARD_TYPE = "cardType";
    public static final String COL_BEFORE_NUM = "beforeNum";
    public static final String COL_SHOW_DIALOG = "showDialog";
    public static final String COL_HOS_ID = "hosId";

    /**
     * onCreate and onUpgrade use this name, while the CRUD methods take the table name as a
     * parameter.
     */
    public static String TABLE_NAME = "msg";
    /**
     * Opened once in the constructor and shared by every method below.
     */
    SQLiteDatabase database = null;
    private static MessageDbHelper INSTANCE = null;

    public MessageDbHelper(Context context) {
        // Raising the version number 3 triggers onUpgrade on existing installs.
        super(context, PreferenceStore.getString("apk_name", "") + ".db", null, 3);
        // Opening the database here runs onCreate or onUpgrade during construction rather than on
        // first use.
        database = getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.beginTransaction();
        try {
            // Only id, an AUTOINCREMENT primary key, is generated; read and showDialog are stored
            // as text, not as integers or booleans.
            String s = "create table if not exists " + TABLE_NAME + "(id integer primary key AUTOINCREMENT,"
                    + COL_PSN_ID + " text,"
                    + COL_TYPE + " integer,"
                    + COL_ORDER_ID + " text,"
                    + COL_HOS_NAME + " text,"
                    + COL_CARD_NUMBER + " text,"
                    + COL_CARD_TYPE + " text,"
                    + COL_DEPT_NAME + " text,"
                    + COL_DOC_NAME + " text,"
                    + COL_APPOINTMENT_DATE + " text,"
                    + COL_APPOINTMENT_TIME + " text,"
                    + COL_AMPM + " text,"
                    + COL_INFO + " text,"
                    + COL_TS_TIME + " text,"
                    + COL_CONTENT + " text,"
                    + COL_OPERATE_TIME + " text,"
                    + COL_USER_CONTENT + " text,"
                    + COL_BEFORE_NUM + " text,"
                    + COL_HOS_ID + " text,"
                    + COL_SHOW_DIALOG + " text,"
                    + COL_READ + " text"
                    + ")";
            db.execSQL(s);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The Context from the first call builds the instance, and the contexts passed on later calls
     * are ignored.
     */
    public synchronized static MessageDbHelper getInstance(Context c) {
        if (INSTANCE == null) {
            INSTANCE = new MessageDbHelper(c);
        }

        return INSTANCE;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("SQLHelper", "onUpgrade:\toldVersion:" + oldVersion + "\tnewVersion:" + newVersion);
        // Any version increase drops the table, losing all stored rows, and onCreate then
        // recreates it empty.
        if (newVersion > oldVersion) {
            db.execSQL("drop table if exists " + TABLE_NAME);
            onCreate(db);
        }
    }

    /**
     * Failures are printed and not reported to the caller; the keys in values must match the
     * column names.
     */
    public void insert(String table, ContentValues values) {
        database.beginTransaction();
        try {
            database.insert(table, null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }


    /**
     * cols are the filter columns, selectionArgs the values to match and columns the projection.
     * Returns null if an exception was caught.
     */
    public synchronized Cursor query(String table, String[] cols, String[] selectionArgs, String[] columns, String orderBy) {
        database.beginTransaction();
        Cursor cursor = null;
        try {
            if (cols == null) {
                cursor = database.query(table, columns, null, null, null, null, orderBy);
            } else if (cols.length == 1) {
                if (selectionArgs.length == 1) {
                    // Only a single value is bound with "?"; every other path inlines values that
                    // buildWhereClause has escaped.
                    cursor = database.query(table, columns, cols[0] + "= ?", selectionArgs, null, null, orderBy);
                } else {
                    cursor = database.query(table, columns, buildWhereClause(cols, selectionArgs, selectionArgs.length), null, null, null, orderBy);
                }
            } else {
                // Uses cols.length, so selectionArgs needs at least that many entries; fewer
                // throws, which is caught here, and null is returned.
                cursor = database.query(table, columns, buildWhereClause(cols, selectionArgs, cols.length), null, null, null, orderBy);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return cursor;
    }

    // 单列时按各值用 or 连接，多列时按列与值一一对应用 and 连接
    private String buildWhereClause(String[] cols, String[] selectionArgs, int length) {
        // cols {"psnID"} with values {"a","b"} gives " psnID = 'a' or psnID = 'b'".
        // sqlEscapeString wraps each value in quotes and doubles any embedded single quote.
        StringBuffer clause = new StringBuffer(" ");
        if (cols.length == 1) {
            for (int i = 0; i < length; i++) {
                String item = cols[0] + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(selectionArgs[i]));
                clause.append(item);
                if (i < length - 1) {
                    clause.append(" or ");
                }
            }
        } else {
            for (int i = 0; i < length; i++) {
                String item = cols[i] + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(selectionArgs[i]));
                clause.append(item);
                if (i < length - 1) {
                    clause.append(" and ");
                }
            }
        }
        return clause.toString();
    }

    /**
     * values.get(i) is paired with whereArgs.get(i), so values needs at least whereArgs.size()
     * entries. Any exception is printed and rolls back the whole batch. When cols is null, every
     * ContentValues updates every row in turn.
     */
    public void update(String table, Vector<ContentValues> values, String[] cols, Vector<String[]> whereArgs) {
        // An empty vector returns before a transaction is opened.
        if(values.size() == 0) {
            return;
        }

        database.beginTransaction();
        try {
            if (cols == null) {
                // Each ContentValues is applied to every row in turn, so the last one wins for any
                // column that several of them set.
                for (ContentValues v : values) {
                    database.update(table, v, null, null);
                }
            } else if (cols.length == 1) {
                // The loop count comes from whereArgs, and only the first element of each String[]
                // is used as the key value.
                int length = whereArgs.size();
                for (int i = 0; i < length; i++) {
                    database.update(table, values.get(i), cols[0] + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(whereArgs.get(i)[0])), null);
                }
            } else {
                int length = whereArgs.size();
                for (int i = 0; i < length; i++) {
                    // Each whereArgs entry is paired column by column with cols and joined with
                    // AND, so each needs at least cols.length values.
                    database.update(table, values.get(i), buildWhereClause(cols, whereArgs.get(i), cols.length), null);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * As in query, cols holds the column names and selectionArgs the values to match. A null cols
     * deletes every row.
     */
    public void delete(String table, String[] cols, String[] selectionArgs) {
        database.beginTransaction();
        try {
            if (cols == null) {
                database.delete(table, null, null);
            } else if (cols.length == 1) {
                if (selectionArgs.length == 1) {
                    database.delete(table, cols[0] + " = ?", selectionArgs);
                } else {
                    // With several values for one column, the escaped OR clause is run as raw SQL
                    // through buildDeleteSql instead of bound arguments.
                    database.execSQL(buildDeleteSql(table, buildWhereClause(cols, selectionArgs, selectionArgs.length)));
                }

            } else {
                database.execSQL(buildDeleteSql(table, buildWhereClause(cols, selectionArgs, cols.length)));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    private String buildDeleteSql(String table, String whereClause) {
        StringBuffer sb = new StringBuffer();
        // whereClause already starts with a space, which only produces a double space after
        // "where".
        sb.append("delete from " + table + " where " + whereClause);
        return sb.toString();
    }
}
