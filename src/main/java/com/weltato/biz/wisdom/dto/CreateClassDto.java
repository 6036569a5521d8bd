/*
 * Class record plus a success flag and integer add status; Lombok generates accessors and
 * constructors.
 */
package com.weltato.biz.wisdom.dto;

import com.we.base.classes.dto.ClassDto;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class CreateClassDto extends ClassDto {

    private boolean createSuccess;

    private int addStatus;

}
