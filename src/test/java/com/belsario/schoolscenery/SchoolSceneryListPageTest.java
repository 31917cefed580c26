/*
 * Exercises the scenery list page: its category tabs in a RadioGroup, a ViewPager holding one
 * GridView page per category, loading of a further page of photos after an upward drag, the tab
 * text colours, the no-data and error texts, and a retry after a failed request. Helpers find a
 * category's page by its horizontal offset in the pager, count adapter items, and sample the
 * centre pixel of a thumbnail. Loading is asynchronous, so most checks poll with waitUntil. Every
 * test calls open() first, because that call sets the page field the helpers read.
 */
package com.belsario.schoolscenery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.StandInTest;
import com.belsario.schoolscenery.business.schoolscenery.view.SchoolSceneryListPage;

import org.dom4j.Element;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The scenery list: category tabs, the photo grid of a category and its next page. */
public class SchoolSceneryListPageTest extends StandInTest {

	/**
	 * Set by open(); typePage and tabText dereference it, so open() must run first.
	 */
	private SchoolSceneryListPage page;

	private SchoolSceneryListPage open() {
		page = Robolectric.buildActivity(SchoolSceneryListPage.class).setup().get();
		return page;
	}

	/** The page of category i in the pager (pages are laid out one pager width apart). */
	private View typePage(int i) {
		ViewPager vp = page.findViewById(R.id.vp_sceneryTypeList);
		for (int c = 0; c < vp.getChildCount(); c++) {
			// Pager children are not kept in category order, so category i is found by its left
			// edge at i times the pager width. For example, with a width of 480 category 2 sits at
			// left 960. Children of zero width are skipped because they have not been laid out
			// yet, and an unlaid child also has left 0, which would wrongly match category 0.
			if (vp.getChildAt(c).getWidth() > 0 && vp.getChildAt(c).getLeft() == i * vp.getWidth()) {
				return vp.getChildAt(c);
			}
		}
		return null;
	}

	private GridView grid(int i) {
		View p = typePage(i);
		// Returns null while the category's page is not laid out, so waitUntil conditions can poll
		// before it exists.
		return p == null ? null : (GridView) p.findViewById(R.id.gv_scenery);
	}

	private int count(int i) {
		GridView g = grid(i);
		// Gives 0 both when the page is missing and when the grid has no adapter yet, so polling
		// with count never throws.
		return g == null || g.getAdapter() == null ? 0 : g.getAdapter().getCount();
	}

	/** Colour in the middle of the thumbnail the grid shows at pos. */
	private int thumbnail(GridView g, int pos) {
		// getView with a null convertView builds a fresh row, so thumbnails beyond the visible
		// ones can be read, such as position 20 after paging.
		ImageView iv = g.getAdapter().getView(pos, null, g).findViewById(R.id.iv_sceneryImage);
		Bitmap bm = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		return bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
	}

	private String tabText(int i) {
		return ((RadioButton) ((RadioGroup) page.findViewById(R.id.rg_sceneryType)).getChildAt(i)).getText().toString();
	}

	/** A slow upward drag from the grid's last visible photo, ending at rest. */
	private void dragUp(GridView g) {
		long t = SystemClock.uptimeMillis();
		// The drag starts at the centre of the last visible child.
		View last = g.getChildAt(g.getChildCount() - 1);
		float x = (last.getLeft() + last.getRight()) / 2f;
		float y = (last.getTop() + last.getBottom()) / 2f;
		g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Five moves of 20 px each, 400 ms apart, then UP at 2400 ms and 100 px up. That is about
		// 0.04 px per ms, slow enough that the grid ends at rest rather than flinging.
		for (int i = 1; i <= 5; i++) {
			g.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 400, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
		}
		g.dispatchTouchEvent(MotionEvent.obtain(t, t + 2400, MotionEvent.ACTION_UP, x, y - 100, 0));
	}

	@Test
	public void browsesCategoryPhotosAndScrollsOnToTheNextPage() {
		open();
		// The first request for category 0 fills the grid with 20 photos.
		waitUntil(() -> count(0) == 20);
		assertEquals("校园建筑", tabText(0));
		assertEquals("自然风光", tabText(1));
		assertEquals("校园活动", tabText(2));
		GridView g = grid(0);
		waitUntil(() -> thumbnail(g, 0) == Color.RED);

		dragUp(g);
		// 23 means the next request added 3 photos, which sit at positions 20 to 22.
		waitUntil(() -> count(0) == 23 && thumbnail(g, 20) == Color.GREEN);
		// page 2 continues after page 1: its photos take positions 20.., page 1's stay
		assertEquals(Color.RED, thumbnail(g, 0));
		assertEquals(Color.BLUE, thumbnail(g, 1));
	}

