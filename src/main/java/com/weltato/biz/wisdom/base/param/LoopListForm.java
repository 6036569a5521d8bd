/*
 * Holds one listed entry: the add fields plus display order, app id, timestamps and a delete flag,
 * with Lombok @Data accessors.
 */
package com.weltato.biz.wisdom.base.param;

import java.util.Date;

import lombok.Data;

@Data
public class LoopListForm {

    private String title;
    private String imagePath;
    private String hyperlink;
    private String scope;
    private long scopeId;
    private String displayStatus;
    private int displayOrder;
    private long appId;
    private long createrId;
    private Date createTime;
    private Date updateTime;
    /**
     * For this boolean field, Lombok names the getter isDelete.
     */
    private boolean delete;
}
