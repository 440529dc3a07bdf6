package com.dratatix.heb.zhidabustravel.model.json;

/**
 * The newer version: force "1" must be installed, "0" may be; link is where the apk is.
 */
public class JsonCheckVersionData {
    private String force;
    private String link;

    public String getForce() {
        return force;
    }

    public String getLink() {
        return link;
    }
}