	@Test
	public void choosingACategoryShowsItsPhotosOrTheNoDataText() {
		open();
		waitUntil(() -> count(0) == 20);
		RadioGroup tabs = page.findViewById(R.id.rg_sceneryType);
		// Before it is chosen, tab 1 uses the color_Radiobuttontext colour; the check after the
		// click below expects white.
		assertEquals(page.getResources().getColor(R.color.color_Radiobuttontext),
				((RadioButton) tabs.getChildAt(1)).getCurrentTextColor());

		tabs.getChildAt(1).performClick();
		waitUntil(() -> count(1) == 3 && thumbnail(grid(1), 2) == Color.GREEN);
		assertEquals(Color.WHITE, ((RadioButton) tabs.getChildAt(1)).getCurrentTextColor());

		tabs.getChildAt(2).performClick();
		// Category 2 has no photos, so its page shows the no-data text and hides the grid.
		waitUntil(() -> typePage(2) != null && "暂无校园风光图片".equals(
				((TextView) typePage(2).findViewById(R.id.tv_page_inner_loading_text)).getText().toString()));
		assertFalse(grid(2).isShown());

		// a category already loaded is shown again from what the page holds
		server.stop();
		// The server is already stopped, so the 20 photos shown now must come from what the page
		// kept, not from a new request.
		tabs.getChildAt(0).performClick();
		waitUntil(() -> grid(0).isShown() && count(0) == 20);
		// back at the first tab from the last, the arrow to the right shows again
		assertEquals(View.VISIBLE, page.findViewById(R.id.iv_right).getVisibility());
	}

	@Test
	public void pagingGoesOnInAVisitedCategoryAfterTheLastPageOfAnother() {
		Element scenery = server.root().element("scenery");
		// 22 added photos plus the 3 the server already has for type "2" make 25, so the category
		// pages as 20 and then 5.
		for (int i = 0; i < 22; i++) { // 自然风光 gets 25 photos, two pages
			scenery.addElement("sight").addAttribute("id", "2" + i).addAttribute("type", "2").addAttribute("title", "湖畔" + i)
					.addAttribute("pic", "scenery_s1.png").addAttribute("big", "scenery_b1.png")
					.addAttribute("time", "2013-10-01").addAttribute("author", "宣传部");
		}
		open();
		waitUntil(() -> count(0) == 20);
		RadioGroup tabs = page.findViewById(R.id.rg_sceneryType);
		tabs.getChildAt(1).performClick();
		waitUntil(() -> count(1) == 20);
		tabs.getChildAt(0).performClick();
		waitUntil(() -> grid(0).isShown() && count(0) == 20);
		dragUp(grid(0));
		waitUntil(() -> count(0) == 23);
		// A drag after category 0's last page; the test then checks that category 1 still pages
		// normally.
		dragUp(grid(0)); // 校园建筑 has no more pages: nothing is asked
		tabs.getChildAt(1).performClick();
		waitUntil(() -> grid(1).isShown() && count(1) == 20);
		dragUp(grid(1));
		// Category 1 reaches 25 after category 0 ran out of pages, which shows that the end of one
		// category's paging does not stop another's.
		waitUntil(() -> count(1) == 25);
	}

	@Test
	public void swipeAfterTappingTheShownTabLoadsTheNextCategory() {
		open();
		waitUntil(() -> count(0) == 20);
		RadioGroup tabs = page.findViewById(R.id.rg_sceneryType);
		// Tapping the tab that is already shown and then moving the pager must still load category
		// 1 and check its tab.
		tabs.getChildAt(0).performClick();
		((ViewPager) page.findViewById(R.id.vp_sceneryTypeList)).setCurrentItem(1);
		waitUntil(() -> count(1) == 3 && ((RadioButton) tabs.getChildAt(1)).isChecked());
	}

	@Test
	public void failedRequestShowsTheErrorTextAndATapRetries() throws Exception {
		// The server is stopped before the page opens, so the very first request fails and no tabs
		// are built, as the 0 child count shows.
		server.stop();
		open();
		View loading = page.findViewById(R.id.ll_scenerytype_page_inner_loading);
		TextView text = loading.findViewById(R.id.tv_page_inner_loading_text);
		waitUntil(() -> "获取数据失败，点击重试".equals(text.getText().toString()));
		RadioGroup tabs = page.findViewById(R.id.rg_sceneryType);
		assertEquals(0, tabs.getChildCount());

		restartStandIn();
		// Tapping the loading view retries. After the restart both the tabs and the first
		// category's photos arrive.
		loading.performClick();
		waitUntil(() -> tabs.getChildCount() == 3 && count(0) == 20);
	}
}
