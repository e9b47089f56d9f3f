/*
 * Payment result from a channel: a success flag, a message and extra data.
 */
package com.fendaria.channel;

public class UyePayInfo {
    public boolean success;
    public String msg;
    public String extData;
}
