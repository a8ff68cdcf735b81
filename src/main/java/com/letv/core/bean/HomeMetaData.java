package com.letv.core.bean;

/**
 * One operated (CMS) item: a video, album, web page or banner the editors place on a page.
 */
public class HomeMetaData implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String id;
    public long vid;
    public long pid;
    public int cid;
    public int at;
    public String nameCn;
    public String subTitle;
    public String remark;
    public String score;
    public String url;
    public String webViewUrl;
    public String mobilePic;
    public String pic169;
    public String pic400_250;

    public VideoBean convertToVideoBean() {
        VideoBean bean = new VideoBean();
        bean.vid = vid;
        bean.pid = pid;
        bean.cid = cid;
        bean.nameCn = nameCn;
        bean.subTitle = subTitle;
        bean.pic320_200 = pic400_250;
        return bean;
    }
}
