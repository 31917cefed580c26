package com.belsario.email;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsario.StandInTest;
import com.belsario.core.data.ComData;
import com.belsario.email.business.email.view.EmailListPage;
import com.belsario.email.common.cachedata.CacheNode;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Opens the mailbox list as the app centre does and acts on it as a user. */
abstract class EmailTest extends StandInTest {

	// the small ids EmailListPage gives its buttons
	static final int MAILBOX = 3, EDIT = 5, COMPOSE = 8, DELETE = 11, TO_READ = 12;

	protected ActivityController<EmailListPage> list;
	protected ListView lv;

	@Before
	public void clearProcessCaches() {
		CacheNode.getInstance().allNodes.clear();
		ComData.getInstance().DelMailList_ID.clear();
		ComData.getInstance().ReadMailList_ID.clear();
	}

	/** Opens the inbox of a seeded user and waits for rows. */
	protected EmailListPage openList(String account) {
		loginAs(account);
		list = Robolectric.buildActivity(EmailListPage.class, new Intent(context, EmailListPage.class)).setup();
		lv = list.get().findViewById(R.id.lv_inBoxList);
		waitUntil(() -> rows() > 0 || list.get().findViewById(R.id.tv_page_inner_loading_text).getVisibility() == View.VISIBLE);
		return list.get();
	}

	/** Mail rows shown (without the footer). */
	protected int rows() {
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	protected View row(int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	protected String rowText(int i, int id) {
		return ((TextView) row(i).findViewById(id)).getText().toString();
	}

	protected boolean rowBold(int i) {
		return ((TextView) row(i).findViewById(R.id.tv_content)).getTypeface().getStyle() == Typeface.BOLD;
	}

	protected void tapRow(int i) {
		lv.performItemClick(row(i), i, i);
	}

	/** Picks an entry of the popup menu shown last (the mailbox or the mail functions). */
	protected void pickPopup(int pos) {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) ((android.view.ViewGroup) pop.getContentView()).getChildAt(0);
		items.performItemClick(null, pos, pos);
	}

	/** Confirms the NoticeDialog shown last. */
	protected void confirm() {
		ShadowDialog.getLatestDialog().findViewById(com.belsario.core.R.id.bt_exit_dialog_ok).performClick();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The activity the page started last, built and shown. */
	protected <T extends Activity> T next(Activity from, Class<T> page) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	/** The stand-in's mails of an account's box (1 inbox, 2 drafts, 3 sent). */
	protected List<Element> box(String account, String box) {
		List<Element> mails = new ArrayList<Element>();
		for (Element m : server.root().element("email").elements("mail")) {
			if (m.attributeValue("owner").equals(account) && m.attributeValue("box").equals(box)) {
				mails.add(m);
			}
		}
		return mails;
	}

	protected Element mail(String id) {
		for (Element m : server.root().element("email").elements("mail")) {
			if (m.attributeValue("id").equals(id)) {
				return m;
			}
		}
		return null;
	}
}
