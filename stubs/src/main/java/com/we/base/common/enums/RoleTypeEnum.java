// Stand-in for the platform's role type enum.
package com.we.base.common.enums;

public enum RoleTypeEnum {
    STUDENT(1, "学生"),
    TEACHER(2, "老师"),
    PARENT(3, "家长");

    private final int key;
    private final String name;

    RoleTypeEnum(int key, String name) {
        this.key = key;
        this.name = name;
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
