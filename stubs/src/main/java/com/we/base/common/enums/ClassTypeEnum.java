// Stand-in for the platform's class type enum.
package com.we.base.common.enums;

public enum ClassTypeEnum {
    ADMINISTRATIVE_ACCESS(1), ELECTIVE_CLASS(2);

    private final int key;

    ClassTypeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
