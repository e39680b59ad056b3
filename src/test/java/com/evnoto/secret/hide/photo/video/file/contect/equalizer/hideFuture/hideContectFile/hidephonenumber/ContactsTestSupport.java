/*
 * Supplies a fake contacts provider registered under the contacts authority, plus helpers that
 * settle the main looper, lay out and click list rows, read adapter rows and read the app's
 * hidden-contacts database. setUp() must run first in each test: it makes AsyncTasks run inline
 * and installs the provider, whose lists the tests fill and inspect directly. Rows added with
 * add() feed query(), insert() records what a restore writes and delete() removes contacts by
 * lookup key; insert() and delete() both obey the refuse flag.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The phone's contacts (authority com.android.contacts) and helpers shared by the contact tests. */
public class ContactsTestSupport {

    /** Contacts (_id, display_name, photo_uri, has_phone_number, lookup), phones and inserted rows. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Each contact row is _id, display_name, photo_uri (null from add()), has_phone_number and
         * lookup; each phone row is contact_id, number (data1) and type (data2).
         */
        final List<Object[]> contacts = new ArrayList<>();
        final List<Object[]> phones = new ArrayList<>();
        /**
         * Copies of the inserted values, each tagged with its target uri under "uri".
         */
        final List<ContentValues> inserted = new ArrayList<>();
        /** When set, inserts give no row and deletes are refused, as without write permission. */
        boolean refuse;

        /** numbers: number, type, number, type, ... */
        void add(int id, String name, String... numbers) {
            // has_phone_number is "1" only when numbers are given, and the lookup key is "lk" plus
            // the id, which delete() matches. Numbers must come in pairs, since an odd count makes
            // numbers[i + 1] throw.
            contacts.add(new Object[]{String.valueOf(id), name, null, numbers.length > 0 ? "1" : "0", "lk" + id});
            for (int i = 0; i < numbers.length; i += 2) {
                phones.add(new Object[]{String.valueOf(id), numbers[i], numbers[i + 1]});
            }
        }

        List<String> names() {
            List<String> names = new ArrayList<>();
            for (Object[] c : contacts) names.add((String) c[1]);
            return names;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone queries return the numbers of the contact whose id is args[0], so args must be
            // non-null here.
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"contact_id", "data1", "data2"});
                for (Object[] p : phones) if (p[0].equals(args[0])) cursor.addRow(p);
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name", "photo_uri", "has_phone_number", "lookup"});
            // Any other uri returns every contact when selection is null, and otherwise only the
            // one whose _id equals args[0]; the selection text itself is not read.
            for (Object[] c : contacts) if (selection == null || c[0].equals(args[0])) cursor.addRow(c);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returning null mimics an insert that produces no row.
            if (refuse) return null;
            ContentValues row = new ContentValues(values);
            row.put("uri", uri.toString());
            inserted.add(row);
            // Ids count the inserts, so the first returns uri/1 and the second uri/2.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            if (refuse) throw new SecurityException();
            // The last path segment is taken as the lookup key, for example "lk1" for contact 1.
            String key = uri.getLastPathSegment();
            // Iterates over a copy so that removing the matched contact cannot disturb the loop.
            for (Object[] c : new ArrayList<>(contacts)) {
                if (c[4].equals(key)) {
                    contacts.remove(c);
                    // Removes that contact's numbers too, so a later phone query for it finds
                    // none. The method returns 1, or 0 when no key matches.
                    phones.removeIf(p -> p[0].equals(c[0]));
                    return 1;
                }
            }
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Resource uri expected as the picture of any contact whose provider photo_uri is null.
     */
    static final String DEFAULT_PHOTO =
            "android.resource://com.evnoto.secret.hide.photo.video.file.contect.equalizer/drawable/ic_contact";

    /** AsyncTasks run on the calling thread; their results arrive when the main looper idles. */
    static PhoneContacts setUp() {
        // Must precede building any activity so that its tasks use the inline executor.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        return Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    static void settle() {
        // Runs everything posted to the main looper, including delayed messages due within one
        // second of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Names of the rows the list shows, header rows included. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter gives an empty list. Every item, headers included, must be a
        // SecureContact because each is cast.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(((SecureContact) adapter.getItem(i)).getName());
        }
        return rows;
    }

    /** Lays the list out the way the window does and returns the row view shown at position. */
    static View row(ListView list, int position, int height) {
        // EXACTLY specs force a size of 480 by height, so a taller height lays out more rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        // Child views are indexed from the first visible row, so that row is subtracted; a
        // position outside the laid-out rows gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void click(ListView list, int position) {
        // Passes no view and uses the position as the row id.
        list.performItemClick(null, position, position);
    }

    /** Rows of db_contacts.db: contactName, id, contactPic, contactNum, contactType. */
    static List<List<String>> hidden(Context context) {
        List<List<String>> rows = new ArrayList<>();
        // OPEN_READONLY does not create the file, so the database must already exist.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("db_contacts.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        // Rows come back ordered by _id, and every column is read as a string, so an id compares
        // as text such as "1".
        Cursor c = db.rawQuery("SELECT contactName, id, contactPic, contactNum, contactType FROM hiddenContacts ORDER BY _id", null);
        while (c.moveToNext()) {
            List<String> row = new ArrayList<>();
            for (int i = 0; i < 5; i++) row.add(c.getString(i));
            rows.add(row);
        }
        c.close();
        db.close();
        return rows;
    }
}
