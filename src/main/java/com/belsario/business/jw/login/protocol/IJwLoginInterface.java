package com.belsario.business.jw.login.protocol;

import com.belsario.core.data.UserInfoData;

/**
 * 教务登录回调
 */
public interface IJwLoginInterface {

	void jwLoginSucces(UserInfoData userInfoData) throws Exception;

	void jwLoginErr(String err);
}
