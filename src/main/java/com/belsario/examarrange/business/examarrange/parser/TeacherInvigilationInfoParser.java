package com.belsario.examarrange.business.examarrange.parser;

import com.belsario.examarrange.business.examarrange.data.InvigilationTeacher;
import com.belsario.examarrange.business.examarrange.data.TeacherInvigilationInfo;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class TeacherInvigilationInfoParser
{

	public TeacherInvigilationInfoParser()
	{
	}

	/**
	 * Same scheme as the exam list: one TeacherInvigilationInfo per direct "row" child of the
	 * root, and an empty list when there are none. A row missing any child read below makes
	 * toString throw on the null from elementText.
	 */
	public static List<TeacherInvigilationInfo> getTeacherInvigilationInfoList(String xml)
	    throws DocumentException
	{
		List<TeacherInvigilationInfo> teacherInfos = new ArrayList();
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver(new EntityResolver()
		{
			@Override
			public InputSource resolveEntity(String publicId, String systemId)
			{
				return new InputSource(new StringReader(""));
			}
		});
		ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
		Document doc = reader.read(stream);
		Element root = doc.getRootElement();
		for(Iterator i = root.elementIterator("row"); i.hasNext();)
		{
			TeacherInvigilationInfo teacherInfo = new TeacherInvigilationInfo();
			Element foo = (Element)i.next();
			teacherInfo.setCourseName(foo.elementText("kcmc").toString());
			teacherInfo.setExamSpecificTime(foo.elementText("ksjtsj").toString());
			teacherInfo.setCourseTeacherName(foo.elementText("jsxm").toString());
			teacherInfo.setExamClassesRoomName(foo.elementText("jsmc").toString());
			teacherInfo.setExamineeNumber(foo.elementText("sjrs").toString());
			// The four invigilator slots, jkjs1..jkjs4 paired with ccdd1..ccdd4, are added in slot
			// order on every row, even when a slot's text is empty; code reading them by position
			// relies on this order.
			String examTeacher = foo.elementText("jkjs1").toString();
			String site = foo.elementText("ccdd1").toString();
			InvigilationTeacher examTeacherInfo = new InvigilationTeacher(examTeacher, site);
			teacherInfo.addInvigilationTeacherInfoToList(examTeacherInfo);
			examTeacher = foo.elementText("jkjs2").toString();
			site = foo.elementText("ccdd2").toString();
			InvigilationTeacher examTeacherInfo1 = new InvigilationTeacher(examTeacher, site);
			teacherInfo.addInvigilationTeacherInfoToList(examTeacherInfo1);
			examTeacher = foo.elementText("jkjs3").toString();
			site = foo.elementText("ccdd3").toString();
			InvigilationTeacher examTeacherInfo2 = new InvigilationTeacher(examTeacher, site);
			teacherInfo.addInvigilationTeacherInfoToList(examTeacherInfo2);
			examTeacher = foo.elementText("jkjs4").toString();
			site = foo.elementText("ccdd4").toString();
			InvigilationTeacher examTeacherInfo3 = new InvigilationTeacher(examTeacher, site);
			teacherInfo.addInvigilationTeacherInfoToList(examTeacherInfo3);
			teacherInfo.setMainInspectExamTeacherName(foo.elementText("zxkjsxm").toString());
			teacherInfo.setDeputyInspectExamTeacherName(foo.elementText("fxkjsxm").toString());
			teacherInfo.setTakeExamPaperPlace(foo.elementText("ksqjdd").toString());
			teacherInfo.setClassesName(foo.elementText("bjmc").toString());
			teacherInfo.setmSetCourseCollegeName(foo.elementText("kkxy").toString());
			teacherInfos.add(teacherInfo);
		}

		return teacherInfos;
	}
}
