/*
 * Form naming one user to remove from one class; both ids must be at least 1, so an unset
 * primitive 0 fails validation.
 */
package com.weltato.biz.wisdom.user.param;

import javax.validation.constraints.DecimalMin;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 班级成员删除
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserClassDeleteForm {
    @DecimalMin(value="1",message="班级id不能为空")
    private long classId;
    @DecimalMin(value="1",message="用户id不能为空")
    private long userId;
}
