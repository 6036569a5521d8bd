/*
 * Checks the offline package, the area tree and the grade list through the context held by
 * JobTest. The offline test builds a teacher with one class of two students, then reads back the
 * returned file list and, with XPath, the user.xml that assembly writes. The grade test works out
 * the expected entry year from today's date in the same way as the service under test.
 */
package com.weltato.biz.wisdom;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.*;

import com.we.base.area.dto.AreaDto;
import com.weltato.biz.wisdom.dto.GradeDto;
import com.weltato.biz.wisdom.param.WisdomOfflineParam;
import com.weltato.biz.wisdom.service.WisdomOfflineBizService;
import com.weltato.biz.wisdom.user.param.ClassAddForm;
import com.weltato.biz.wisdom.user.param.UserClassAddForm;
import com.weltato.biz.wisdom.user.service.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/** Offline package, areas, grades of a school. */
class CatalogJobsTest extends JobTest {

    /**
     * Casts an untyped list result and maps each element; a wrong element type shows up as
     * ClassCastException only when field is applied.
     */
    private static <T, R> List<R> map(Object list, Function<T, R> field) {
        @SuppressWarnings("unchecked")
        List<T> items = (List<T>) list;
        return items.stream().map(field).collect(Collectors.toList());
    }

    /**
     * Joins the text of each matched node with commas, e.g. two userId nodes holding 5 and 6 give
     * "5,6"; no match gives "".
     */
    private static String texts(Document xml, String path) throws Exception {
        NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(path, xml, XPathConstants.NODESET);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            texts.add(nodes.item(i).getTextContent());
        }
        return String.join(",", texts);
    }

    @Test
    void offlinePackageHoldsTeacherClassStudentsAndWisdomImages() throws Exception {
        long teacher = user(2), first = user(1), second = user(1);
        // The avatar is stored as a full URL, and the package keeps only its path.
        bean(UserService.class).updateAvatar(teacher, "http://files.local/wisdom/teacher-" + teacher + ".png");
        ClassAddForm form = new ClassAddForm();
        form.setCreaterId(teacher);
        form.setName("2班");
        form.setProductType(1);
        form.setTermId(2);
        form.setYearClass(8);
        long classId = bean(ClassService.class).addAndComeIn(form).getId();
        bean(UserClassOperService.class).addStudent(new UserClassAddForm(classId, 0, new long[] {first, second}));
        WisdomOfflineParam param = new WisdomOfflineParam();
        param.setUserId(teacher);

        // The answer map holds fileList, the image paths, and xmlPath, the written user.xml.
        Map<String, Object> pack = bean(WisdomOfflineBizService.class).assembly(param);
        assertEquals(asList("/wisdom/teacher-" + teacher + ".png"), pack.get("fileList"));
        File file = new File((String) pack.get("xmlPath"));
        assertEquals("user.xml", file.getName());
        Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        String teacherPath = "/userAssemly/userDetailTeacherDto/";
        assertEquals(teacher + "", texts(xml, teacherPath + "userId"));
        assertEquals("/wisdom/teacher-" + teacher + ".png", texts(xml, teacherPath + "avatar"));
        assertEquals(classId + "", texts(xml, teacherPath + "classDetailList/classDetail/id"));
        // Students appear in the order they were added.
        assertEquals(first + "," + second, texts(xml, "//classDetail/studentList/student/userId"));
        // Students without an avatar get the default path in the XML, but fileList holds only the
        // teacher's image.
        assertEquals("/avatar/default.png,/avatar/default.png", texts(xml, "//student/avatar"));
    }

    @Test
    void areasNestFromProvinceToDistrict() {
        AreaService areas = bean(AreaService.class);
        // The loaded area data has two provinces, one city under 310000, and two districts under
        // 110100.
        assertEquals(asList("110000", "310000"), map(areas.list4province(), AreaDto::getCode));
        assertEquals(asList("310100"), map(areas.list4city("310000"), AreaDto::getCode));
        assertEquals(asList("海淀区", "朝阳区"), map(areas.list4District("110100"), AreaDto::getName));
        assertEquals("徐汇区", areas.getAreaNameByCode("310104").getName());
    }

    @Test
    void gradesFollowTheSchoolsType() {
        Calendar now = Calendar.getInstance();
        // The school year starts in September, and MONTH is zero-based, hence the +1; e.g. month 5
        // of year Y gives Y-1, and month 9 gives Y.
        String entry = String.valueOf(now.get(Calendar.YEAR) - (now.get(Calendar.MONTH) + 1 < 9 ? 1 : 0));
        // School type 5 gives the three senior grades, and the first carries that entry year.
        Object grades = bean(GradeService.class).list(5);
        assertEquals(asList("高一", "高二", "高三"), map(grades, GradeDto::getName));
        assertEquals(entry, map(grades, GradeDto::getYearClass).get(0));
    }
}
