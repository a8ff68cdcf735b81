/*
 * Receives a logo, a name and two description strings to display.
 */
package com.letv.android.client.commonlib.messagemodel;

public interface EmbedInterface {
    void showData(String logo, String name, String desc1, String desc2);
}
