/*
 * Holds the version check response that VersionCheckPresenter parses; Jackson fills the four
 * string fields from same-named keys and ignores unknown keys, so an omitted field stays null.
 */
package com.brarolia.gzhyw.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionInfo {
    private String newversion;
    private String updtype;
    private String updinfo;
    private String updurl;

    public String getNewversion() {
        return newversion;
    }

    public String getUpdtype() {
        return updtype;
    }

    public String getUpdinfo() {
        return updinfo;
    }

    public String getUpdurl() {
        return updurl;
    }
}
