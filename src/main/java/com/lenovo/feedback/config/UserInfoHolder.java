/*
 * Keeps one current UserInfo in memory; setUserInfo ignores null and reports whether it stored,
 * and clearUserInfo empties the slot.
 */
package com.lenovo.feedback.config;

import com.lenovo.a.a.message.UserInfo;

public class UserInfoHolder {
    private UserInfo userInfo;

    public UserInfoHolder()
    {
    }

    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    public boolean setUserInfo(UserInfo ui)
    {
    	boolean result=false;
        if (ui != null){
        	userInfo = ui;
        	result = true;
        }
        return result;
    }

    public void clearUserInfo()
    {
        userInfo = null;
    }
}
