/*
 * Form for adding one user or an array of users to a class.
 */
package com.weltato.biz.wisdom.user.param;

import javax.validation.constraints.DecimalMin;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserClassAddForm {
    /**
     * An absent classId stays at the primitive default 0 and fails this minimum.
     */
    @DecimalMin(value="1",message="班级id不能为空")
    private long classId;
    private long userId;
    private long[] userIds;
}
