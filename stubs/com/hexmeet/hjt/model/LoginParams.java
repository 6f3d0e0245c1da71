package com.hexmeet.hjt.model;

/**
 * Stand-in for HexMeet's LoginParams (com.hexmeet.hjt.model), written from the app's callers
 * (MainActivity.doLogin, the LoginFragment stand-in): the class code to join and the name to join as.
 */
public class LoginParams {

    private final String classCode, name;

    public LoginParams(String classCode, String name) {
        this.classCode = classCode;
        this.name = name;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getName() {
        return name;
    }
}
