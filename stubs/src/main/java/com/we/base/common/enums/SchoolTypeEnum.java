// Stand-in for the platform's school type enum.
package com.we.base.common.enums;

public enum SchoolTypeEnum {
    PRIMARY_SCHOOL(1),
    JUNIOR_MIDDLE_SCHOOL(2),
    NINE_YEAR_SCHOOL(3),
    COMPLETE_MIDDLE_SCHOOL(4),
    SENIOR_HIGH_SCHOOL(5),
    TWELVE_YEAR_SCHOOL(6);

    private final int key;

    SchoolTypeEnum(int key) {
        this.key = key;
    }

    public static SchoolTypeEnum getType(int key) {
        for (SchoolTypeEnum e : values()) {
            if (e.key == key) {
                return e;
            }
        }
        return null;
    }
}
