package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;

/**
 * A task type tab on the task board: its id goes to the list request.
 */
public class MakeMoneyTaskTypeBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
