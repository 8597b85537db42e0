/*
 * Read-only item of the support list response; Jackson fills the three fields from JSON keys of
 * the same names, skips unknown keys and leaves absent ones null.
 */
package com.brarolia.gzhyw.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SupportBean {
    private String service_name;
    private String service_content;
    private String service_img_url;

    public String getService_name() {
        return service_name;
    }

    public String getService_content() {
        return service_content;
    }

    public String getService_img_url() {
        return service_img_url;
    }
}
