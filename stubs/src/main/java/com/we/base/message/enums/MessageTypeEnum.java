// Stand-in for the platform's message type enum.
package com.we.base.message.enums;

public enum MessageTypeEnum {
    DELETE_CLASS("DELETE_CLASS", "解散班级");

    private final String key;
    private final String name;

    MessageTypeEnum(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String key() {
        return key;
    }
}
