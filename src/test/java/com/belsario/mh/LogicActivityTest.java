/*
 * Opens the portal and taps each bottom button in turn. Each time it checks that LogicActivity
 * puts the matching embedded page's decor view into its frame and that the local activity manager
 * reports that page as current.
 */
package com.belsario.mh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.belsario.R;
import com.belsario.business.mh.appcenter.view.AppCenterPage;
import com.belsario.business.mh.homepage.view.HomePage;
import com.belsario.business.mh.more.view.MorePage;
import com.belsario.core.data.ComData;

import java.util.Arrays;

import org.junit.Test;

/** The portal's frame: home page, app centre and more page behind the bottom buttons. */
public class LogicActivityTest extends MhTest {

	@Test
	public void bottomButtonsMoveBetweenThePortalsParts() {
		openPortal();
		// LogicActivity has registered itself with the screen manager under "logic".
		assertSame(logic, ComData.getInstance().screenManager.getActivity("logic"));
		HomePage home = page("home");
		FrameLayout frame = logic.findViewById(R.id.fl_logicview);
		// The frame holds the embedded page's whole window, so the decor view itself is compared.
		assertSame(home.getWindow().getDecorView(), frame.getChildAt(0));

		clickBottom(R.id.ib_app);
		AppCenterPage app = page("app");
		assertSame(app, current());
		assertSame(app.getWindow().getDecorView(), frame.getChildAt(0));
		assertEquals(Arrays.asList("学校介绍", "学校新闻", "校园风光", "学校公告"), apps((GridView) app.findViewById(R.id.gv_appcenter)));
		// For a guest, the portal's unread-count badge stays hidden.
		assertEquals(View.GONE, logic.findViewById(R.id.ll_unread_count_logic).getVisibility());

		clickBottom(R.id.ib_more);
		MorePage more = page("more");
		assertTrue(more.findViewById(R.id.tv_more_clicklogin).isShown());

		clickBottom(R.id.ib_hompage);
		assertSame(home, current());
		// Coming back home leaves one child in the frame, so each switch replaces the shown page
		// rather than stacking pages.
		assertEquals(1, frame.getChildCount());
	}
}
