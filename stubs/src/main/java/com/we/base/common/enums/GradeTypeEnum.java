// Stand-in for the platform's grade type enum.
package com.we.base.common.enums;

public enum GradeTypeEnum {
    GRADE_ONE(1, "一年级"),
    GRADE_TWO(2, "二年级"),
    GRADE_THREE(3, "三年级"),
    GRADE_FOUR(4, "四年级"),
    GRADE_FIVE(5, "五年级"),
    GRADE_SIX(6, "六年级"),
    GRADE_SEVEN(7, "初一"),
    GRADE_EIGHT(8, "初二"),
    GRADE_NINE(9, "初三"),
    GRADE_TEN(10, "高一"),
    GRADE_ELEVEN(11, "高二"),
    GRADE_TWELVE(12, "高三");

    private final int key;
    private final String name;

    GradeTypeEnum(int key, String name) {
        this.key = key;
        this.name = name;
    }

    public String value() {
        return name;
    }

    public static GradeTypeEnum getType(int key) {
        for (GradeTypeEnum e : values()) {
            if (e.key == key) {
                return e;
            }
        }
        return null;
    }
}
