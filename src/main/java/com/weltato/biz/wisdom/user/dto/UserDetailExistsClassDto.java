/*
 * User detail data extended with one boolean flag, existStatus, which Lombok @Data gives accessors
 * and which is false until set.
 */
package com.weltato.biz.wisdom.user.dto;

import com.we.base.user.dto.UserDetailDto;
import lombok.Data;

@Data
public class UserDetailExistsClassDto extends UserDetailDto {

    /**
     * 是否已在班级中
     */
    private boolean existStatus;
}
