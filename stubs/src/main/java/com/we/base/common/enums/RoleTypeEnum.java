// Stand-in for the platform's role type enum.
package com.we.base.common.enums;

public enum RoleTypeEnum {
    STUDENT(1), TEACHER(2), PARENT(3);

    private final int key;

    RoleTypeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }

    public static RoleTypeEnum getType(int key) {
        for (RoleTypeEnum e : values()) {
            if (e.key == key) {
                return e;
            }
        }
        return null;
    }
}
