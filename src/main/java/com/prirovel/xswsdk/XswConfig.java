package com.prirovel.xswsdk;

/**
 * Settings of the task wall screens; the title shows in XswActivity's top bar.
 */
public class XswConfig {

    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
