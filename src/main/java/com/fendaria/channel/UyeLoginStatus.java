/*
 * The two outcomes of a channel login that UyeChanLoginCallback reports.
 */
package com.fendaria.channel;

public enum UyeLoginStatus {
    Success,
    Failed
}
