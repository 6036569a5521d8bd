// Stand-in for the platform's application type enum.
package com.we.base.application.enums;

public enum ApplicationTypeEnum {
    USER(1), GRADE(2);

    private final int key;

    ApplicationTypeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
