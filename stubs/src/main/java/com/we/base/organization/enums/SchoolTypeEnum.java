// Stand-in for the platform's organization school type enum.
package com.we.base.organization.enums;

public enum SchoolTypeEnum {
    PRIMARY(1),
    MIDDLE(2),
    NINEYEAR(3),
    HIGHSCHOOL(4),
    SENIORHIGHSCHOOL(5),
    TWELVEYEAR(6),
    PRIMARYSCHOOL(7),
    PROFESSIONMIDDLE(8);

    private final int key;

    SchoolTypeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
