package com.cytatec.game.login;

import com.cytatec.game.bean.UserBean;

/**
 * Holds the current user in one shared instance, where null means no user is logged in.
 */
public final class UserSession {
    public static final UserSession instance = new UserSession();
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
