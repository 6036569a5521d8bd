// Stand-in for the platform's class type enum.
package com.we.base.common.enums;

public enum ClassTypeEnum {
    ADMINISTRATIVE_ACCESS(1, "行政班"),
    ELECTIVE_CLASS(2, "选修班");

    private final int key;
    private final String name;

    ClassTypeEnum(int key, String name) {
        this.key = key;
        this.name = name;
    }

    public int intKey() {
        return key;
    }
}
