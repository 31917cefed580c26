/*
 * Opens the attachment download page with an id and a file name and lets it fetch from the test
 * server. On success the saved bytes equal stubs/data/files/calendar.txt, and the page hands the
 * file to an ACTION_VIEW intent and finishes. On failure a toast reports it, the loading dialog
 * closes and the page stays open so its download button can retry.
 */
package com.belsario.filedownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belsario.StandInTest;
import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FileDownLoadPageTest extends StandInTest {

	private FileDownLoadPage open(String id, String name) {
		Intent intent = new Intent(context, FileDownLoadPage.class).putExtra("id", id).putExtra("name", name);
		return Robolectric.buildActivity(FileDownLoadPage.class, intent).setup().get();
	}

	@Test
	public void downloadsTheAttachmentAndOpensIt() throws Exception {
		FileDownLoadPage page = open("att1", "2013-2014学年第一学期校历.txt");
		assertEquals("2013-2014学年第一学期校历.txt",
				((TextView) page.findViewById(R.id.tv_file_download_filename)).getText().toString());

		// The open intent is the sign that the download finished. The file is saved as the id,
		// "_-" and the name, for example att1_-2013-2014学年第一学期校历.txt.
		waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("text/plain", open.getType());
		File saved = new File(open.getData().getPath());
		assertEquals("att1_-2013-2014学年第一学期校历.txt", saved.getName());
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/calendar.txt").toPath()),
				Files.readAllBytes(saved.toPath()));
		assertTrue(page.isFinishing());
		assertTrue(((TextView) page.findViewById(R.id.tv_file_download_size_text)).getText().toString()
				.endsWith("M"));
	}

	@Test
	public void failedDownloadsShowTheToast() {
		// att0 yields the zero-size toast and the unknown att9 the general failure toast.
		open("att0", "空白登记表.txt");
		waitUntil(() -> "文件大小为0!".equals(ShadowToast.getTextOfLatestToast()));

		FileDownLoadPage unknown = open("att9", "不存在.doc");
		waitUntil(() -> "文件下载失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(unknown.mLoadingDlg.isShowing());
		assertFalse(unknown.isFinishing());
	}

	@Test
	public void theDownloadButtonTriesAgainAfterAFailure() throws Exception {
		server.stop();
		FileDownLoadPage page = open("att1", "2013-2014学年第一学期校历.txt");
		waitUntil(() -> "文件下载失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page.mLoadingDlg.isShowing());

		restartStandIn();
		// The file icon button starts the download again once the server is back.
		page.findViewById(R.id.imgbtn_file_download_ico).performClick();
		waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/calendar.txt").toPath()),
				Files.readAllBytes(new File(open.getData().getPath()).toPath()));
	}
}
