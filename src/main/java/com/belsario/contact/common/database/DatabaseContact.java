/*
 * Keeps a local SQLite table of contacts behind one shared instance per process. getInstance
 * records the context and a database name from FileManager on every call, but only the first call
 * opens the database and creates the table, so later calls return that same handle even if the
 * name has changed. insertContact writes rows, getAllContact reads them back into Contact objects
 * by column position, and deleteContactUser empties the table. onClose closes the handle but
 * leaves the cached instance in place. The two static Base64 helpers do not touch the database.
 */
package com.belsario.contact.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.anysoft.webservicetest.encoder.BASE64Decoder;
import com.anysoft.webservicetest.encoder.BASE64Encoder;
import com.belsario.contact.business.contact.data.Contact;
import com.belsario.core.utils.FileManager;

import java.util.ArrayList;
import java.util.List;

public class DatabaseContact {
	
	private static final String TABLE_CONTACT = "contactTable";
	
	private static final String COLUMN_CONTACTID = "contactid";
	private static final String COLUMN_CONTACTNAME = "contactname";
	private static final String COLUMN_CONTACTNAMEPY = "contactnamepy";
	private static final String COLUMN_CONTACTMOBILENUM = "contactmobilenum";
	private static final String COLUMN_CONTACTSHORTNUM = "contactshortnum";
	private static final String COLUMN_CONTACTDEPARMENT = "contactdepartment";
	
	/**
	 * Column positions used by getAllContact; SELECT * returns columns in the order declared in
	 * CREATE_CONTACT_TABLE, so these must be kept in step if that order changes.
	 */
	private static final int CONTACT_ID = 0;
	private static final int CONTACT_NAME = 1;
	private static final int CONTACT_NAMEPY = 2;
	private static final int CONTACT_MOBILENUM = 3;
	private static final int CONTACT_SHORTNUM = 4;
	private static final int CONTACT_DEPARTMENT = 5;
	
	/**
	 * No column is a primary key or unique, so REPLACE INTO in insertContact never meets a
	 * conflict and each call adds a row; the same contactid can therefore be stored more than
	 * once.
	 */
	private static final String CREATE_CONTACT_TABLE = "create table if not exists "
			+ TABLE_CONTACT + " (" + COLUMN_CONTACTID + " TEXT,"
			+ COLUMN_CONTACTNAME + " TEXT," + COLUMN_CONTACTNAMEPY + " TEXT,"
			+ COLUMN_CONTACTMOBILENUM + " TEXT," + COLUMN_CONTACTSHORTNUM
			+ " TEXT," + COLUMN_CONTACTDEPARMENT + " TEXT)";

	private SQLiteDatabase db;
	private static DatabaseContact instance = null;
	private static Context mContext;
	private static String dataBaseName = "";
	
	/**
	 * Synchronized so two first calls cannot both build an instance; dataBaseName is refreshed
	 * every time but only read by the constructor on the first call.
	 */
	public static synchronized DatabaseContact getInstance(Context ctx) {
		mContext = ctx;
		dataBaseName = FileManager.getDataBaseName(ctx);
		if (instance == null)
			instance = new DatabaseContact(mContext);
		return instance;
	}
	
	private DatabaseContact(Context ctx) {
		// Mode 0 is Context.MODE_PRIVATE; the table is created straight after opening so every
		// later query finds it.
		db = ctx.openOrCreateDatabase(dataBaseName, 0, null);
		onCreate();
	}

	/**
	 * 关闭数据库
	 */
	public void onClose() {
		db.close();
	}

	public void onCreate() {
		// "if not exists" lets this run on each open without failing when the table is already
		// there.
		db.execSQL(CREATE_CONTACT_TABLE);
	}
	
	/**
	 * 插入数据
	 */
	public void insertContact(String contactid, String contactname,
			String contactnamepy, String contactmobilenum,
			String contactshortnum, String contactdepartment) {

		// The ? placeholders are bound from ob in order, so the array must list values in the same
		// order as the column list.
		String str = "REPLACE INTO contactTable (contactid,contactname,contactnamepy,contactmobilenum,contactshortnum,contactdepartment)VALUES(?, ?, ?, ?, ?, ?)";
		Object[] ob = new Object[] { contactid, contactname, contactnamepy, contactmobilenum, contactshortnum,
				contactdepartment };
		db.execSQL(str, ob);
	}
		
	/**
	 * 获取联系人数据集合
	 */
	public List<Contact> getAllContact() {
		
		List<Contact> contactList = new ArrayList<Contact>();
		
		// Returns an empty list, never null, when the table has no rows; the count costs one extra
		// full query.
		if(getContactCount() == 0) {
			return contactList;
		}
		
		String sql = "SELECT * FROM " + TABLE_CONTACT;
		Cursor cursor = db.rawQuery(sql, null);
		int numRows = cursor.getCount();
		
		cursor.moveToFirst();
		Contact contact = null;
		// Walks exactly numRows rows, starting from moveToFirst and stepping with moveToNext.
		for (int i = 0; i < numRows; ++i) {
			contact = new Contact();
			contact.setContactId(cursor.getString(CONTACT_ID));
			contact.setContactName(cursor.getString(CONTACT_NAME));
			contact.setContactNamePy(cursor.getString(CONTACT_NAMEPY));
			// Several numbers are stored in one text field joined by "/": "111/222" becomes a
			// two-element array and a value with no "/" a one-element array; a null column throws
			// NullPointerException here.
			contact.setContactMoblieNum(cursor.getString(CONTACT_MOBILENUM).split("/"));
			contact.setContactShortNum(cursor.getString(CONTACT_SHORTNUM));
			contact.setContactDepartment(cursor.getString(CONTACT_DEPARTMENT));
			contactList.add(contact);
			cursor.moveToNext();
		}
		
		cursor.close();
		return contactList;
	}
	
	/** 
     * BASE64Decoder 解密 
     */  
    public static byte[] decryptBASE64(String key) throws Exception {  
        // Turns Base64 text back into raw bytes; no key or cipher is involved.
        return (new BASE64Decoder()).decodeBuffer(key);  
    }  
          
    /** 
     * BASE64Encoder 加密  
     */  
    public static String encryptBASE64(byte[] key) throws Exception {  
        return (new BASE64Encoder()).encodeBuffer(key);  
    }  
	
	/**
	 * 清空所有数据
	 */
	public void deleteContactUser() {
		
		// Removes every row but keeps the table, so inserts can follow without recreating it.
		String str = "DELETE FROM contactTable";
		db.execSQL(str);

	}
	
	/**
	 * 获取数据库联系人个数
	 */
	private int getContactCount() {
		
		String sql = "SELECT * FROM "+ TABLE_CONTACT;
		Cursor cursor = db.rawQuery(sql, null);
		// The count is taken by loading all rows and reading the cursor size.
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

}
