package com.mitaro.huibenbox.bean;

/**
 * 用户的第三方绑定信息（代码里没有读取的字段）
 */
public class UserBindBean extends BaseBean {
}
