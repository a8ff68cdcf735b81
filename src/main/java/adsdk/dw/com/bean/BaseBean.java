package adsdk.dw.com.bean;

/** Marker for the beans the SDK's parsers build. */
public interface BaseBean {
}
