/*
 * Wraps a list of user ids, which stays null until set.
 */
package com.weltato.biz.wisdom.user.param;

import java.util.List;

import lombok.Data;

@Data
public class UserDetailListParam {

    private List<Long> userIds;
}
