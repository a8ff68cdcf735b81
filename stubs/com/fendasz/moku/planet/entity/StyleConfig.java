// Stand-in for the Moku task-wall SDK (com.fendasz.moku.planet): the look of the SDK's pages (kept, nothing reads it).
package com.fendasz.moku.planet.entity;

public class StyleConfig {
    private String titleText;
    private Integer titleColor;
    private Integer statusBarColor;
    private Integer titleBackColor;
    private Integer titleTextColor;
    private Integer tabBackgroundColor;
    private Integer tabIndicatorColor;
    private Integer tabTextColor;
    private Integer tabSelectedTextColor;

    public String getTitleText() { return titleText; }
    public void setTitleText(String v) { titleText = v; }
    public Integer getTitleColor() { return titleColor; }
    public void setTitleColor(Integer v) { titleColor = v; }
    public Integer getStatusBarColor() { return statusBarColor; }
    public void setStatusBarColor(Integer v) { statusBarColor = v; }
    public Integer getTitleBackColor() { return titleBackColor; }
    public void setTitleBackColor(Integer v) { titleBackColor = v; }
    public Integer getTitleTextColor() { return titleTextColor; }
    public void setTitleTextColor(Integer v) { titleTextColor = v; }
    public Integer getTabBackgroundColor() { return tabBackgroundColor; }
    public void setTabBackgroundColor(Integer v) { tabBackgroundColor = v; }
    public Integer getTabIndicatorColor() { return tabIndicatorColor; }
    public void setTabIndicatorColor(Integer v) { tabIndicatorColor = v; }
    public Integer getTabTextColor() { return tabTextColor; }
    public void setTabTextColor(Integer v) { tabTextColor = v; }
    public Integer getTabSelectedTextColor() { return tabSelectedTextColor; }
    public void setTabSelectedTextColor(Integer v) { tabSelectedTextColor = v; }
}
