// Stand-in for the platform's relation type enum.
package com.we.base.common.enums;

public enum RelationTypeEnum {
    USER(1), TERM(2);

    private final int key;

    RelationTypeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
