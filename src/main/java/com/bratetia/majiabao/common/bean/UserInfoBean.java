/*
 * Player data read from the API reply; every field is a String, age and sex included, and the card
 * adds the suffix itself (21 shows as 21岁).
 */
package com.bratetia.majiabao.common.bean;

/**
 * A player's card; sex "1" is a man.
 */
public class UserInfoBean {
    private String uid;
    private String nickname;
    private String avatar;
    private String age;
    private String sex;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }
}
