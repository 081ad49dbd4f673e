package com.lenovo.a.a.message;

import android.text.TextUtils;

/**
 * Contact details for the sender of a message.
 */
public class UserInfo {
    private String avatar;
    private String address;
    private String email;
    private String name;
    private String phone;
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    /**
     * Each setter rejects null or empty text and keeps the earlier value, returning false.
     */
    public boolean setNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            return false;
        } else {
            this.nickname = nickname;
            return true;
        }
    }

    public String getEmail() {
        return email;
    }

    public boolean setEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            this.email = email;
            return true;
        }
    }

    public String getName() {
        return name;
    }

    public boolean setName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        } else {
            this.name = name;
            return true;
        }
    }

    public String getPhone() {
        return phone;
    }

    public boolean setPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            this.phone = phone;
            return true;
        }
    }

    public String getAddress() {
        return address;
    }

    public boolean setAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        } else {
            this.address = address;
            return true;
        }
    }

    /**
     * The avatar has a setter but no getter in this class.
     */
    public boolean setAvatar(String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            return false;
        } else {
            this.avatar = avatar;
            return true;
        }
    }


    // The readers of a queried message's user info (ProblemQueryCallback, TopicQueryCallback) ask
    // for the values under these names; TopicApi.syncUserInfo sends the user id as email, the user
    // name as phone, the user's email as nickname, the phone as address and the account type as name.
    public String getUserId() {
        return email;
    }

    public String getToken() {
        return phone;
    }

    public String getAppKey() {
        return nickname;
    }

    public String getLanguage() {
        return address;
    }

    public String getAppVersion() {
        return name;
    }
}
