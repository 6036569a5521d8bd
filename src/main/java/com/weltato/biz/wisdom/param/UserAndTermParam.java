/*
 * Request pairing a user id with a boxed term id that may be null.
 */
package com.weltato.biz.wisdom.param;

import lombok.Data;

@Data
public class UserAndTermParam {

    private long userId;

    private Long termId;
}
