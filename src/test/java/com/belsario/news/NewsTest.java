/*
 * Drives the separate news app. NewslistPage shows categories as radio tabs over a ViewPager whose
 * pages each hold a list, and NewsPage shows one article. The helpers find a category's list by
 * the left edge of its page and read rows through the list's adapter. Paging is triggered by
 * selecting the last row and calling the page's own onScrollStateChanged. The tests cover paging
 * to a short last page, switching by tab and by swipe, opening an article, serving a read article
 * from cache with the server stopped, an empty category, and failures with retry.
 */
package com.belsario.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsario.StandInTest;
import com.belsario.news.business.news.view.NewsPage;
import com.belsario.news.business.news.view.NewslistPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Campus news: categories and their articles page by page, and one article. */
public class NewsTest extends StandInTest {

	private NewslistPage page;

	private void openList() {
		// Built without an intent; setup runs create, start and resume.
		page = Robolectric.buildActivity(NewslistPage.class).setup().get();
	}

	/** The list of the category's page in the pager (pages are laid out side by side). */
	private ListView list(int category) {
		ViewPager pager = page.findViewById(R.id.vp_newsTypeList);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View p = pager.getChildAt(i);
			// Pages lie side by side, page i starting at i times the pager width, so with a width
			// of 480, category 1 sits at left 480. Child order need not follow position, hence the
			// match on the left edge. A page that is not laid out gives null.
			if (p.getLeft() == category * pager.getWidth()) {
				return p.findViewById(R.id.lv_newslist);
			}
		}
		return null;
	}

	/** Each row the category's list shows as "title|date|summary" (the "more" row left out). */
	private List<String> rows(int category) {
		List<String> rows = new ArrayList<String>();
		ListView lv = list(category);
		// A missing list or adapter yields no rows, so waits keep polling.
		ListAdapter a = lv == null ? null : lv.getAdapter();
		// The loop starts at 0, so the list is read as having no header rows; only footers are cut
		// off.
		for (int i = 0; a != null && i < a.getCount() - lv.getFooterViewsCount(); i++) {
			View row = a.getView(i, null, lv);
			rows.add(text(row, R.id.tv_title) + "|" + text(row, R.id.tv_date) + "|" + text(row, R.id.tv_content));
		}
		return rows;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private View tab(int i) {
		return ((RadioGroup) page.findViewById(R.id.rg_newType)).getChildAt(i);
	}

	private void scrollToEnd(ListView lv) {
		lv.setSelection(lv.getCount() - 1);
		waitUntil(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		// The page itself is the list's scroll listener, so it is called directly with the idle
		// state.
		page.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private NewsPage openArticle(Intent intent) {
		return Robolectric.buildActivity(NewsPage.class, intent).setup().get();
	}

	private static String shown(NewsPage article) {
		WebView web = article.findViewById(R.id.webView1);
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void browseNewsByCategoryPageOnToTheShortLastPageAndSwitchByTapAndSwipe() {
		openList();
		waitUntil(() -> rows(0).size() == 10);
		assertEquals(Arrays.asList("学校要闻", "院系动态"),
				Arrays.asList(((RadioButton) tab(0)).getText().toString(), ((RadioButton) tab(1)).getText().toString()));
		assertEquals("我校召开2014年工作会议|2014-03-14|会议总结了2013年工作，部署了新学年重点任务。", rows(0).get(0));
		// One footer, the "more" row, stays while further pages remain.
		assertEquals(1, list(0).getFooterViewsCount());

		scrollToEnd(list(0));
		// 13 is 10 plus a short last page of 3, after which the footer is removed.
		waitUntil(() -> rows(0).size() == 13);
		assertTrue(rows(0).get(12).startsWith("我校举行新学期升旗仪式|2014-03-01|"));
		assertEquals(0, list(0).getFooterViewsCount());

		tab(1).performClick();
		waitUntil(() -> rows(1).size() == 4);
		assertTrue(rows(1).get(0).startsWith("信息工程学院举办程序设计竞赛|"));

		((ViewPager) page.findViewById(R.id.vp_newsTypeList)).setCurrentItem(0);
		// Swiping back shows category 0's 13 rows that were already loaded.
		waitUntil(() -> rows(0).size() == 13);
	}

	@Test
	public void tappingARowOpensTheArticle() {
		openList();
		waitUntil(() -> rows(0).size() == 10);
		ListView lv = list(0);
		// The first visible child is row 0, and the intent it starts carries newsId "1".
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals("1", intent.getStringExtra("newsId"));

		NewsPage article = openArticle(intent);
		waitUntil(() -> shown(article) != null);
		assertTrue(shown(article).contains("会议总结了2013年工作"));
		assertEquals("我校召开2014年工作会议", text(article.getWindow().getDecorView(), R.id.tv_newsTitle));
		assertEquals("来源：党委宣传部", text(article.getWindow().getDecorView(), R.id.tv_newsFrom));
		assertEquals("时间：2014-03-14", text(article.getWindow().getDecorView(), R.id.tv_newsTime));
	}

	@Test
	public void aReadArticleIsShownFromTheCacheWithoutTheServer() {
		Intent intent = new Intent(context, NewsPage.class).putExtra("newsId", "14").putExtra("newsTitle", "信息工程学院举办程序设计竞赛")
				.putExtra("newsFrom", "").putExtra("newsTime", "2014-03-12");
		// The first open fetches the article from the server, which leaves it in the cache.
		NewsPage first = openArticle(intent);
		waitUntil(() -> shown(first) != null);

		server.stop();
		NewsPage again = openArticle(intent);
		// No wait is needed: with the server stopped, the cached content is there right after
		// setup, and the source is filled in even though the intent's newsFrom was empty.
		assertTrue(shown(again).contains("共有150名学生报名参赛"));
		assertEquals("来源：信息工程学院", text(again.getWindow().getDecorView(), R.id.tv_newsFrom));
	}

	@Test
	public void emptyCategoryShowsTheNoNewsText() {
		// Empties only the second category, so the first still loads its 10 rows.
		server.root().element("news").elements("type").get(1).clearContent();
		openList();
		waitUntil(() -> rows(0).size() == 10);
		((ViewPager) page.findViewById(R.id.vp_newsTypeList)).setCurrentItem(1);
		// The loading view is a sibling of the list inside the page, so it is found through the
		// list's parent.
		View empty = ((View) list(1).getParent()).findViewById(R.id.ll_newslist_page_inner_loading);
		waitUntil(() -> empty.isShown() && text(empty, R.id.tv_page_inner_loading_text).equals("暂无新闻"));
	}

	@Test
	public void swipeAfterTappingTheSelectedTabLoadsThatCategory() {
		openList();
		waitUntil(() -> rows(0).size() == 10);
		// Taps the tab that is already selected, then swipes; category 1 must still load.
		tab(0).performClick();
		((ViewPager) page.findViewById(R.id.vp_newsTypeList)).setCurrentItem(1);
		waitUntil(() -> rows(1).size() == 4);
	}

	@Test
	public void aFailedNextPageShowsTheRetryTextInTheMoreRowAndATapRetries() throws Exception {
		openList();
		waitUntil(() -> rows(0).size() == 10);
		server.stop();
		scrollToEnd(list(0));
		// The "more" row is the list's footer, so it is found inside the list.
		View more = list(0).findViewById(R.id.rl_news_list_more);
		waitUntil(() -> text(more, R.id.tv_news_list_more_text).equals("获取数据失败，点击重试"));

		// The server is restarted before the tap so the retry gets the last 3 rows.
		restartStandIn();
		more.performClick();
		waitUntil(() -> rows(0).size() == 13);
	}

	@Test
	public void failedRequestsShowTheRetryText() {
		// Stopped before the list opens, so the very first request fails.
		server.stop();
		openList();
		waitUntil(() -> text(page.getWindow().getDecorView(), R.id.tv_page_inner_loading_text).equals("获取数据失败，点击重试"));

		NewsPage article = openArticle(new Intent(context, NewsPage.class).putExtra("newsId", "2").putExtra("newsTitle", "新学期教学检查工作顺利完成")
				.putExtra("newsFrom", "").putExtra("newsTime", "2014-03-13"));
		waitUntil(() -> text(article.getWindow().getDecorView(), R.id.tv_page_inner_loading_text).equals("获取数据失败，点击重试"));
		// The title comes from the intent, so it shows even though the fetch failed.
		assertEquals("新学期教学检查工作顺利完成", text(article.getWindow().getDecorView(), R.id.tv_newsTitle));
	}
}
