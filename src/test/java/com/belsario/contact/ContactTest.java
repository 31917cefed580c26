/*
 * Exercises the address book pages in Robolectric against the local server. CacheContact keeps the
 * fetched contacts for the whole process, so setup empties it before each test; otherwise a test
 * could see a list with no request made. openList waits for either the list or the end of loading.
 * openDetail reaches a detail page as a user would, by tapping a row. Rows mix String letter
 * headers with Contact items, and rows() flattens them into names.
 */
package com.belsario.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.StandInTest;
import com.belsario.contact.business.contact.data.Contact;
import com.belsario.contact.business.contact.view.ContactDetailPage;
import com.belsario.contact.business.contact.view.ContactListPage;
import com.belsario.contact.business.contact.view.LetterIndexListView;
import com.belsario.contact.common.cachedata.CacheContact;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Address book: list, search, detail, dial and save to phone against the stand-in. */
public class ContactTest extends StandInTest {

	@Before
	public void loginTeacher() {
		// With the cache emptied, openList must fetch from the server again.
		CacheContact.getInstance().getAllContacts().clear();
		loginAs("t001");
	}

	private ContactListPage openList() {
		ContactListPage page = Robolectric.buildActivity(ContactListPage.class).setup().get();
		// The list layout shows only when there are contacts. For an empty book or an error the
		// loading image hides instead, so both end the wait.
		waitUntil(() -> page.findViewById(R.id.ll_contact_list).getVisibility() == View.VISIBLE
				|| !page.findViewById(R.id.iv_page_inner_loading).isShown());
		return page;
	}

