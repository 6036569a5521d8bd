/*
 * Carries a user id, name and full name, plus BaseParam's fields; id is 0 until set.
 */
package com.weltato.biz.wisdom.user.param;

import com.we.base.common.param.BaseParam;
import lombok.Data;

@Data
public class UserInfoUpdateParam extends BaseParam {

    private long id;

    private String name;

    private String fullName;
}
