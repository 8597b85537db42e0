/*
 * Read-only login data that Jackson fills from same-named JSON keys, skipping unknown ones; both
 * VIP flags arrive as strings rather than booleans, and absent keys stay null.
 */
package com.brarolia.gzhyw.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo {
    private String token;
    private String userId;
    private String is_vip;
    private String dk_is_vip;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getDk_is_vip() {
        return dk_is_vip;
    }
}
