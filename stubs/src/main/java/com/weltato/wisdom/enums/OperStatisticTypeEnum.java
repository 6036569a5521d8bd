// Stand-in for the platform's operation statistic type enum.
package com.weltato.wisdom.enums;

public enum OperStatisticTypeEnum {
    EDIT_NAME(1), EDIT_FULLNAME(2), EDIT_USER_SCHOOL(3);

    private final int key;

    OperStatisticTypeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
