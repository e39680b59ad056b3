/*
 * Creates and upgrades the SQLite schema: a config table seeded with one row holding an empty
 * password, and a private table of name and path records. Upgrading drops and rebuilds both tables
 * without adding the seed row back.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.document;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	String configTableSql = "CREATE  TABLE config (" + "  idconfig INTEGER  PRIMARY KEY AUTOINCREMENT," + "  password TEXT NULL" + ");";
	String privateTableSql = "CREATE  TABLE private (" + "  idprivate INTEGER  PRIMARY KEY AUTOINCREMENT," + "  name TEXT NULL," + "  path TEXT NULL" + ");";
	/**
	 * Passing NULL for the AUTOINCREMENT key lets SQLite assign the id, so this yields the single
	 * config row.
	 */
	String insertConfigSql = "INSERT INTO config (idconfig, password) VALUES(NULL, '');";
	
	public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) { 
		super(context, databaseName, factory, databaseVersion);
	} 
 
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(configTableSql);
		db.execSQL(privateTableSql);
		db.execSQL(insertConfigSql); // default password is empty
	} 
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
		// Any version change discards every stored row in both tables, and config stays empty
		// because the seed insert is not run here.
		db.execSQL("DROP TABLE IF EXISTS config");
		db.execSQL(configTableSql);
		db.execSQL("DROP TABLE IF EXISTS private");
		db.execSQL(privateTableSql);
	}
}
