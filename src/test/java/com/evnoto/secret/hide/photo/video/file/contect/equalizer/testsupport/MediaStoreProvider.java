/*
 * Serves media-store calls in tests from an in-memory SQLite database created in onCreate, with
 * one table per kind holding the same columns. Each query, insert, delete and update first
 * resolves its table from the uri path; for an item uri ending in an id, where() and args() put an
 * _id filter ahead of the caller's selection and arguments. install() registers the provider under
 * the media authority, and add() inserts one row for a file.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.testsupport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the "media" provider: one SQLite table per kind (images, video, audio) behind
 * content://media/VOLUME/KIND/media[/ID], e.g. MediaStore.Images.Media.EXTERNAL_CONTENT_URI.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final List<String> KINDS = Arrays.asList("images", "video", "audio");
    /**
     * All three tables share one column list, so any of these columns can be read from any kind.
     */
    private static final String COLUMNS = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
            + " _display_name TEXT, title TEXT, title_key TEXT, artist TEXT, album TEXT, album_id INTEGER,"
            + " duration INTEGER, is_music INTEGER, mime_type TEXT, _size INTEGER, date_added INTEGER)";

    private SQLiteDatabase db;

    public static MediaStoreProvider install() {
        // Registering under MediaStore.AUTHORITY makes the application's content resolver route
        // media uris to this instance, which is returned.
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Inserts a row for the file under the kind's uri (title = name without extension). */
    public static long add(Context context, Uri kindUri, File file) {
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // The title drops only the last extension: "a.mp4" gives "a", "x.tar.gz" gives "x.tar",
        // and a name without a dot is kept whole.
        values.put(MediaStore.MediaColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        // The id is parsed back from the uri that insert returns.
        return ContentUris.parseId(context.getContentResolver().insert(kindUri, values));
    }

    @Override
    public boolean onCreate() {
        // A null path creates an in-memory database, so its rows last only as long as this
        // provider instance.
        db = SQLiteDatabase.create(null);
        for (String kind : KINDS) {
            db.execSQL("CREATE TABLE " + kind + COLUMNS);
        }
        return true;
    }

    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || segments.size() > 4 || !KINDS.contains(segments.get(1))
                || !"media".equals(segments.get(2))) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return segments.get(1);
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) {
            return selection;
        }
        // The caller's selection goes in parentheses so an OR inside it cannot get round the id
        // filter.
        return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 4) {
            return selectionArgs;
        }
        String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        // The id goes first to bind the leading "?" from where().
        args[0] = uri.getLastPathSegment();
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having is supported; both are passed as null.
        return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertOrThrow throws on a failed insert instead of returning -1; the result is the given
        // uri with the new row id appended.
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }
}
