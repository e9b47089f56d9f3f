/*
 * Result of a login verification, holding only the user id, which is public and null until set.
 */
package com.fendaria.channel;

/**
 * 登录验证结果
 */
public class LoginVerifyResult {
    public String userID;
}
