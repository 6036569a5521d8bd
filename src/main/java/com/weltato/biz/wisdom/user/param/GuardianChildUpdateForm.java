/*
 * Holds two ids, each of which must be at least 1.
 */
package com.weltato.biz.wisdom.user.param;

import com.we.base.common.param.BaseParam;

import javax.validation.constraints.DecimalMin;

import lombok.Data;

@Data
public class GuardianChildUpdateForm extends BaseParam{
    @DecimalMin("1")
    private long MasterId;
    @DecimalMin("1")
    private long slaveId;

    /**
     * parentId is stored as MasterId.
     */
    public GuardianChildUpdateForm(long parentId, long slaveId) {
        this.MasterId = parentId;
        this.slaveId = slaveId;
    }

    public GuardianChildUpdateForm() {
    }
}
