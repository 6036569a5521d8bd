/*
 * Converts between a school grade and an entry year using the current date, with a September
 * school-year cutover, then shifts the result by 6 or 9 for the CZ and GZ terms of TermTypeEnum.
 * The term-aware methods read the calendar and delegate to the plain year and month overloads; a
 * term id matching none of the three keys raises an exception.
 */
package com.weltato.biz.wisdom.util;

import com.we.base.common.enums.TermTypeEnum;
import com.we.core.common.util.ExceptionUtil;

import java.util.Calendar;

public class GradeCalculateUtil {

    /**
     * 根据学段和年级计算入学年份
     * @param termId 学段
     * @param gradeAndClass 年级
     * @return 入学年份
     */
    public static int getComeYear(long termId,int gradeAndClass){

        Calendar cale = Calendar.getInstance();
        int year = cale.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added before comparing against 9 for September.
        int month=cale.get(Calendar.MONTH)+1;
        int grade=GradeCalculateUtil.getComeYear(year,month,gradeAndClass);
        if(termId==TermTypeEnum.XX.getIntKey()){
            //学段1不做偏移
        }else if(termId==TermTypeEnum.CZ.getIntKey()){
            grade+=6;
        }else if(termId==TermTypeEnum.GZ.getIntKey()){
            grade+=9;
        }else {
            throw ExceptionUtil.pEx("学段信息不正确");
        }
        return grade;
    }


    /**
     * 根据学段和入学年份计算年级，入学年份无法解析时按去年入学计算
     * @param termId 学段
     * @param grades 入学年份
     * @return 计算年纪
     */
    public static int getYearClass(long termId,String grades){
        Calendar cale = Calendar.getInstance();
        int year = cale.get(Calendar.YEAR);
        int month=cale.get(Calendar.MONTH)+1;
        int gradeInt = 0;
        try {
           gradeInt = Integer.parseInt(grades);
        }catch (Exception e){
            // An unparseable or null entry year is treated as last year, which gives grade 1
            // before September and grade 2 from September on.
            gradeInt = year-1;
        }
        int grade=GradeCalculateUtil.getYearClass(year,month,gradeInt);
        if(termId==TermTypeEnum.XX.getIntKey()){
            //学段1不做偏移
        }else if(termId==TermTypeEnum.CZ.getIntKey()){
            grade+=6;
        }else if(termId==TermTypeEnum.GZ.getIntKey()){
            grade+=9;
        }else {
            throw ExceptionUtil.pEx("学段信息不正确");
        }
        return grade;
    }




    public static int getYearClass(int year, int month, int comeYear) {
        int result=year-comeYear;

        // 9月起算新学年
        if (month>=9){
            result++;
        }
        return result;
    }


    /**
     * @param year 当前年
     * @param month 当前月
     * @param grade 年级
     * @return 入学年份
     */

    public static int getComeYear(int year, int month, int grade) {
        // Example: grade 3 in October of year Y gives Y-3+1 = Y-2, while in May it gives Y-3.
        int result=year-grade;
        if (month>=9){
            result++;
        }
        return result;
    }

    /**
     * Prints the result for term id 2 and grade 9 at the current date.
     */
    public static void main(String[] args) {
        int result=GradeCalculateUtil.getComeYear(2L,9);
        System.out.println(result);
    }
}
