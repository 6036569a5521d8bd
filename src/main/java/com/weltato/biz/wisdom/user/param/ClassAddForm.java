/*
 * Carries the fields for adding a class, with Bean Validation limits that apply only when a
 * validator checks the object; Lombok @Data generates the accessors, equals, hashCode and
 * toString.
 */
package com.weltato.biz.wisdom.user.param;

import com.we.base.common.param.BaseParam;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

/**
 * createrId and termId must be at least 1, and yearClass must be between 1 and 12, so a primitive
 * left at its default 0 fails; hasSchoolFlag starts true unless set.
 */
@Data
public class ClassAddForm extends BaseParam {
    /**
     * 所属学校id
     */
    private long organizationId;
    /**
     * 创建者
     */
    @DecimalMin(value = "1",message = "创建人不能为空")
    private long createrId;
    /**
     * 班级名称
     */
    @NotBlank(message = "班级名称不能为空")
    private String name;
    /**
     *  班级别名
     */
    private String alias;
    /**
     *  班级英文名称
     */
    private String englishName;
    /**
     * 班级所属产品
     */
    private int productType;
    /**
     * 班级所属学段
     */
    @DecimalMin(value = "1",message = "学段id不能为空")
    private long termId;
    /**
     * 所属科目id
     */
    private long subjectId;
    /**
     * 班级所属年级
     */
    private String grades;
    /**
     * 年级
     */
    @DecimalMin(value = "1",message = "年级不能为空")
    @DecimalMax(value = "12",message = "年级不能大于12")
    private int yearClass;
    /**
     * 班级形象图
     */
    private String image;
    /**
     * 标准班标识
     */
    private int addFlag;
    /**
     * 是否是按学校添加标准班(true是,false不是)
     */
    private boolean hasSchoolFlag = true;
}
