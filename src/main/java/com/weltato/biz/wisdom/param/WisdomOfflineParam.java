/*
 * Request holding the id of the user whose offline package is assembled.
 */
package com.weltato.biz.wisdom.param;

import lombok.Data;

@Data
public class WisdomOfflineParam {

    private long userId;
}
