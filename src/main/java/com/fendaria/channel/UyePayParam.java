/*
 * Plain holder for the pay arguments that Channel.Pay passes to the agent.
 */
package com.fendaria.channel;

public class UyePayParam {
    public String orderID;
    public String itemName;
    public int itemID;
    public String bundle;//充值档次
    public int money;
    public String zoneID;//分区id
    public String jsonData;
}
