/*
 * Grade entry with its number, display name and entry year.
 */
package com.weltato.biz.wisdom.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class GradeDto {

    private int grade;

    private String name;

    /**
     * 入学年份
     */
    private String yearClass;
}
