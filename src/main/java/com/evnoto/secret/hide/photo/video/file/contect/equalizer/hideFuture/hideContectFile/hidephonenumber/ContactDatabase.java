/*
 * Stores hidden contacts in one SQLite table, one row per contact. All of a contact's numbers are
 * packed into one comma-separated text column, with their type codes in a parallel column.
 * insertContact writes a row from already-joined strings, getAllContacts splits them back into
 * SecureContact objects with one NumberType per position, and deleteContact removes rows by name.
 * Each method opens and closes its own database handle.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.hideContectFile.hidephonenumber;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class ContactDatabase extends SQLiteOpenHelper {

    /**
     * Assigned once in the static block below; the same names are used by the CREATE statement and
     * every query.
     */
    private static String TABLE_NAME;
    private static String DATABASE_NAME;
    private static int DATABASE_VERSION;
    private static String COL_PRIMARY_KEY;
    private static String COL_ID;
    private static String COL_NAME;
    private static String COL_PIC;
    private static String COL_NUMBER;
    private static String COL_TYPE;

    static {
        TABLE_NAME = "hiddenContacts";
        DATABASE_NAME = "db_contacts.db";
        DATABASE_VERSION = 1;
        COL_PRIMARY_KEY = "_id";
        COL_ID = "id";
        COL_NAME = "contactName";
        COL_PIC = "contactPic";
        COL_NUMBER = "contactNum";
        COL_TYPE = "contactType";
    }

    public ContactDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements; every other column is TEXT, including id, which the form always
        // fills with "1".
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL_PRIMARY_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_ID + " TEXT," + COL_NAME + " TEXT," + COL_PIC + " TEXT," + COL_NUMBER + " TEXT," + COL_TYPE + " TEXT);");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase drops the table with all stored contacts and then recreates it
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public ArrayList<SecureContact> getAllContacts() {
        ArrayList<SecureContact> contactList = new ArrayList<SecureContact>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex(COL_ID));
            String name = cursor.getString(cursor.getColumnIndex(COL_NAME));
            String pic = cursor.getString(cursor.getColumnIndex(COL_PIC));
            String num = cursor.getString(cursor.getColumnIndex(COL_NUMBER));
            String cat = cursor.getString(cursor.getColumnIndex(COL_TYPE));

            String[] numbers;
            String[] category;

            // Example: num "5551234,5559876" and cat "0,2" give two entries, pairing 5551234 with
            // 0 and 5559876 with 2. The i-th type goes with the i-th number, so the type column
            // needs at least as many entries as the number column.
            numbers = num.split(",");
            category = cat.split(",");

            int lenNum = numbers.length;
            int lenCat = category.length;

            SecureContact contact = new SecureContact();
            contact.setId(id);
            contact.setName(name);
            contact.setPicPath(pic);
            // An empty stored string splits into one empty element and takes this branch.
            if (lenNum == 1) {
                contact.addNumber(numbers[0], category[0]);
            } else if (lenNum > 1) {
                for (int i = 0; i < lenNum; i++) {
                    contact.addNumber(numbers[i], category[i]);
                }
            }
            contactList.add(contact);
        }
        Log.e("Records", cursor.getCount() + "");
        cursor.close();
        db.close();
        return contactList;
    }

    /**
     * Deletes every row whose name equals contactName, so contacts that share a name are removed
     * together.
     */
    public void deleteContact(String contactName) {
        SQLiteDatabase db = getWritableDatabase();
        String where = COL_NAME + "=?";
        db.delete(TABLE_NAME, where, new String[]{contactName});
        db.close();
    }

    public void insertContact(String id, String name, String picPath, String numbers, String types) {
        ContentValues values = new ContentValues();
        values.put(COL_ID, id);
        values.put(COL_NAME, name);
        values.put(COL_PIC, picPath);
        values.put(COL_NUMBER, numbers);
        values.put(COL_TYPE, types);
        SQLiteDatabase db = getWritableDatabase();
        // insertOrThrow raises SQLException instead of returning -1 when the insert fails.
        db.insertOrThrow(TABLE_NAME, null, values);
        Log.e("db.info", "values added to database");
        db.close();
    }
}
