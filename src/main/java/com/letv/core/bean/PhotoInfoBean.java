package com.letv.core.bean;

/**
 * One photo of the gallery picker.
 */
public class PhotoInfoBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String photoID;
    public String photoPath;
    public boolean isSelected;
}
