// Stand-in for the platform's class add param.
package com.we.base.classes.param;

import com.we.base.common.param.BaseParam;
import lombok.Data;

@Data
public class ClassAddParam extends BaseParam {
    private long organizationId;
    private long createrId;
    private String name;
    private String alias;
    private String englishName;
    private int productType;
    private long termId;
    private long subjectId;
    private String grades;
    private int yearClass;
    private String image;
    private long appId;
}
