/*
 * Logs in a teacher and checks the unread-mail count on the app-centre grid and on the portal's
 * bottom badge. It then sends a mail to that teacher as another user through the mail web service
 * and checks that both counts rise. send makes a synchronous call from an anonymous WebServiceUtil
 * and asserts in its callback that the reply code is 1. The counts refresh only when the app page
 * is shown again.
 */
package com.belsario.mh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.anysoft.webservicetest.encoder.DBEncrypt;
import com.belsario.R;
import com.belsario.business.mh.appcenter.view.AppCenterPage;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The unread-mail count of a teacher on the email app and on the portal's app button. */
public class NewMailCountTest extends MhTest {

	/** The unread count the grid shows on an app, or null. */
	private static String badge(GridView grid, int position) {
		// A null convertView gives a fresh cell. The badge text is returned only when its layout
		// is visible, otherwise null.
		View cell = grid.getAdapter().getView(position, null, grid);
		return cell.findViewById(R.id.ll_unread_count_app).getVisibility() == View.VISIBLE
				? ((TextView) cell.findViewById(R.id.tv_unread_count)).getText().toString() : null;
	}

	/** Another user sends a mail through the mail service. */
	private void send(final String from, String password, String to, String title) {
		// The request parameters are built in the order and under the names the sendMail operation
		// reads. The password goes as a DBEncrypt code.
		final List<DataObject> p = new ArrayList<DataObject>();
		p.add(new DataObject("yhm", from));
		p.add(new DataObject("sign", new DBEncrypt().eCode(password)));
		p.add(new DataObject("type", "1"));
		p.add(new DataObject("title", title));
		p.add(new DataObject("content", title));
		p.add(new DataObject("sjrdm", to));
		p.add(new DataObject("sjrxm", ""));
		p.add(new DataObject("csrdm", ""));
		p.add(new DataObject("csrxm", ""));
		p.add(new DataObject("fsrxm", from));
		// The instance initializer calls syncConnect during construction, and the reply arrives in
		// taskexecute.
		new WebServiceUtil() {
			{
				syncConnect("http://service.oa.com/", "sendMail", server.url() + "/zfmobile_port/webservice/oa/EmailInformationXMLService", p);
			}

			@Override
			public void taskexecute(String result, boolean timeout) {
				// The regex keeps only the single digit inside <Code>. If there is no match, the
				// whole reply comes back unchanged and the assertion fails.
				assertEquals("1", result.replaceAll(".*<Code>(\\d)</Code>.*", "$1"));
			}
		};
	}

	@Test
	public void unreadMailsShowOnTheEmailAppAndThePortalAndANewMailRaisesThem() {
		loginAs("t001");
		openPortal();
		clickBottom(R.id.ib_app);
		AppCenterPage app = page("app");
		GridView grid = app.findViewById(R.id.gv_appcenter);
		TextView portalCount = logic.findViewById(R.id.tv_unread_count);
		// The count arrives asynchronously, so the test waits for the portal badge to appear.
		waitUntil(() -> logic.findViewById(R.id.ll_unread_count_logic).getVisibility() == View.VISIBLE);
		assertEquals("4", portalCount.getText().toString());
		// The cell at position 4 shows the same 4 as the portal badge; the cell at 5 has no badge.
		assertEquals("4", badge(grid, 4));
		assertNull(badge(grid, 5));

		send("t002", "654321", "2-t001", "下周例会改期");
		// Leaving the app page and coming back makes the page ask for the count again.
		clickBottom(R.id.ib_hompage);
		clickBottom(R.id.ib_app);
		waitUntil(() -> "5".equals(portalCount.getText().toString()));
		assertEquals("5", badge(grid, 4));
	}
}
