// Stand-in for the platform's exception helpers: builds unchecked exceptions and checks values.
package com.we.core.common.util;

import com.we.core.common.exception.BusinessException;
import com.we.core.common.exception.ParamException;

public class ExceptionUtil {

    public static BusinessException bEx(String message) {
        return new BusinessException(message);
    }

    public static ParamException pEx(String message) {
        return new ParamException(message, null);
    }

    public static ParamException pEx(String message, Throwable cause) {
        return new ParamException(message, cause);
    }

    public static void checkEmpty(Object value, String message) {
        if (Util.isEmpty(value)) {
            throw pEx(message);
        }
    }

    public static void checkId(long id, String message) {
        if (id <= 0) {
            throw pEx(message);
        }
    }
}
