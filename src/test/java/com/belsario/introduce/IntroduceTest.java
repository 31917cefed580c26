/*
 * Browses the school introduction module. The list activity builds one RadioGroup tab and one
 * pager page per category, and each page loads ten titles at a time, with a "more" footer until
 * the last page. Helpers find a category's list by its offset in the ViewPager and drive paging by
 * calling the page's own onScrollStateChanged. Tests also edit the server's XML between steps, to
 * see a list refresh or page on, and open the detail activity, which shows its body in a WebView.
 */
package com.belsario.introduce;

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
import com.belsario.introduce.business.introduce.view.IntroducePage;
import com.belsario.introduce.business.introduce.view.IntroduceTypeListPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dom4j.Element;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** School introduction: categories and their titles page by page, and one introduction. */
public class IntroduceTest extends StandInTest {

	/**
	 * Set by openList to the newest list activity, which every helper reads from.
	 */
	private IntroduceTypeListPage page;

	private ActivityController<IntroduceTypeListPage> openList() {
		ActivityController<IntroduceTypeListPage> c = Robolectric.buildActivity(IntroduceTypeListPage.class).setup();
		page = c.get();
		return c;
	}

	/** The list of the category's page in the pager (pages are laid out side by side). */
	private ListView list(int category) {
		ViewPager pager = page.findViewById(R.id.vp_newsTypeList);
		// Pages sit side by side, so category n's view starts at n times the pager width, for
		// example category 2 at twice the width. The result is null when no child sits at that
		// offset.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View p = pager.getChildAt(i);
			if (p.getLeft() == category * pager.getWidth()) {
				return p.findViewById(R.id.lv_introduce_list);
			}
		}
		return null;
	}

	/** The titles the category's list shows, row by row (the "more" row left out). */
	private List<String> titles(int category) {
		List<String> titles = new ArrayList<String>();
		ListView lv = list(category);
		ListAdapter a = lv == null ? null : lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount() - lv.getFooterViewsCount(); i++) {
			titles.add(((TextView) a.getView(i, null, lv).findViewById(R.id.tv_introduce_title)).getText().toString());
		}
		return titles;
	}

	private String tab(int i) {
		return ((RadioButton) ((RadioGroup) page.findViewById(R.id.rg_newType)).getChildAt(i)).getText().toString();
	}

	private void scrollToEnd(ListView lv) {
		lv.setSelection(lv.getCount() - 1);
		// Waits until the last row is laid out, then tells the page that scrolling stopped. The
		// page itself takes the scroll callback and loads the next page.
		waitUntil(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		page.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void browseCategoriesPageOnAndSwitchByTapAndSwipe() {
		openList();
		assertEquals("学校简介", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		waitUntil(() -> ((RadioGroup) page.findViewById(R.id.rg_newType)).getChildCount() == 3);
		assertEquals(Arrays.asList("学校概况", "院系介绍", "招生就业"), Arrays.asList(tab(0), tab(1), tab(2)));
		waitUntil(() -> titles(0).size() == 10);
		assertEquals("学校简介", titles(0).get(0));
		// The first page of 10 carries one "more" footer. Once the second page brings the total to
		// 12, the footer is gone because no page follows.
		assertEquals(1, list(0).getFooterViewsCount());

		scrollToEnd(list(0));
		waitUntil(() -> titles(0).size() == 12);
		assertEquals("联系我们", titles(0).get(11));
		assertEquals(0, list(0).getFooterViewsCount());

		((RadioGroup) page.findViewById(R.id.rg_newType)).getChildAt(1).performClick();
		waitUntil(() -> titles(1).size() == 3);
		assertEquals(Arrays.asList("信息工程学院", "经济管理学院", "外国语学院"), titles(1));

		((ViewPager) page.findViewById(R.id.vp_newsTypeList)).setCurrentItem(2);
		// The empty-state view is found through the list's parent, as a sibling of the list.
		View empty = ((View) list(2).getParent()).findViewById(R.id.ll_list_page_inner_loading);
		waitUntil(() -> empty.isShown() && ((TextView) empty.findViewById(R.id.tv_page_inner_loading_text))
				.getText().toString().equals("暂无简介"));
	}

	@Test
	public void tappingATitleOpensItsIntroduction() {
		openList();
		waitUntil(() -> titles(0).size() == 10);
		ListView lv = list(0);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent intent = shadowOf(page).getNextStartedActivity();
		// Tapping row 0 starts IntroducePage with introduceId 1. The detail shows that title and
		// loads the body with loadDataWithBaseURL into a visible WebView.
		assertEquals("1", intent.getStringExtra("introduceId"));

		IntroducePage detail = Robolectric.buildActivity(IntroducePage.class, intent).setup().get();
		WebView web = detail.findViewById(R.id.wv_introduce_content);
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("学校简介", ((TextView) detail.findViewById(R.id.tv_introduce_content_title)).getText().toString());
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("学校始建于1958年"));
		assertEquals(View.VISIBLE, web.getVisibility());
	}

	@Test
	public void reopenedListRefreshesItsCachedFirstPageAndPagesOn() {
		ActivityController<IntroduceTypeListPage> first = openList();
		waitUntil(() -> titles(0).size() == 10);
		first.pause().stop().destroy();
		// The first item's title changes on the server after the first list is gone. The reopened
		// list must therefore fetch again rather than keep its cached first page, and paging from
		// there still reaches 12.
		server.root().element("introduce").element("type").element("item").addAttribute("title", "学校简介（更新）");

		openList();
		waitUntil(() -> titles(0).size() == 10 && titles(0).get(0).equals("学校简介（更新）"));
		scrollToEnd(list(0));
		waitUntil(() -> titles(0).size() == 12);
		assertEquals("联系我们", titles(0).get(11));
	}

	@Test
	public void swipeAfterTappingTheSelectedTabLoadsThatCategory() {
		openList();
		waitUntil(() -> titles(0).size() == 10);
		((RadioGroup) page.findViewById(R.id.rg_newType)).getChildAt(0).performClick();
		((ViewPager) page.findViewById(R.id.vp_newsTypeList)).setCurrentItem(1);
		// Tapping the tab that is already selected and then swiping must still load category 1's
		// three titles.
		waitUntil(() -> titles(1).size() == 3);
	}

	@Test
	public void pagingGoesOnAfterSwitchingCategoriesAndBack() {
		Element type = server.root().element("introduce").element("type");
		for (int i = 0; i < 11; i++) { // 学校概况 gets 23 titles, three pages
			type.addElement("item").addAttribute("id", "3" + i).addAttribute("time", "2014-02-26").addAttribute("title", "校园掠影" + i);
		}
		// Category 0 now holds 12 + 11 = 23 titles, so pages end at 10, 20 and 23. The last one
		// added, 校园掠影10, comes last.
		openList();
		waitUntil(() -> titles(0).size() == 10);
		scrollToEnd(list(0));
		waitUntil(() -> titles(0).size() == 20);
		RadioGroup tabs = page.findViewById(R.id.rg_newType);
		tabs.getChildAt(1).performClick();
		waitUntil(() -> titles(1).size() == 3);
		tabs.getChildAt(0).performClick();
		// Going to category 1 and back keeps the 20 loaded titles, and the next page continues
		// from 20 rather than starting over.
		waitUntil(() -> titles(0).size() == 20);
		scrollToEnd(list(0));
		waitUntil(() -> titles(0).size() == 23);
		assertEquals("校园掠影10", titles(0).get(22));
		assertEquals(0, list(0).getFooterViewsCount());
	}

	@Test
	public void failedRequestsShowTheRetryText() {
		server.stop();
		openList();
		// With the server down, both the list and a detail page show the retry text. The detail
		// still shows the title passed in its intent.
		TextView text = page.findViewById(R.id.tv_page_inner_loading_text);
		waitUntil(() -> text.getText().toString().equals("获取数据失败，点击重试"));

		Intent intent = new Intent(context, IntroducePage.class).putExtra("introduceId", "2").putExtra("introduceTitle", "历史沿革");
		IntroducePage detail = Robolectric.buildActivity(IntroducePage.class, intent).setup().get();
		TextView detailText = detail.findViewById(R.id.tv_page_inner_loading_text);
		waitUntil(() -> detailText.getText().toString().equals("获取数据失败，点击重试"));
		assertEquals("历史沿革", ((TextView) detail.findViewById(R.id.tv_introduce_content_title)).getText().toString());
	}
}
