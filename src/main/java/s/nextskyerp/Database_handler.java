/*
 * Keeps the app's local SQLite database with two tables: the signed-in user's profile and a label
 * table holding each control's text in English, Marathi and Hindi. Callers insert, read and update
 * rows through one method per operation, each opening the database itself, and the read methods
 * hand back open Cursors that the caller must close. Several profile updates touch every row, and
 * update_Userinfo targets the row with id 1, so the code relies on at most one profile row
 * existing. Logout clears the profile and resets its id counter so the next sign-in is stored as
 * row 1 again.
 */
package s.nextskyerp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class Database_handler extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "NextSkyERP.db";
    public static final String User_TABLE_NAME = "User_Profile";

    public static final String CONTACTS_COLUMN_ID = "id";

    private HashMap hp;
    public Cursor myc_photo;

    public Database_handler(Context context) {
        // Version 1 with the default cursor factory; raising the version number is what makes
        // onUpgrade run.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each CREATE has its own try, so a failure creating one table still lets the other be
        // attempted.
        try {
            //USER PROFILE TABLE
            db.execSQL("CREATE TABLE User_Profile (SqliteClient_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,user_id text,user_name text,password text,selected_Lang text,company_url text,employee_id text,employee_nm text,type text,plant_id text,company_nm text,todaydate text,chatcompid int,isdeleted INTEGER DEFAULT(0));");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //MULTILANGUAGE TABLE
            db.execSQL("CREATE TABLE Multi_Language (Sqlitelabel_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,Control_id text,English text,Marathi text,Hindi text, isdeleted INTEGER DEFAULT(0));");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops a table named contacts if present and then reruns onCreate; the two app tables are not
     * dropped here, so their rows survive.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS contacts");
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the insert.
     */
    public long insert_multilang(String label_id, String English, String Marathi, String Hindi) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Control_id", label_id);
        contentValues.put("English", English);
        contentValues.put("Marathi", Marathi);
        contentValues.put("Hindi", Hindi);
        return db.insert("Multi_Language", null, contentValues);
    }

    /**
     * SQLite matches column names without regard to case, so the keys Password and Selected_Lang
     * fill the password and selected_Lang columns.
     */
    public long insert_Userdata(String user_id, String user_name, String company_url, String password,String Selected_Lang,String employee_id, String employee_nm, String type,String plant_id, String company_nm,String todaydate,Integer chatcompid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", user_id);
        contentValues.put("user_name", user_name);
        contentValues.put("Password", password);
        contentValues.put("company_url", company_url);
        contentValues.put("Selected_Lang", Selected_Lang);
        contentValues.put("employee_id", employee_id);
        contentValues.put("employee_nm", employee_nm);
        contentValues.put("type", type);
        contentValues.put("plant_id", plant_id);
        contentValues.put("company_nm", company_nm);
        contentValues.put("todaydate", todaydate);
        contentValues.put("chatcompid", chatcompid);
        return db.insert(User_TABLE_NAME, null, contentValues);
    }

    /**
     * Returns all profile rows in column order, so index 4 is selected_Lang, which Drawer_adapter
     * relies on.
     */
    public Cursor getData() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select * from " + User_TABLE_NAME, null);
    }
    public Cursor getData_multilang() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select * from Multi_Language" , null);
    }
    /**
     * lang is spliced in as the column to return, while the label goes through a bound argument
     * wrapped in %, so any Control_id containing it matches, e.g. "save" also matches "save_btn".
     */
    public Cursor getlanguage_code(String label_id, String lang) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select " + lang + " from Multi_Language where Control_id " + "LIKE ?", new String[]{"%" + label_id + "%"});
    }

    /**
     * Same lookup keyed on the English text instead of the control id, letting a caller translate
     * a label it only knows by its English wording.
     */
    public Cursor getlanguage_code_adapter(String control_id, String lang) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select " + lang + " from Multi_Language where English " + "LIKE ?", new String[]{"%" + control_id + "%"});
    }

    /**
     * Writes only to the row whose id is 1, which holds because logout resets the id counter
     * before the next profile insert.
     */
    public long update_Userinfo(String usename,String empcode,String empname, String roleid,String plantid, String plantname) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("employee_id", empcode);
        contentValues.put("employee_nm", empname);
        contentValues.put("type", roleid);
        contentValues.put("plant_id", plantid);
        contentValues.put("company_nm", plantname);
        return db.update(User_TABLE_NAME, contentValues, "SqliteClient_id =1", null);
    }

    /**
     * No where clause, so the chosen language is written to every profile row; the return value is
     * the number of rows changed.
     */
    public long update_Userdata(String language) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Selected_Lang", language);
        return db.update(User_TABLE_NAME, contentValues, null, null );
    }
    public long update_todaydate(String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("todaydate", date);
        return db.update(User_TABLE_NAME, contentValues, null, null );
    }

    public int deleteall_lang() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Multi_Language", null, null);

    }
    /**
     * Deleting the SQLITE_SEQUENCE entry restarts AUTOINCREMENT, so the next insert_Userdata gets
     * id 1 again; the returned count of deleted rows is what the logout path checks.
     */
    public int deleteall_user() {
        SQLiteDatabase db = this.getWritableDatabase();
        int val = db.delete(User_TABLE_NAME, null, null);
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = '" + "User_Profile" + "'");
        return val;

    }

    /**
     * Setting seq to 0 has the same effect as deleting the entry: the next profile row gets id 1.
     * Returns 0 if no entry exists yet.
     */
    public long update_sqlite_sequence() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("seq", 0);
        String[] whereArgs = {"User_Profile"};
        return db.update("SQLITE_SEQUENCE", contentValues, "name = ?", whereArgs);
    }
}
