/*
 * Checks GradeCalculateUtil's conversions between grade and entry year, GradeService's grade lists
 * per school type, and the avatar URLs that WisdomOfflineBizService cuts from XML. Because the
 * school year turns in September, most expected values are built from today's date through YEAR
 * and TURN.
 */
package com.weltato.biz.wisdom.util;

import com.weltato.biz.wisdom.dto.GradeDto;
import com.weltato.biz.wisdom.service.WisdomOfflineBizService;
import com.weltato.biz.wisdom.user.service.GradeService;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Entry year and grade by stage, the grade list by school type, and the avatar paths cut from the offline XML. */
class GradeRulesTest {

    private static final Calendar NOW = Calendar.getInstance();
    private static final int YEAR = NOW.get(Calendar.YEAR);
    /**
     * Calendar.MONTH counts from 0, so TURN is 1 from September to December; October gives 9 + 1 =
     * 10, which is at least 9.
     */
    private static final int TURN = NOW.get(Calendar.MONTH) + 1 >= 9 ? 1 : 0;

    @Test
    void entryYearAndGradeTurnInSeptember() {
        // The arguments are year, month and grade. A first grader in September 2024 entered in
        // 2024, but one in August 2024 entered in 2023.
        assertEquals(2024, GradeCalculateUtil.getComeYear(2024, 9, 1));
        assertEquals(2023, GradeCalculateUtil.getComeYear(2024, 8, 1));
        // 2024 - 2022 = 2, plus 1 after the September turn, so October gives grade 3 and May gives
        // grade 2.
        assertEquals(3, GradeCalculateUtil.getYearClass(2024, 10, 2022));
        assertEquals(2, GradeCalculateUtil.getYearClass(2024, 5, 2022));
    }

    @Test
    void stagesShiftBothWaysAndUnknownStageThrows() {
        // Grades run from 1 to 12 across the stages, and the entry year is for the stage: grade 8
        // in October 2024 gives 2024 - 8 + 1 + 6 = 2023.
        assertEquals(YEAR - 3 + TURN, GradeCalculateUtil.getComeYear(1L, 3));
        assertEquals(YEAR - 8 + TURN + 6, GradeCalculateUtil.getComeYear(2L, 8));
        assertEquals(YEAR - 11 + TURN + 9, GradeCalculateUtil.getComeYear(3L, 11));
        // Grades 4, 7 and 10, one per stage, must come back unchanged after conversion to an entry
        // year and back.
        for (long term = 1; term <= 3; term++) {
            int grade = (int) (term * 3 + 1);
            String entry = String.valueOf(GradeCalculateUtil.getComeYear(term, grade));
            assertEquals(grade, GradeCalculateUtil.getYearClass(term, entry));
        }
        // A non-numeric year does not throw; stage 1 then gives 1 + TURN.
        assertEquals(1 + TURN, GradeCalculateUtil.getYearClass(1L, "not a year"));
        assertThrows(RuntimeException.class, () -> GradeCalculateUtil.getComeYear(4L, 1));
        assertThrows(RuntimeException.class, () -> GradeCalculateUtil.getYearClass(0L, "2020"));
    }

    @Test
    void gradeListFollowsSchoolType() {
        // Entry year of today's first grade, for example 2024 in October 2024.
        int start = YEAR - 1 + TURN;
        assertGrades(1, start, 1, 2, 3, 4, 5, 6);
        assertGrades(2, start, 7, 8, 9);
        assertGrades(3, start, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertGrades(4, start, 7, 8, 9, 10, 11, 12);
        assertGrades(5, start, 10, 11, 12);
        assertGrades(6, start, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
        // The year restarts with each stage. In October 2024, grade 6 has 2019, grades 7 and 10
        // have 2024, and grade 12 has 2022.
        List<GradeDto> twelve = GradeService.getGradeList(6);
        assertEquals(String.valueOf(start - 5), twelve.get(5).getYearClass());
        assertEquals(String.valueOf(start), twelve.get(6).getYearClass());
        assertEquals(String.valueOf(start), twelve.get(9).getYearClass());
        assertEquals(String.valueOf(start - 2), twelve.get(11).getYearClass());
        assertTrue(twelve.stream().allMatch(g -> g.getName() != null));
    }

    private void assertGrades(int schoolType, int start, Integer... grades) {
        List<GradeDto> list = GradeService.getGradeList(schoolType);
        assertEquals(Arrays.asList(grades), list.stream().map(GradeDto::getGrade).collect(Collectors.toList()));
        assertEquals(String.valueOf(start), list.get(0).getYearClass());
    }

    @Test
    void avatarPathsAreCutFromXml() {
        // Filled avatars give their text, and an empty <avatar/> gives itself. Results come in
        // document order, and nested avatars are included.
        String xml = "<teacher><avatar>http://f/wisdom/a.png</avatar><student><avatar/></student>"
                + "<student><avatar>http://f/avatar/b.png</avatar></student><name>x</name></teacher>";
        assertEquals(Arrays.asList("http://f/wisdom/a.png", "<avatar/>", "http://f/avatar/b.png"),
                WisdomOfflineBizService.interceptXmlPath(xml));
        assertTrue(WisdomOfflineBizService.interceptXmlPath("<name>x</name>").isEmpty());
    }
}
