/*
 * Saved login name and password plus a map of music push modes, converted to and from JSON with
 * Gson.
 */
package com.tordavia.home.homeengine.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

public class UserInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final int PUSHMODE_ONE_PLAY = 0X00;
    public static final int PUSHMODE_ONE_LOOP_PLAY = 0X01;
    public static final int PUSHMODE_ORDER_PLAY = 0X02;
    public static final int PUSHMODE_RANDOM_PLAY = 0X03;
    public static final int PUSHMODE_LOOP_PLAY = 0X04;

    public String m_save_user_name;
    public String m_save_user_passwd;
    public HashMap<String, Integer> m_Musicpushmode = new HashMap<String, Integer>();

    /**
     * Non-static inner class, so each instance needs an enclosing UserInfoBean.
     */
    public class Mediapushmode implements Serializable {
        private static final long serialVersionUID = 1L;
        public String roomname;
        public int mode;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * When Gson yields null, such as for null input, a new default bean is returned, so callers
     * never get null. Malformed JSON still throws from Gson.
     */
    public static UserInfoBean fromJson(String json) {
        Gson gson = new Gson();
        UserInfoBean m_UserInfoBean = gson.fromJson(json, UserInfoBean.class);
        if (m_UserInfoBean != null)
            return m_UserInfoBean;
        else {
            return new UserInfoBean();
        }
    }

}
