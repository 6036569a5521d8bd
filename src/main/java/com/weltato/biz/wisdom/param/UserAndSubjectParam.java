/*
 * Request pairing one user id with a list of subject ids.
 */
package com.weltato.biz.wisdom.param;

import java.util.List;

import lombok.Data;

@Data
public class UserAndSubjectParam {

    private long userId;

    private List<Long> subjectId;
}
