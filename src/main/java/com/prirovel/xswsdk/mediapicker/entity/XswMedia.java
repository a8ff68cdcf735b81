package com.prirovel.xswsdk.mediapicker.entity;

import java.io.Serializable;

/**
 * A picked picture; uri is its content uri or file path as text.
 */
public class XswMedia implements Serializable {

    public String uri;
}
