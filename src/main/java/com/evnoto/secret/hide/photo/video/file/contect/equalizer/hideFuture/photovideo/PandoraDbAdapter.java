/*
 * Wraps a SQLite file named pandora.db holding two tables, photo and video, each with an
 * autoincrement _id, an oldpath and a newpath. Callers construct the adapter, call open() to get a
 * writable handle, query or delete rows, and finally call close(). The query and delete methods
 * use the db field that open sets, so calling them before open throws a NullPointerException.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The older version's index of hidden photos and videos. Hide_Main only reads it to move its
 * rows into SecretDbAdapter; on a fresh install it is empty.
 */
public class PandoraDbAdapter {

    public static final String DATABASE_NAME = "pandora.db";
    private static final int DATABASE_VERSION = 1;

    private final Context context;
    private DatabaseOpenHelper dbHelper;
    private SQLiteDatabase db;

    private static class DatabaseOpenHelper extends SQLiteOpenHelper {

        DatabaseOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet. Both tables share the same
            // three-column layout.
            db.execSQL("CREATE TABLE photo (_id INTEGER PRIMARY KEY AUTOINCREMENT, oldpath TEXT, newpath TEXT);");
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, oldpath TEXT, newpath TEXT);");
        }

        /**
         * At version 1 nothing is migrated. Raising the version would leave the existing tables as
         * they are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public PandoraDbAdapter(Context context) {
        this.context = context;
    }

    public PandoraDbAdapter open() throws SQLException {
        dbHelper = new DatabaseOpenHelper(context);
        db = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * The null check makes close() before open() do nothing.
     */
    public void close() {
        if (dbHelper != null)
            dbHelper.close();
    }

    public Cursor queryPhotos() {
        return db.query("photo", new String[]{"_id", "oldpath", "newpath"}, null, null, null, null, null);
    }

    public Cursor queryVideos() {
        return db.query("video", new String[]{"_id", "oldpath", "newpath"}, null, null, null, null, null);
    }

    /**
     * Returns the number of rows removed: 1 for an existing id, 0 otherwise, since _id is the
     * primary key.
     */
    public int deletePhoto(long id) {
        return db.delete("photo", "_id = ?", new String[]{String.valueOf(id)});
    }

    public int deleteVideo(long id) {
        return db.delete("video", "_id = ?", new String[]{String.valueOf(id)});
    }
}