	/** The rows as shown: letter headers and names. */
	private static List<String> rows(ListView lv) {
		List<String> rows = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			// Headers are String items and contacts are Contact objects; any other item type would
			// throw ClassCastException.
			rows.add(o instanceof Contact ? ((Contact) o).getContactName() : (String) o);
		}
		return rows;
	}

	/** Opens the detail of a contact by tapping its row in the list. */
	private ContactDetailPage openDetail(String name) {
		ContactListPage list = openList();
		ListView lv = list.findViewById(R.id.lv_contact);
		// indexOf gives -1 for a name that is not listed, which makes getView fail, so only names
		// from the server data may be passed.
		int pos = rows(lv).indexOf(name);
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		Intent intent = shadowOf(list).getNextStartedActivity();
		ContactDetailPage page = Robolectric.buildActivity(ContactDetailPage.class, intent).setup().get();
		waitUntil(() -> page.findViewById(R.id.ll_contact_detail).isShown()
				|| !page.findViewById(R.id.iv_page_inner_loading).isShown());
		return page;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same, and x is fixed at 5. The event is recycled after
		// dispatch because MotionEvent objects come from a pool.
		MotionEvent e = MotionEvent.obtain(t, t, action, 5, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void browseGroupsUnderInitialsAndTheLetterStripJumps() {
		ContactListPage page = openList();
		ListView lv = page.findViewById(R.id.lv_contact);
		// Ten contacts give sixteen rows: one header for each of six initials, plus the names.
		assertEquals(List.of("C", "陈静", "H", "黄伟", "L", "李强", "刘洋", "S", "孙丽", "W", "王芳", "吴敏", "Z", "张明",
				"赵磊", "周杰"), rows(lv));
		assertEquals(10, CacheContact.getInstance().getAllContacts().size());

		LetterIndexListView strip = page.findViewById(R.id.lv_contact_index);
		// A y of 11.5/26 of the height falls in the twelfth of 26 equal bands, L. The list jumps
		// to position 4, the L header, and the cover shows the letter.
		touch(strip, MotionEvent.ACTION_DOWN, strip.height / 26f * 11.5f); // "L"
		waitUntil(() -> lv.getFirstVisiblePosition() == 4);
		TextView cover = page.findViewById(R.id.tv_cover_index);
		assertTrue(cover.isShown());
		assertEquals("L", cover.getText().toString());
	}

	@Test
	public void searchFiltersByDepartmentAndClearingRestoresTheList() {
		ContactListPage page = openList();
		ListView lv = page.findViewById(R.id.lv_contact);
		EditText box = page.findViewById(R.id.et_addcontact_search);
		box.setText("工程学院");
		// A department search keeps only matching contacts with their headers and hides the letter
		// strip.
		page.findViewById(R.id.ib_search_contact).performClick();
		assertEquals(List.of("H", "黄伟", "Z", "张明", "赵磊"), rows(lv));
		assertEquals(View.GONE, page.findViewById(R.id.lv_contact_index).getVisibility());

		// Clearing the box alone, with no button press, restores all 16 rows and the strip.
		box.setText("");
		assertEquals(16, lv.getAdapter().getCount());
		assertEquals(View.VISIBLE, page.findViewById(R.id.lv_contact_index).getVisibility());
	}

	@Test
	public void searchMatchesTheInitialLetterOrPartOfTheName() {
		ContactListPage page = openList();
		ListView lv = page.findViewById(R.id.lv_contact);
		EditText box = page.findViewById(R.id.et_addcontact_search);
		// A Latin letter finds contacts whose initial is that letter, and a character finds names
		// that contain it.
		box.setText("l");
		page.findViewById(R.id.ib_search_contact).performClick();
		assertEquals(List.of("L", "李强", "刘洋"), rows(lv));
		box.setText("芳");
		page.findViewById(R.id.ib_search_contact).performClick();
		assertEquals(List.of("W", "王芳"), rows(lv));
	}

	@Test
	public void detailShowsTheContactsNumbersAndHidesEmptyRows() {
		ContactDetailPage page = openDetail("吴敏");
		assertEquals("吴敏", text(page, R.id.tv_contact_name_title));
		assertEquals("13800000009", text(page, R.id.tv_contactdetail_mobilenum));
		assertEquals("13600000009", text(page, R.id.tv_contactdetail_mobilenum2));
		assertEquals("外国语学院", text(page, R.id.tv_contactdetail_department));
		assertEquals("外语楼110", text(page, R.id.tv_contactdetail_workaddress));
		// Rows whose numbers are empty are hidden, and save is enabled once the detail has loaded.
		assertEquals(View.GONE, page.findViewById(R.id.rl_contact_shortnum).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.rl_contact_phonenum).getVisibility());
		assertTrue(page.findViewById(R.id.btn_contact_detail_save).isEnabled());
	}

	@Test
	public void tappingANumberStartsTheDialer() {
		ContactDetailPage page = openDetail("吴敏");
		// A touch down and up on the row, with no performClick, is what dials. ACTION_DIAL with a
		// tel: URI opens the dialer without placing a call.
		touch(page.findViewById(R.id.rl_contact_mobilenum2), MotionEvent.ACTION_DOWN, 5);
		touch(page.findViewById(R.id.rl_contact_mobilenum2), MotionEvent.ACTION_UP, 5);
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13600000009", dial.getDataString());

		// a tap on the row's call icon dials once: the row does not dial again
		View row = page.findViewById(R.id.rl_contact_mobilenum2), icon = page.findViewById(R.id.iv_call_mobilenum2);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, icon.getLeft() + 1, icon.getTop() + 1, 0));
		}
		// Touches at the icon's position, dispatched through the row, record exactly one dial
		// Intent, so the second read is null.
		assertEquals("tel:13600000009", shadowOf(page).getNextStartedActivity().getDataString());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void saveWritesTheContactWithEachMobileNumberToThePhone() {
		ContactDetailPage page = openDetail("吴敏");
		page.findViewById(R.id.btn_contact_detail_save).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("已保存到手机通讯录", ShadowToast.getTextOfLatestToast());

		List<String> names = new ArrayList<String>();
		List<String> numbers = new ArrayList<String>();
		int raw = 0;
		// Robolectric's ContentResolver shadow records each insert in order, and these records are
		// what the checks read.
		for (ShadowContentResolver.InsertStatement s : shadowOf(page.getContentResolver()).getInsertStatements()) {
			ContentValues v = s.getContentValues();
			if (s.getUri().equals(RawContacts.CONTENT_URI)) {
				raw++;
			} else if (s.getUri().equals(Data.CONTENT_URI) && Phone.CONTENT_ITEM_TYPE.equals(v.get(Data.MIMETYPE))) {
				numbers.add(v.getAsString(Phone.NUMBER));
				assertEquals(Phone.TYPE_MOBILE, (int) v.getAsInteger(Phone.TYPE));
			} else if (s.getUri().equals(Data.CONTENT_URI)) {
				names.add(v.getAsString(Data.DATA1));
			}
		}
		// One raw contact is written per mobile number, each with a name row and a mobile-type
		// phone row.
		assertEquals(2, raw);
		assertEquals(List.of("13800000009", "13600000009"), numbers);
		assertEquals(List.of("吴敏", "吴敏"), names);
	}

	@Test
	public void theListIsKeptForTheProcessAndServedWithoutTheServer() {
		openList();
		// After one successful load the cached list serves the next page even though the server is
		// stopped.
		server.stop();
		ContactListPage again = openList();
		assertEquals(16, ((ListView) again.findViewById(R.id.lv_contact)).getAdapter().getCount());
	}

	@Test
	public void emptyAddressBookAndFailedRequestsShowTheirMessages() {
		// clearContent empties the contacts element, so the server answers with no contacts;
		// stopping it afterwards makes the request fail.
		server.root().element("contacts").clearContent();
		ContactListPage empty = openList();
		assertEquals("暂无联系人", text(empty, R.id.tv_page_inner_loading_text));
		assertEquals(View.GONE, empty.findViewById(R.id.ll_contact_list).getVisibility());

		server.stop();
		ContactListPage failed = openList();
		assertEquals("获取数据失败，点击重试", text(failed, R.id.tv_page_inner_loading_text));
	}

	@Test
	public void aFailedDetailRequestShowsTheErrorAndKeepsSaveDisabled() {
		// The cache is filled by hand because the server is stopped before any list load. The
		// detail request then fails and save stays disabled.
		CacheContact.getInstance().getAllContacts().add(new Contact("t009", "吴敏", "wumin", "外国语学院"));
		server.stop();
		Intent intent = new Intent(context, ContactDetailPage.class).putExtra("yhm", "t009").putExtra("name", "吴敏");
		ContactDetailPage page = Robolectric.buildActivity(ContactDetailPage.class, intent).setup().get();
		waitUntil(() -> !page.findViewById(R.id.iv_page_inner_loading).isShown());
		assertEquals("获取数据失败，点击重试", text(page, R.id.tv_page_inner_loading_text));
		assertFalse(((Button) page.findViewById(R.id.btn_contact_detail_save)).isEnabled());
	}

	@Test
	public void aContactGoneFromTheServerIsNotSaved() {
		// t099 is in the cache but not on the server. Save still becomes enabled, and pressing it
		// shows the failure toast.
		CacheContact.getInstance().getAllContacts().add(new Contact("t099", "赵六", "zhaoliu", "外国语学院"));
		Intent intent = new Intent(context, ContactDetailPage.class).putExtra("yhm", "t099").putExtra("name", "赵六");
		ContactDetailPage page = Robolectric.buildActivity(ContactDetailPage.class, intent).setup().get();
		Button save = page.findViewById(R.id.btn_contact_detail_save);
		waitUntil(save::isEnabled);
		save.performClick();
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
	}
}
