/*
 * Drives the scenery list page and the full-screen detail activity under Robolectric. It checks
 * that tapping a grid photo starts the detail with the photo URLs, and that horizontal swipes over
 * the flipper change the shown child, the title and the page counter. Helpers read the flipper's
 * current picture by its centre pixel and build swipes from raw motion events. Each test must
 * assign the detail field before text, picture or swipe are used. Image loads are asynchronous, so
 * colour checks poll with waitUntil.
 */
package com.belsario.schoolscenery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.StandInTest;
import com.belsario.core.view.MyViewFlipper;
import com.belsario.schoolscenery.business.schoolscenery.view.SchoolSceneryDetail;
import com.belsario.schoolscenery.business.schoolscenery.view.SchoolSceneryListPage;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The full-screen viewer: opened from a tapped photo, flipping to the next and previous one. */
public class SchoolSceneryDetailTest extends StandInTest {

	/**
	 * Assigned by each test once the detail activity is built; text, picture and swipe all read
	 * it, so they only work after that assignment.
	 */
	private SchoolSceneryDetail detail;

	private String text(int id) {
		// The id must name a TextView, otherwise the cast throws ClassCastException.
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	/** Colour in the middle of the picture the flipper's page pos shows. */
	private int picture(int pos) {
		MyViewFlipper vf = detail.findViewById(R.id.vf_img);
		ImageView iv = vf.getChildAt(pos).findViewById(R.id.scenerydetail);
		Bitmap bm = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		// One centre pixel is enough to tell which served image is shown, since the tests compare
		// it with a single colour such as Color.BLUE or Color.GREEN.
		return bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
	}

	/** The grid of the list page that shows photos, or null. */
	private GridView loadedGrid(SchoolSceneryListPage list) {
		ViewPager vp = list.findViewById(R.id.vp_sceneryTypeList);
		for (int c = 0; c < vp.getChildCount(); c++) {
			GridView g = vp.getChildAt(c).findViewById(R.id.gv_scenery);
			// A page is skipped if it has no adapter or at most one child, because the test goes
			// on to click child 1 of the grid it gets back.
			if (g.getAdapter() != null && g.getChildCount() > 1) {
				return g;
			}
		}
		return null;
	}

	/** A quick horizontal swipe over the flipper, from x to x + dx. */
	private void swipe(float x, float dx) {
		MyViewFlipper vf = detail.findViewById(R.id.vf_img);
		// All four events share down time t. Moves come at 20 ms steps and reach 1/4, 2/4 and 3/4
		// of dx, and UP lands at t+80 on the full dx. For swipe(250, -200) x runs 250, 200, 150,
		// 100, 50, a leftward stroke that the tests expect to show the next child; swipe(50, 200)
		// goes right, to the previous one.
		long t = SystemClock.uptimeMillis();
		vf.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		for (int i = 1; i <= 3; i++) {
			vf.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 4, 100, 0));
		}
		vf.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x + dx, 100, 0));
	}

	@Test
	public void tappedPhotoOpensFullScreenAndFlipsToNextAndPrevious() {
		SchoolSceneryListPage list = Robolectric.buildActivity(SchoolSceneryListPage.class).setup().get();
		waitUntil(() -> loadedGrid(list) != null);
		GridView grid = loadedGrid(list);
		// Position 1 is the second photo, which is why the started intent's urls array is checked
		// at index 1 below.
		grid.performItemClick(grid.getChildAt(1), 1, 1);

		// The detail is built from the exact intent the list page started, so it gets the list
		// page's own extras.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(server.fileUrl("scenery_b2.png"), intent.getStringArrayExtra("urls")[1]);
		detail = Robolectric.buildActivity(SchoolSceneryDetail.class, intent).setup().get();
		MyViewFlipper vf = detail.findViewById(R.id.vf_img);
		assertEquals(1, vf.getDisplayedChild());
		assertEquals("第一教学楼", text(R.id.tv_sceneryTitle));
		// The counter is 1-based: displayed child 1 out of 20 photos reads "2/20".
		assertEquals("2/20", text(R.id.tv_scenery_page));
		waitUntil(() -> picture(1) == Color.BLUE);

		swipe(250, -200);
		assertEquals(2, vf.getDisplayedChild());
		assertEquals("第二教学楼", text(R.id.tv_sceneryTitle));
		assertEquals("3/20", text(R.id.tv_scenery_page));
		waitUntil(() -> picture(2) == Color.GREEN);

		swipe(50, 200);
		assertEquals(1, vf.getDisplayedChild());
		assertEquals("2/20", text(R.id.tv_scenery_page));
		// Nothing is polled here because the flipper's child at 1 already holds the image loaded
		// before the two swipes.
		assertEquals(Color.BLUE, picture(1));
	}

	@Test
	public void swipingPastTheFirstOrLastPhotoStaysThere() {
		// A hand-built intent with two photos starting at pos 0, so both ends can be reached with
		// a few swipes.
		Intent intent = new Intent(context, SchoolSceneryDetail.class)
				.putExtra("urls", new String[] { server.fileUrl("scenery_b1.png"), server.fileUrl("scenery_b2.png") })
				.putExtra("titles", new String[] { "镜湖", "樱花大道" }).putExtra("pos", 0).putExtra("type", "2");
		detail = Robolectric.buildActivity(SchoolSceneryDetail.class, intent).setup().get();
		// A rightward swipe on the first photo has no previous one to go to; the counter stays
		// "1/2".
		swipe(50, 200);
		assertEquals("1/2", text(R.id.tv_scenery_page));
		swipe(250, -200);
		// This second leftward swipe goes past the last photo. The displayed child stays at 1 and
		// the counter at "2/2".
		swipe(250, -200);
		assertEquals("樱花大道", text(R.id.tv_sceneryTitle));
		assertEquals("2/2", text(R.id.tv_scenery_page));
		assertEquals(1, ((MyViewFlipper) detail.findViewById(R.id.vf_img)).getDisplayedChild());
	}
}
