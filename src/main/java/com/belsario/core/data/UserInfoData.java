/*
 * Lazily created, unsynchronized singleton holding the current user's profile, login flag and
 * signatures. Profile fields start as "" and each profile setter maps null to "".
 * getInstance(Context) reloads the local user row through Database when no instance exists.
 * onDestroy drops the instance, so the next such call reloads it.
 */
package com.belsario.core.data;

import android.content.Context;

import com.anysoft.webservicetest.encoder.DBEncrypt;
import com.belsario.common.database.Database;

/**
 * 功能描述：当前登录用户信息（单例），内容来自本地用户表
 */
public class UserInfoData {

	private static UserInfoData instance = null;

	private Context context;
	private boolean login = false;
	private String sign = "";
	/** 学号/账号 */
	private String account = "";
	/** 用户名 */
	private String username = "";
	/** 姓名 */
	private String name = "";
	/** 密码 */
	private String password = "";
	/** 部门 */
	private String department = "";
	/** 学年 */
	private String xn = "";
	/** 学期 */
	private String xq = "";
	/** 学院 */
	private String xy = "";
	/** 班级 */
	private String bj = "";
	/** 年级 */
	private String nj = "";
	/** 专业 */
	private String zy = "";
	/** 专业代码 */
	private String zydm = "";
	/** 角色 */
	private String role = "";

	public static UserInfoData getInstance() {
		if (instance == null) {
			// Creates an empty, logged-out profile without reading the database.
			instance = new UserInfoData();
		}
		return instance;
	}

	/**
	 * 实例被销毁后，按本地用户表重新载入
	 */
	public static UserInfoData getInstance(Context ctx) {
		if (instance == null) {
			instance = new UserInfoData();
			// With a null context, an empty, logged-out instance is returned and nothing is
			// loaded.
			if (ctx != null) {
				instance.context = ctx;
				// instance is assigned before this call because selectUserRow fetches the object
				// through getInstance(). Without that, it would create and fill a second object.
				Database.getInstance(ctx).selectUserRow();
			}
		}
		return instance;
	}

	/**
	 * 销毁用户信息，下次取用时重新载入
	 */
	public void onDestroy() {
		// Only the static reference is cleared; code still holding the old object keeps seeing its
		// data.
		instance = null;
	}

	/**
	 * 教务系统学号
	 */
	public String getJwAccount() {
		return account;
	}

	/**
	 * 教务接口签名（服务端可还原校验）
	 */
	public String getJWSign(String value) {
		// Each call encodes the given value with a fresh DBEncrypt.
		return new DBEncrypt().eCode(value);
	}

	/**
	 * OA接口签名，未设置时由密码生成
	 */
	public String getSign() {
		// A null or empty sign falls back to encoding the current password, so after setSign("")
		// the password-based value is returned.
		if (sign == null || sign.equals("")) {
			return new DBEncrypt().eCode(password);
		}
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public boolean getLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		// Null becomes "", so getAccount never returns null, and neither does the account sent
		// with feedback.
		this.account = account == null ? "" : account;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username == null ? "" : username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password == null ? "" : password;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department == null ? "" : department;
	}

	public String getXn() {
		return xn;
	}

	public void setXn(String xn) {
		this.xn = xn == null ? "" : xn;
	}

	public String getXq() {
		return xq;
	}

	public void setXq(String xq) {
		this.xq = xq == null ? "" : xq;
	}

	public String getXy() {
		return xy;
	}

	public void setXy(String xy) {
		this.xy = xy == null ? "" : xy;
	}

	public String getBj() {
		return bj;
	}

	public void setBj(String bj) {
		this.bj = bj == null ? "" : bj;
	}

	public String getNj() {
		return nj;
	}

	public void setNj(String nj) {
		this.nj = nj == null ? "" : nj;
	}

	public String getZy() {
		return zy;
	}

	public void setZy(String zy) {
		this.zy = zy == null ? "" : zy;
	}

	public String getZydm() {
		return zydm;
	}

	public void setZydm(String zydm) {
		this.zydm = zydm == null ? "" : zydm;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role == null ? "" : role;
	}
}
