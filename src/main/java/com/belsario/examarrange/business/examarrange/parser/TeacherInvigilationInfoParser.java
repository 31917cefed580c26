/*
 * Turns an XML reply into TeacherInvigilationInfo objects, one per "row" element under the root,
 * in document order. Each row supplies the course, time, teacher, room, examinee count, class and
 * college texts that the setters name. It also supplies four numbered invigilator/site pairs,
 * which are appended to the object's invigilation list in the order 1 to 4. External entities
 * resolve to empty input. Any missing child element makes elementText return null, and the
 * toString after it throws. That exception ends the parse with no partial list.
 */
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

	public static List<TeacherInvigilationInfo> getTeacherInvigilationInfoList(String xml)
	    throws DocumentException
	{
		// A raw ArrayList is assigned to the typed list, which compiles with only an unchecked
		// warning.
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
		// The iterator is raw, so each element is cast to Element on the next line.
		for(Iterator i = root.elementIterator("row"); i.hasNext();)
		{
			TeacherInvigilationInfo teacherInfo = new TeacherInvigilationInfo();
			Element recordEle = (Element)i.next();
			teacherInfo.setCourseName(recordEle.elementText("kcmc").toString());
			teacherInfo.setExamSpecificTime(recordEle.elementText("ksjtsj").toString());
			teacherInfo.setCourseTeacherName(recordEle.elementText("jsxm").toString());
			teacherInfo.setExamClassesRoomName(recordEle.elementText("jsmc").toString());
			teacherInfo.setExamineeNumber(recordEle.elementText("sjrs").toString());
			// The pairs jkjs1/ccdd1 to jkjs4/ccdd4 are read one pair at a time. All four pairs are
			// added even when their texts are empty strings, so every row contributes four
			// InvigilationTeacher entries here.
			String examTeacher = recordEle.elementText("jkjs1").toString();
			String site = recordEle.elementText("ccdd1").toString();
			InvigilationTeacher examTeacherInfo = new InvigilationTeacher(examTeacher, site);
			teacherInfo.addInvigilationTeacherInfoToList(examTeacherInfo);
			examTeacher = recordEle.elementText("jkjs2").toString();
			site = recordEle.elementText("ccdd2").toString();
			InvigilationTeacher examTeacherInfo1 = new InvigilationTeacher(examTeacher, site);
			teacherInfo.addInvigilationTeacherInfoToList(examTeacherInfo1);
			examTeacher = recordEle.elementText("jkjs3").toString();
			site = recordEle.elementText("ccdd3").toString();
			InvigilationTeacher examTeacherInfo2 = new InvigilationTeacher(examTeacher, site);
			teacherInfo.addInvigilationTeacherInfoToList(examTeacherInfo2);
			examTeacher = recordEle.elementText("jkjs4").toString();
			site = recordEle.elementText("ccdd4").toString();
			InvigilationTeacher examTeacherInfo3 = new InvigilationTeacher(examTeacher, site);
			teacherInfo.addInvigilationTeacherInfoToList(examTeacherInfo3);
			// The fields after the invigilator pairs are read from the same row. Each of them must
			// also be present, or toString throws.
			teacherInfo.setMainInspectExamTeacherName(recordEle.elementText("zxkjsxm").toString());
			teacherInfo.setDeputyInspectExamTeacherName(recordEle.elementText("fxkjsxm").toString());
			teacherInfo.setTakeExamPaperPlace(recordEle.elementText("ksqjdd").toString());
			teacherInfo.setClassesName(recordEle.elementText("bjmc").toString());
			teacherInfo.setmSetCourseCollegeName(recordEle.elementText("kkxy").toString());
			teacherInfos.add(teacherInfo);
		}

		return teacherInfos;
	}
}
