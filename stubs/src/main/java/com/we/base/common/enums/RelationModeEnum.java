// Stand-in for the platform's relation mode enum.
package com.we.base.common.enums;

public enum RelationModeEnum {
    POSITIVE(1, "正向");

    private final int key;
    private final String name;

    RelationModeEnum(int key, String name) {
        this.key = key;
        this.name = name;
    }

    public int intKey() {
        return key;
    }
}
