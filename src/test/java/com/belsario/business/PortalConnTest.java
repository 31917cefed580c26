/*
 * Calls the version check and ticket login connections directly, with no page, and records what
 * their callbacks receive. Both callbacks write success and error alike into the single field
 * answer. Each call therefore clears the field and waits for it to become non-null, and the test
 * then casts it to the type that branch delivers.
 */
package com.belsario.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.belsario.StandInTest;
import com.belsario.business.loading.data.VersionCompare;
import com.belsario.business.loading.protocol.IVersionCompareInterface;
import com.belsario.business.loading.protocol.impl.VersionCompareConn;
import com.belsario.business.mh.login.protocol.IGetTicketInterface;
import com.belsario.business.mh.login.protocol.impl.GetTicketConn;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.ErrDeal;

import java.net.ServerSocket;

import org.junit.Test;

/** The version check and the ticket login through the given conns, the ksoap2 stand-in and the server. */
public class PortalConnTest extends StandInTest {

	/**
	 * Holds the last callback result: a VersionCompare or UserInfoData on success, or the error
	 * string.
	 */
	private Object answer;

	private final IVersionCompareInterface versionCallback = new IVersionCompareInterface() {
		public void versionCompareResponse(VersionCompare data) {
			answer = data;
		}

		public void versionCompareErr(String result) {
			answer = result;
		}
	};

	private final IGetTicketInterface ticketCallback = new IGetTicketInterface() {
		public void getTicketSucces(Object data) {
			answer = data;
		}

		public void getTicketErr(String err) {
			answer = err;
		}
	};

	private void checkVersion(String clientVersion, String base) {
		answer = null;
		// Constructing the connection is what sends the request; the base URL decides which server
		// answers.
		new VersionCompareConn("imei", "imsi", "15", "phone", "", "", clientVersion, versionCallback,
				base + "/zfmobile_versionMB/webservice/version/VersionVerifyXmlService");
		waitUntil(() -> answer != null);
	}

	@Test
	public void versionAnswerFromSeedReachesCallbackParsed() {
		// The status compares the client version with the server's latest and minimum: 2 below
		// latest, 1 below the minimum, 0 at latest. The prompt keeps the server's separator.
		server.root().element("version").addAttribute("latest", "1.2");
		checkVersion("1.0", server.url());
		VersionCompare vc = (VersionCompare) answer;
		assertEquals(2, vc.getStatus());
		assertEquals(server.fileUrl("campus-1.2.apk"), vc.getUrl());
		assertEquals("新版本已发布$$修复了已知问题", vc.getPrompt());
		assertEquals("", vc.getServerAddress());

		checkVersion("0.9", server.url());
		assertEquals("older than the minimum: forced", 1, ((VersionCompare) answer).getStatus());

		checkVersion("1.2", server.url());
		assertEquals("current version: no update", 0, ((VersionCompare) answer).getStatus());
	}

	@Test
	public void ticketLoginChecksThePassword() {
		new GetTicketConn("t001", "123456", ticketCallback,
				server.url() + "/zfmobile_port/webservice/mh/MobileManageXMLService");
		waitUntil(() -> answer != null);
		// On success the callback receives the UserInfoData singleton itself, filled with the
		// account's details.
		assertSame(UserInfoData.getInstance(), answer);
		assertEquals("t001", UserInfoData.getInstance().getAccount());
		assertEquals("张明", UserInfoData.getInstance().getName());
		assertEquals("teacher", UserInfoData.getInstance().getRole());
		assertEquals("信息工程学院", UserInfoData.getInstance().getDepartment());

		answer = null;
		new GetTicketConn("t001", "wrong", ticketCallback,
				server.url() + "/zfmobile_port/webservice/mh/MobileManageXMLService");
		waitUntil(() -> answer != null);
		// A wrong password delivers the server's error text through the error callback.
		assertEquals("用户名或密码错误!", answer);
	}

	@Test
	public void closedPortGivesTheConnectionMessage() throws Exception {
		// Port 0 asks the system for a free port. Once closed, nothing listens there, so the
		// refused connection is reported as ErrDeal.CONN_TIMEOUT.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		checkVersion("1.0", "http://127.0.0.1:" + port);
		assertEquals(ErrDeal.CONN_TIMEOUT, answer);
	}
}
