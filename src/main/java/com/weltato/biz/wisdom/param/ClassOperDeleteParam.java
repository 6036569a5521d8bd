/*
 * Class id and user id pair; primitive longs default to 0.
 */
package com.weltato.biz.wisdom.param;

import lombok.Data;

@Data
public class ClassOperDeleteParam {

    private long classId;

    private long userId;

}
