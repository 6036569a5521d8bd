// Stand-in for the sign-in client: the current user of this thread, set by the caller.
package com.we.sso.client.util;

import com.we.base.user.dto.UserDto;

public class SessionLocal {

    private static final ThreadLocal<UserDto> USER = new ThreadLocal<>();

    public static UserDto getUser() {
        return USER.get();
    }

    public static void setUser(UserDto user) {
        USER.set(user);
    }
}
