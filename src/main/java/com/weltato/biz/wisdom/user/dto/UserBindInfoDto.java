/*
 * Serializable pairing of a phone-use flag with a list of bind entries, with Lombok-generated
 * accessors.
 */
package com.weltato.biz.wisdom.user.dto;

import com.we.biz.user.dto.BindDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class UserBindInfoDto implements Serializable {

    private boolean phoneUseStatus;

    private List<BindDto> bindDtos;
}
