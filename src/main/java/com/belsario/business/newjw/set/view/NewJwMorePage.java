/*
 * Reuses JwMorePage unchanged and supplies only its own layout and the login page to open.
 */
package com.belsario.business.newjw.set.view;

import com.belsario.R;
import com.belsario.business.jw.more.view.JwMorePage;
import com.belsario.business.newjw.login.view.newJwLoginPage;

/**
 * 新版教务更多页面：与os版教务更多页面相同的功能项
 */
public class NewJwMorePage extends JwMorePage {

	@Override
	protected int getLayoutId() {
		return R.layout.newjw_page_more;
	}

	@Override
	protected Class<?> getLoginPage() {
		return newJwLoginPage.class;
	}
}
