/*
 * Reads real-name verification details: state, name, identity card number, age and adult flag.
 * Integers fall back to 0 and the two strings to empty when their keys are missing; all keep Java
 * defaults if the reply had no data object.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseRealNameInfo extends ResponseData {

    public int state;
    public String cname;
    public String idcard;
    public int age;
    public int adult;

    public ResponseRealNameInfo(String rawResponse) {
        super(rawResponse);
    }

    public int getState() {
        return state;
    }

    public String getCname() {
        return cname;
    }

    public String getIdcard() {
        return idcard;
    }

    public int getAge() {
        return age;
    }

    public int getAdult() {
        return adult;
    }

    @Override
    public void parseData(JSONObject obj) {

        state = obj.optInt("state");
        cname = obj.optString("cname");
        idcard = obj.optString("idcard");
        age = obj.optInt("age", 0);
        adult = obj.optInt("adult", 0);


    }

}
