/*
 * Request carrying a single user id, buildable in one constructor call.
 */
package com.weltato.biz.wisdom.param;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserIdParam {

    private long userId;
}
