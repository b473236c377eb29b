package com.sytatra.tiku.ubb.renderer;

/**
 * Link text: an FText that also carries its target url.
 */
public class FUrl extends FText {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
