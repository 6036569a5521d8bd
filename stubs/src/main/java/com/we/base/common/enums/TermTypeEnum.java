// Stand-in for the platform's term type enum.
package com.we.base.common.enums;

public enum TermTypeEnum {
    XX(1, "小学"),
    CZ(2, "初中"),
    GZ(3, "高中");

    private final int key;
    private final String name;

    TermTypeEnum(int key, String name) {
        this.key = key;
        this.name = name;
    }

    public int getIntKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public static TermTypeEnum getEnumWithKey(int key) {
        for (TermTypeEnum e : values()) {
            if (e.key == key) {
                return e;
            }
        }
        return null;
    }
}
