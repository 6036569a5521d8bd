// Stand-in for the platform's organization school type enum.
package com.we.base.organization.enums;

public enum SchoolTypeEnum {
    PRIMARY(1, "小学"),
    MIDDLE(2, "初中"),
    NINEYEAR(3, "九年一贯制"),
    HIGHSCHOOL(4, "完全中学"),
    SENIORHIGHSCHOOL(5, "高中"),
    TWELVEYEAR(6, "十二年一贯制"),
    PRIMARYSCHOOL(7, "小学教学点"),
    PROFESSIONMIDDLE(8, "职业中学");

    private final int key;
    private final String name;

    SchoolTypeEnum(int key, String name) {
        this.key = key;
        this.name = name;
    }

    public int intKey() {
        return key;
    }
}
