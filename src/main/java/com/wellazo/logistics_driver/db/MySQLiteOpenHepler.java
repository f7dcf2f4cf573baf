/*
 * Creates the local database usertables.db with two one-column text tables, usertable(phone) and
 * imagetable(image). Any version change drops both tables and recreates them, so stored rows are
 * lost on upgrade.
 */
package com.wellazo.logistics_driver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteOpenHepler extends SQLiteOpenHelper {

	public MySQLiteOpenHepler(Context context) {
		// Version 4: opening a database stored at a lower version runs onUpgrade.
		super(context, "usertables.db", null, 4);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql="create table usertable(phone VARCHAR(50))";
        String imgsql="create table imagetable(image VARCHAR(50))";
        db.execSQL(sql);
        db.execSQL(imgsql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "drop table if exists usertable";
        String imgsql="drop table if exists imagetable";
        db.execSQL(sql);
        db.execSQL(imgsql);
        // Rebuilds the empty tables after the drops.
        onCreate(db);
	}

}
