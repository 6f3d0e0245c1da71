/*
 * Process-wide mutable state read and written by every screen: the logged-in user and the chosen
 * baby. getIP builds each request URL from a fixed server prefix, the given path and a fixed
 * suffix of version and signature parameters.
 */
package com.mitaro.huibenbox.util;

import com.mitaro.huibenbox.bean.BabyBean;
import com.mitaro.huibenbox.bean.UserBean;

/**
 * 全局状态：登录用户、当前宝贝，以及接口地址
 */
public class Constant {
    /** 服务器地址，与代码里写死的接口地址相同 */
    private static final String IP = "http://admin.picturebook.example/hbAdmin/";
    /** 每个接口地址末尾的版本与签名参数 */
    private static final String SIGN = "&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN";

    public static UserBean user;
    public static BabyBean baby;
    /** 正在上传头像的宝贝id */
    public static String updateBabyId;
    public static String CurrentBabyID;

    /**
     * 没有登录用户（游客）
     */
    public static boolean isEmpty() {
        return user == null;
    }

    /**
     * 接口地址：服务器地址 + path（如 "domain?do=getMainImg"） + 版本签名参数
     */
    public static String getIP(String path) {
        // The path must already hold its own "?" query, because the suffix starts with "&".
        return IP + path + SIGN;
    }
}
