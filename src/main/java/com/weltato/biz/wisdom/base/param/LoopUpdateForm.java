/*
 * Carries the add fields plus the id of the entry to change, with Lombok @Data accessors.
 */
package com.weltato.biz.wisdom.base.param;

import lombok.Data;

@Data
public class LoopUpdateForm {

    /**
     * As a primitive long, an omitted id reads as 0.
     */
    private long id;
    private String title;
    private String imagePath;
    private String hyperlink;
    private String scope;
    private long scopeId;
    private String displayStatus;
    private long createrId;
}
