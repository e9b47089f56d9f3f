/*
 * Role data parsed from the game's JSON. ParseFromJson requires the name, level, zone and userid
 * keys and throws JSONException if any is missing or mistyped.
 */
package com.fendaria.channel;

import org.json.JSONException;
import org.json.JSONObject;

public class UyeRoleInfo {
    public String name;
    public int level;
    public String zone;
    public String userid;

    public void ParseFromJson( String jsonData ) throws JSONException{
        JSONObject json= new JSONObject(jsonData);
        name = json.getString("name");
        level = json.getInt("level");
        zone = json.getString("zone");
        userid = json.getString("userid");
    }
}
