/*
 * Checks the student record page: the name fields, a personal block that opens and closes each
 * time its header is tapped, the school-roll rows and their separator lines, and the error text
 * with tap-to-retry when the first request fails. rows flattens a block into alternating label and
 * value texts.
 */
package com.belsario.studentinfo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsario.StandInTest;
import com.belsario.studentinfo.business.studentinfo.view.StudentInfoPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My student record (StudentInfoPage) against the stand-in. */
public class StudentInfoTest extends StandInTest {

	/** The texts of a block's rows, label and value in turn. */
	private static List<String> rows(StudentInfoPage page, int block) {
		List<String> out = new ArrayList<String>();
		ViewGroup g = page.findViewById(block);
		// Each child row must contain both tv_lable and tv_info; six rows give twelve strings.
		for (int i = 0; i < g.getChildCount(); i++) {
			out.add(((TextView) g.getChildAt(i).findViewById(R.id.tv_lable)).getText().toString());
			out.add(((TextView) g.getChildAt(i).findViewById(R.id.tv_info)).getText().toString());
		}
		return out;
	}

	private static String text(StudentInfoPage page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void myRecordShowsNameAndFoldingPersonalBlockAndSchoolRoll() {
		loginAs("s2013001", "XS");
		StudentInfoPage page = Robolectric.buildActivity(StudentInfoPage.class).setup().get();
		waitUntil(() -> "李华".equals(text(page, R.id.tv_studentName)));

		assertEquals("Li Hua", text(page, R.id.tv_studentEnglishName));
		View personal = page.findViewById(R.id.ll_privateInfoDetail);
		// The personal block starts GONE, and each tap on its header toggles it.
		assertEquals(View.GONE, personal.getVisibility());
		page.findViewById(R.id.rl_privateInfo).performClick();
		assertEquals(View.VISIBLE, personal.getVisibility());
		assertEquals(List.of("学号：", "s2013001", "性别：", "男", "出生日期：", "1995-03-12", "民族：", "汉族", "政治面貌：", "共青团员",
				"身份证号：", "43010219950312****"), rows(page, R.id.ll_privateInfoDetail));
		page.findViewById(R.id.rl_privateInfo).performClick();
		assertEquals(View.GONE, personal.getVisibility());

		assertEquals(List.of("学院：", "信息工程学院", "专业：", "计算机科学与技术", "班级：", "计科1301", "年级：", "2013", "学制：", "4",
				"入学日期：", "2013-09-01"), rows(page, R.id.ll_schoolRollDetail));
		ViewGroup roll = page.findViewById(R.id.ll_schoolRollDetail);
		// Only the last school-roll row, index 5, has its separator line INVISIBLE; the row before
		// it keeps a visible one.
		assertEquals(View.INVISIBLE, roll.getChildAt(5).findViewById(R.id.iv_studentinfo_line).getVisibility());
		assertEquals(View.VISIBLE, roll.getChildAt(4).findViewById(R.id.iv_studentinfo_line).getVisibility());
	}

	@Test
	public void failedRequestShowsErrorAndTapRetries() throws Exception {
		loginAs("s2013001", "XS");
		server.stop();
		StudentInfoPage page = Robolectric.buildActivity(StudentInfoPage.class).setup().get();
		waitUntil(() -> "获取数据失败，点击重试".equals(text(page, R.id.tv_page_inner_loading_text)));
		// While the error is shown, the record's scroll view stays GONE.
		assertEquals(View.GONE, page.findViewById(R.id.sv_studentInfo).getVisibility());

		restartStandIn();
		page.findViewById(R.id.ll_page_inner_loading).performClick();
		waitUntil(() -> "李华".equals(text(page, R.id.tv_studentName)));
		assertEquals(View.GONE, page.findViewById(R.id.ll_page_inner_loading).getVisibility());
		// After the retry the school-roll block has exactly 6 rows.
		assertEquals(6, ((ViewGroup) page.findViewById(R.id.ll_schoolRollDetail)).getChildCount());
	}
}
