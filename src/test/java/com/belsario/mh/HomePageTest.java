/*
 * Drives the portal's home page against the test server: which news a guest, a teacher and a
 * student see, paging by scroll, a failed page with retry, and the empty case. Each test calls
 * openHome first, which sets the shared home and list fields that rows and scrollToEnd read. rows
 * turns the list adapter into row titles so waits can poll on counts. scrollToEnd stands in for
 * the user by handing the idle scroll state to the list's own listener. Taps are then followed
 * into the detail screens through follow.
 */
package com.belsario.mh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.homepage.view.HomeNewsPage;
import com.belsario.business.mh.homepage.view.HomePage;
import com.belsario.business.mh.homepage.view.RecommendDetailPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dom4j.Element;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The home page: recommendation carousel, news list page by page, news and recommendation details. */
public class HomePageTest extends MhTest {

	/**
	 * Set by openHome and read by rows and scrollToEnd, so those helpers must not run before
	 * openHome.
	 */
	private HomePage home;
	private ListView list;

	/**
	 * Order matters: openPortal must have built LogicActivity before page("home") can find the
	 * page in its local activity manager.
	 */
	private void openHome() {
		openPortal();
		home = page("home");
		list = home.findViewById(R.id.lv_news);
	}

	/** The first text of each list row (header and footer left out). */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// n is an end index, not a count. With 10 news rows, one header and one footer, getCount
		// is 12, n is 11 and the loop reads positions 1 to 10. With no adapter yet, n is 0 and the
		// result is empty, so waits keep polling.
		int n = a == null ? 0 : a.getCount() - list.getFooterViewsCount();
		for (int i = list.getHeaderViewsCount(); i < n; i++) {
			// A null convertView makes the adapter build a fresh row, so rows that are off screen
			// are read too.
			rows.add(firstText(a.getView(i, null, list)));
		}
		return rows;
	}

	/**
	 * Depth-first search that returns the text of the first TextView in child order, or null when
	 * the subtree holds none.
	 */
	private static String firstText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		// The instanceof check in the loop condition ends the loop at once for a leaf view that is
		// not a TextView.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = firstText(((ViewGroup) v).getChildAt(i));
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** The user scrolls to the end of the list and stops. */
	private void scrollToEnd() {
		list.setSelection(list.getCount() - 1);
		// Layout runs through the looper, so this waits until the last row is really visible
		// before reporting the idle state.
		waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// ListView has no getter for its scroll listener, so the private field is read by
		// reflection. Calling it with SCROLL_STATE_IDLE is what asks the page for its next page of
		// news.
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void guestReadsTheCarouselAndTheNewsPageByPage() {
		openHome();
		waitUntil(() -> rows().size() == 10);
		assertEquals("我校召开2014年工作会议", rows().get(0));
		ViewPager pager = home.findViewById(R.id.vp_news);
		waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
		// the news stay once the recommendations are in
		assertEquals(10, rows().size());

		scrollToEnd();
		// 17 is the first page of 10 plus a short second page of 7. Once the last page is in, the
		// footer is gone.
		waitUntil(() -> rows().size() == 17);
		assertEquals(0, list.getFooterViewsCount());

		// Adapter position 1 is the first news row, since its article title matches rows().get(0).
		// That means one header view sits ahead of it.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// follow reads the intent the home page started and builds that screen itself.
		HomeNewsPage article = follow(home, HomeNewsPage.class);
		waitUntil(() -> "来源：党委宣传部".equals(text(article, R.id.tv_home_news_newsFrom)));
		assertEquals("我校召开2014年工作会议", text(article, R.id.tv_home_news_newsTitle));
		WebView content = article.findViewById(R.id.wv_home_news_content);
		// The page hands the article body to the WebView through loadDataWithBaseURL, which the
		// shadow records.
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("会议总结了2013年工作"));

		View picture = null;
		// Only the pager pages that are laid out are children. The loop keeps the last child
		// tagged "1".
		for (int i = 0; i < pager.getChildCount(); i++) {
			if ("1".equals(pager.getChildAt(i).getTag())) {
				picture = pager.getChildAt(i);
			}
		}
		click(picture);
		RecommendDetailPage detail = follow(home, RecommendDetailPage.class);
		waitUntil(() -> "来源：图书馆".equals(text(detail, R.id.tv_home_news_newsFrom)));
		assertEquals("图书馆数字资源使用培训", text(detail, R.id.tv_home_news_newsTitle));
	}

	@Test
	public void aTeacherSeesTheCampusNoticesAndAfterLogoutTheNews() {
		// The login comes before openHome so the home page loads with the teacher's account.
		loginAs("t001");
		openHome();
		waitUntil(() -> rows().size() == 7);
		assertEquals("关于2014年清明节放假安排的通知", rows().get(0));
		assertTrue(rows().contains("关于开展2014年春季学期教学检查的通知"));

		clickBottom(R.id.ib_more);
		click(page("more").findViewById(R.id.bt_more_login_out));
		clickBottom(R.id.ib_hompage);
		// After logout and the return to the home page, the list reloads the guest's first page of
		// 10.
		waitUntil(() -> rows().size() == 10);
		assertEquals("我校召开2014年工作会议", rows().get(0));
	}

	@Test
	public void aStudentSeesTheAcademicNotices() {
		loginAs("s2013001", "XS");
		openHome();
		waitUntil(() -> rows().size() == 3);
		assertEquals(Arrays.asList("关于2013-2014学年第二学期补考安排的通知", "关于学生选课的通知", "关于开展大学英语四六级报名的通知"), rows());
	}

	@Test
	public void failedNextPageShowsTheErrorAndATapRetries() throws Exception {
		openHome();
		waitUntil(() -> rows().size() == 10);
		// The server stops only after the first page, so only the next-page request fails.
		server.stop();
		scrollToEnd();
		View more = home.findViewById(R.id.rl_home_list_more);
		waitUntil(() -> "获取数据失败，点击重试".equals(text(home, R.id.tv_home_list_more_text)));

		// The server is restarted before the tap, so the retry gets the 7-row second page.
		restartStandIn();
		click(more);
		waitUntil(() -> rows().size() == 17);
	}

	@Test
	public void noNewsShowsTheNoNewsText() {
		// Empties every news type on the server, so the first request returns no news at all.
		for (Element type : server.root().element("news").elements("type")) {
			type.clearContent();
		}
		openHome();
		waitUntil(() -> "暂无新闻".equals(text(home, R.id.tv_page_inner_loading_text)));
		assertEquals(View.GONE, list.getVisibility());

		// a tap on the text asks again: still no news, and no spinner left turning
		click(home.findViewById(R.id.ll_page_inner_loading));
		// Both conditions sit in one wait: after the retry the spinner must be hidden and the
		// no-news text must be back.
		waitUntil(() -> !home.findViewById(R.id.iv_page_inner_loading).isShown()
				&& "暂无新闻".equals(text(home, R.id.tv_page_inner_loading_text)));
	}
}
