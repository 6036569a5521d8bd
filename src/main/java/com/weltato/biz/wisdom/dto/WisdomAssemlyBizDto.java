/*
 * Serializable wrapper holding a single teacher detail object, set via Lombok.
 */
package com.weltato.biz.wisdom.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class WisdomAssemlyBizDto implements Serializable {

    private UserDetailTeacherDto userDetailTeacherDto;

}
