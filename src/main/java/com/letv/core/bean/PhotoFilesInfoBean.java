/*
 * Names one gallery folder and keeps the list of its photos behind a getter and a setter.
 */
package com.letv.core.bean;

import java.util.ArrayList;

/**
 * A photo folder of the gallery picker.
 */
public class PhotoFilesInfoBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String name;
    private ArrayList<PhotoInfoBean> photo = new ArrayList<PhotoInfoBean>();

    public ArrayList<PhotoInfoBean> getPhoto() {
        return photo;
    }

    /**
     * Stores the passed reference itself, so a null argument makes getPhoto return null, and later
     * changes to the passed list show here.
     */
    public void setPhoto(ArrayList<PhotoInfoBean> photo) {
        this.photo = photo;
    }
}
