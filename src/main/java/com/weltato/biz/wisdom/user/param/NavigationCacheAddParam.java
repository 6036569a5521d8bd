/*
 * Carries the fields for adding a navigation cache entry: a cache type, term, subject and edition
 * ids, and two codes.
 */
package com.weltato.biz.wisdom.user.param;

import com.we.base.common.param.BaseParam;

import javax.validation.constraints.DecimalMin;

import lombok.Data;

/**
 * The numeric fields must be at least 1 when validated, so leaving any of them at 0 fails;
 * chapterCode has no constraint.
 */
@Data
public class NavigationCacheAddParam extends BaseParam {
    /**
     * 缓存类型
     */
    @DecimalMin(value = "1",message = "缓存类型不能为空")
    private int type;
    /**
     * 学段id
     */
    @DecimalMin(value = "1",message = "缓存类型不能为空")
    private long termId;
    /**
     * 科目id
     */
    @DecimalMin(value = "1",message = "科目id不能为空")
    private long subjectId;
    /**
     * 教材id
     */
    @DecimalMin(value = "1",message = "教材id不能为空")
    private long editionId;

    /**
     * 导航code
     */
    @DecimalMin(value = "1",message = "教材导航code不能为空")
    private String navigationCode;

    /**
     * 导航对应的章节点id
     */
    private String  chapterCode;

}
