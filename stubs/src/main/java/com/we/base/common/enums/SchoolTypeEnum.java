// Stand-in for the platform's school type enum.
package com.we.base.common.enums;

public enum SchoolTypeEnum {
    PRIMARY_SCHOOL(1, "小学"),
    JUNIOR_MIDDLE_SCHOOL(2, "初级中学"),
    NINE_YEAR_SCHOOL(3, "九年一贯制学校"),
    COMPLETE_MIDDLE_SCHOOL(4, "完全中学"),
    SENIOR_HIGH_SCHOOL(5, "高级中学"),
    TWELVE_YEAR_SCHOOL(6, "十二年一贯制学校");

    private final int key;
    private final String name;

    SchoolTypeEnum(int key, String name) {
        this.key = key;
        this.name = name;
    }

    public int intKey() {
        return key;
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
