// Stand-in for the platform's class teacher data type (its caller only counts the list).
package com.we.biz.user.dto;

public class ClassTeacherDto {
}
