/*
 * Runs parameterized insert, delete and lookup statements against usertable, plus an insert into
 * imagetable, on a database handle passed in from outside. insert, insertimg and delete close that
 * handle after running, so each of them ends the instance's use of the database, while select
 * leaves it open.
 */
package com.wellazo.logistics_driver.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MyTableOperate {
    private SQLiteDatabase db;

    public MyTableOperate(SQLiteDatabase db) {
        super();
        this.db = db;
    }
    

    public void insert(String phone){
        String sql="insert into usertable(phone) values(?)";
        Object obj[]={phone};
        db.execSQL(sql, obj);
        // Closes the shared handle, so any later call on this instance needs a new MyTableOperate
        // over a reopened database.
        db.close();
    }
    
    public void insertimg(String image){
    	 String sql="insert into imagetable(image) values(?)";
         Object obj[]={image};
         db.execSQL(sql, obj);
         db.close();
    }

    public void delete(String phone){
        String sql="delete from usertable where phone=?";
        Object obj[]={phone};
        db.execSQL(sql, obj);
        db.close();
    }
    
    /**
     * Returns true when at least one row has the phone; insert does not check first, so the same
     * phone can be stored twice.
     */
    public boolean select(String phone){
        String sql="select * from usertable where phone=?;";
        Cursor cursor=db.rawQuery(sql, new String[]{phone});
        if(cursor.moveToFirst()){
        	cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }


}
