/*
 * Extends user details with a bind status flag and a mac code string, with Lombok accessors.
 */
package com.weltato.biz.wisdom.user.dto;

import com.we.base.user.dto.UserDetailDto;
import lombok.Data;

@Data
public class UserDetailBindDto extends UserDetailDto {

    /**
     * 绑定状态，true已绑定 false未绑定
     */
    private boolean bindStatus;

    private String macCode;
}
