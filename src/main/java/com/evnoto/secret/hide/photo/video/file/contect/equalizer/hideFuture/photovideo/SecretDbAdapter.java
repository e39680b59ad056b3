/*
 * Wraps secret.db, a SQLite file with four tables. photo and video map a hidden file's newpath to
 * its oldpath, private maps a name to a path, and config holds values such as the password. open()
 * must be called first, because it sets the writable db handle that every other method uses;
 * close() releases that handle. Inserts return the new row id or -1 on failure, deletes return the
 * number of rows removed, and each count method returns a one-row cursor whose single column holds
 * COUNT(*).
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The vault's index: where each hidden photo, video and private file sits now and where it came
 * from ("%$" when unknown).
 */
public class SecretDbAdapter {

    public static final String DATABASE_NAME = "secret.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_PHOTO = "photo";
    private static final String TABLE_VIDEO = "video";
    private static final String TABLE_PRIVATE = "private";
    private static final String TABLE_CONFIG = "config";

    private final Context context;
    private DatabaseOpenHelper dbHelper;
    private SQLiteDatabase db;

    private static class DatabaseOpenHelper extends SQLiteOpenHelper {

        DatabaseOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // These tables are created only when the file is first opened. photo and video have
            // the same layout as the tables in pandora.db.
            db.execSQL("CREATE TABLE photo (_id INTEGER PRIMARY KEY AUTOINCREMENT, oldpath TEXT, newpath TEXT);");
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, oldpath TEXT, newpath TEXT);");
            // private and config use their own id column names, idprivate and idconfig, rather
            // than _id.
            db.execSQL("CREATE TABLE private (idprivate INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT);");
            db.execSQL("CREATE TABLE config (idconfig INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT);");
        }

        /**
         * At version 1 no upgrade ever runs, so this does nothing.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public SecretDbAdapter(Context context) {
        this.context = context;
    }

    public SecretDbAdapter open() throws SQLException {
        dbHelper = new DatabaseOpenHelper(context);
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        if (dbHelper != null)
            dbHelper.close();
    }

    /**
     * insertPhoto and insertVideo share this helper because both tables have the same
     * oldpath/newpath columns. SQLiteDatabase.insert returns -1 if the row could not be written.
     */
    private long insertPaths(String table, String oldPath, String newPath) {
        ContentValues values = new ContentValues();
        values.put("oldpath", oldPath);
        values.put("newpath", newPath);
        return db.insert(table, null, values);
    }

    public long insertPhoto(String oldPath, String newPath) {
        return insertPaths(TABLE_PHOTO, oldPath, newPath);
    }

    public long insertVideo(String oldPath, String newPath) {
        return insertPaths(TABLE_VIDEO, oldPath, newPath);
    }

    public Cursor queryPhotos() {
        return db.query(TABLE_PHOTO, new String[]{"_id", "oldpath", "newpath"}, null, null, null, null, null);
    }

    public Cursor queryVideos() {
        return db.query(TABLE_VIDEO, new String[]{"_id", "oldpath", "newpath"}, null, null, null, null, null);
    }

    public int deletePhoto(long id) {
        return db.delete(TABLE_PHOTO, "_id = ?", new String[]{String.valueOf(id)});
    }

    public int deleteVideo(long id) {
        return db.delete(TABLE_VIDEO, "_id = ?", new String[]{String.valueOf(id)});
    }

    public long insertPrivate(String name, String path) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        return db.insert(TABLE_PRIVATE, null, values);
    }

    /**
     * Rows whose column (e.g. "name" or "path") equals args[0]; columns are idprivate, name, path.
     */
    public Cursor queryPrivate(String column, String[] args) {
        // The column name goes into the SQL text as given, while args[0] is bound to the single
        // placeholder. args therefore needs exactly one element, and column must name a real
        // column of private.
        return db.query(TABLE_PRIVATE, new String[]{"idprivate", "name", "path"}, column + " = ?", args, null, null, null);
    }

    /**
     * Follows the same column-and-argument rule as queryPrivate and removes every matching row,
     * for example all rows that share one name.
     */
    public int deletePrivate(String column, String[] args) {
        return db.delete(TABLE_PRIVATE, column + " = ?", args);
    }

    /**
     * Returns every config row. Each call to insertPassword adds a new row rather than replacing
     * an old one.
     */
    public Cursor queryConfig() {
        return db.query(TABLE_CONFIG, new String[]{"idconfig", "value"}, null, null, null, null, null);
    }

    public long insertPassword(String password) {
        ContentValues values = new ContentValues();
        values.put("value", password);
        return db.insert(TABLE_CONFIG, null, values);
    }

    /**
     * Read the result with moveToFirst() and then getInt(0). The caller must close the cursor.
     */
    public Cursor countPhotos() {
        return db.rawQuery("SELECT COUNT(*) FROM " + TABLE_PHOTO, null);
    }

    public Cursor countVideos() {
        return db.rawQuery("SELECT COUNT(*) FROM " + TABLE_VIDEO, null);
    }

    public Cursor countPrivate() {
        return db.rawQuery("SELECT COUNT(*) FROM " + TABLE_PRIVATE, null);
    }
}
