// Stand-in for the platform's enum helpers: finds a constant by its intKey().
package com.we.core.common.util;

public class EnumUtil {

    public static <E extends Enum<E>> E get(Class<E> type, int key) {
        try {
            for (E e : type.getEnumConstants()) {
                if ((Integer) type.getMethod("intKey").invoke(e) == key) {
                    return e;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type + " has no intKey()", e);
        }
        return null;
    }
}
