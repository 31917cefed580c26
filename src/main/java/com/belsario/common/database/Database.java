/*
 * Keeps the signed-in user's profile in a SQLite table whose TEXT columns are named by COLUMNS.
 * The table is created when the database opens, insertUser adds a row, deleteUser empties the
 * table, and selectUserRow copies the first row into the UserInfoData singleton. Access goes
 * through a synchronized singleton that is rebuilt once its database has been closed.
 */
package com.belsario.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;

/**
 * 功能描述：本地用户表，只保存当前（最后一次）登录的用户一行
 */
public class Database {

	private static final String TABLE_USER = "userTable";

	/** 学号/用户名/姓名/密码/部门/学年/学期/学院/班级/年级/专业/专业代码/角色/appType */
	private static final String[] COLUMNS = { "account", "username", "name", "password", "department",
			"xn", "xq", "xy", "bj", "nj", "zy", "zydm", "role", "apptype" };

	private SQLiteDatabase db;
	private static Database instance = null;

	public static synchronized Database getInstance(Context ctx) {
		// The application context is used when available, so the singleton does not keep an
		// activity alive.
		if (instance == null || !instance.db.isOpen())
			instance = new Database(ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
		return instance;
	}

	private Database(Context ctx) {
		db = ctx.openOrCreateDatabase(FileManager.getDataBaseName(ctx), 0, null);
		StringBuilder sql = new StringBuilder("create table if not exists " + TABLE_USER + " (");
		for (int i = 0; i < COLUMNS.length; i++) {
			// Builds "create table if not exists userTable (account TEXT,username TEXT,...,apptype
			// TEXT)".
			sql.append(i == 0 ? "" : ",").append(COLUMNS[i]).append(" TEXT");
		}
		db.execSQL(sql.append(")").toString());
	}

	/**
	 * 保存登录用户
	 */
	public void insertUser(String account, String username, String name, String password,
			String department, String xn, String xq, String xy, String bj, String nj, String zy,
			String zydm, String role, String appType) {
		// Values are bound to ? placeholders in COLUMNS order, so the argument array below must
		// list them in exactly that order.
		StringBuilder sql = new StringBuilder("INSERT INTO " + TABLE_USER + " (");
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < COLUMNS.length; i++) {
			sql.append(i == 0 ? "" : ",").append(COLUMNS[i]);
			marks.append(i == 0 ? "?" : ",?");
		}
		sql.append(") VALUES (").append(marks).append(")");
		// Nothing is deleted first, so keeping a single row depends on calling deleteUser before
		// this. Otherwise selectUserRow reads whichever row the query returns first.
		db.execSQL(sql.toString(), new Object[] { account, username, name, password, department, xn, xq,
				xy, bj, nj, zy, zydm, role, appType });
	}

	/**
	 * 清空用户
	 */
	public void deleteUser() {
		db.execSQL("DELETE FROM " + TABLE_USER);
	}

	/**
	 * 读取用户至UserInfoData；有密码的用户行视为已登录
	 */
	public void selectUserRow() {
		UserInfoData user = UserInfoData.getInstance();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_USER, null);
		String[] v = new String[COLUMNS.length];
		boolean found = cursor.moveToFirst();
		for (int i = 0; i < COLUMNS.length; i++) {
			// With no row, every field becomes "". A NULL column can still give null here, and the
			// UserInfoData setters turn that into "".
			v[i] = found ? cursor.getString(cursor.getColumnIndex(COLUMNS[i])) : "";
		}
		cursor.close();
		user.setAccount(v[0]);
		user.setUsername(v[1]);
		user.setName(v[2]);
		user.setPassword(v[3]);
		user.setDepartment(v[4]);
		user.setXn(v[5]);
		user.setXq(v[6]);
		user.setXy(v[7]);
		user.setBj(v[8]);
		user.setNj(v[9]);
		user.setZy(v[10]);
		user.setZydm(v[11]);
		user.setRole(v[12]);
		// Login requires a row and a non-empty password; a row whose password is "" loads the
		// profile but leaves login false.
		user.setLogin(found && v[3] != null && !v[3].equals(""));
	}
}
