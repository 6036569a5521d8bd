/*
 * Builds the grade list for a school from its school type, pairing each grade number with its
 * display value and the year that grade's pupils entered. list loads the organization and hands
 * its school type to getGradeList, which picks a grade range and fills it through createGrade.
 */
package com.weltato.biz.wisdom.user.service;

import com.weltato.biz.wisdom.dto.GradeDto;
import com.we.base.common.enums.GradeTypeEnum;
import com.we.base.common.enums.SchoolTypeEnum;
import com.we.base.organization.dto.OrganizationDto;
import com.we.base.organization.service.IOrganizationBaseService;
import com.we.core.common.util.CollectionUtil;

import java.util.Calendar;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * GradeService
 */
@Service
public class GradeService {

	@Autowired
	private IOrganizationBaseService organizationBaseService;


	/**
	 * 根据学校类型列出该学校的年级列表
	 */
	public Object list(long schoolId) {
		
		OrganizationDto organizationDto = organizationBaseService.get(schoolId);
		
		return getGradeList(organizationDto.getSchoolType());
 
	}

	/**
	 * 根据学校类型生成年级列表
	 * @param schoolType
	 * @return
	 */
	public static List<GradeDto> getGradeList(int schoolType){
		List<GradeDto> list = CollectionUtil.list();
		
		// Enum values without their own case get grades 1 to 12.
		switch (SchoolTypeEnum.getType(schoolType)) {
		case PRIMARY_SCHOOL:
			createGrade(list, 1, 6);
			break;
		case JUNIOR_MIDDLE_SCHOOL:
			createGrade(list, 7, 9);
			break;
		case NINE_YEAR_SCHOOL:
			createGrade(list, 1, 9);
			break;
		case COMPLETE_MIDDLE_SCHOOL:
			createGrade(list, 7, 12);
			break;
		case SENIOR_HIGH_SCHOOL:
			createGrade(list, 10, 12);
			break;
		case TWELVE_YEAR_SCHOOL:
			createGrade(list, 1, 12);
			break;

		default:
			createGrade(list, 1, 12);
			break;
		}

		return list;
		
	}


	private static void createGrade(List<GradeDto> list, int start, int end) {
		
		Calendar cale = Calendar.getInstance();
		int year = cale.get(Calendar.YEAR);
		// Before September the school year is taken as the previous one; for example, in March
		// 2024 the year becomes 2023.
		int month = cale.get(Calendar.MONTH) + 1;
		/** 开学季节，都按照9月为准.  */
		if (month < 9) {
			year--;
		}
		int yearClass = year;
		for (int i = start; i <= end; i++) {
			// The entry year restarts at grades 1, 7 and 10, so each stage counts down separately.
			// For example, grades 7–12 in October 2023 give 2023, 2022, 2021, 2023, 2022, 2021.
			if (i == 1 || i == 7 || i == 10) {
				yearClass = year;
			}
			
			list.add(new GradeDto(i, GradeTypeEnum.getType(i).value(), String.valueOf(yearClass)));
			yearClass--;
		}
	}
	
	
	
}
