// Stand-in for the platform's application type enum.
package com.we.base.application.enums;

public enum ApplicationTypeEnum {
    USER(1, "用户"),
    GRADE(2, "班级");

    private final int key;
    private final String name;

    ApplicationTypeEnum(int key, String name) {
        this.key = key;
        this.name = name;
    }

    public int intKey() {
        return key;
    }
}
