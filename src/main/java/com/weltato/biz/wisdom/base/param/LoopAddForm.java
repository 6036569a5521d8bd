/*
 * Carries the fields for adding an entry; Lombok @Data generates getters, setters, equals,
 * hashCode and toString.
 */
package com.weltato.biz.wisdom.base.param;

import lombok.Data;

/**
 * 轮播图添加参数
 */
@Data
public class LoopAddForm {

    private String title;
    private String imagePath;
    private String hyperlink;
    private String scope;
    /**
     * As a primitive long, an omitted scope id reads as 0.
     */
    private long scopeId;
    private String displayStatus;
    private long createrId;
}
