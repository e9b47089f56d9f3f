/*
 * Login details from a channel: user id, token and extra data, all public fields.
 */
package com.fendaria.channel;

public class UyeLoginInfo {
    public String userID;
    public String token;
    public String extData;

    public String toString() {
        // Formats as "userID:%s token:%s extData:%s", so an unset field prints as null.
        return String.format("userID:%s token:%s extData:%s", userID, token, extData);
    }
}
