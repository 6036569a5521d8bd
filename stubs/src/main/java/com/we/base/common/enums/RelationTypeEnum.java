// Stand-in for the platform's relation type enum.
package com.we.base.common.enums;

public enum RelationTypeEnum {
    USER(1, "用户"),
    TERM(2, "学段");

    private final int key;
    private final String name;

    RelationTypeEnum(int key, String name) {
        this.key = key;
        this.name = name;
    }

    public int intKey() {
        return key;
    }
}
