/*
 * Holds one ad response: the app and ad ids, a return code and source, tracking URLs, an optional
 * stored JSON string and a list of AdEntity items, each with optional nested EsEntity groups of
 * URLs with a delay. Apart from the BaseBean marker it is a plain mutable bean with no checks.
 * SytNativeUnifiedADData reads the notice, click and error URLs from it when the SDK ad is
 * exposed, clicked or fails.
 */
package adsdk.dw.com.bean;

import java.util.List;

public class AdBean implements BaseBean {

    private String appid;
    private String adoptionid;
    private String noticeurl;
    /**
     * Passed to DaoHttp.reportUrl unchanged when the SDK reports a click on the bound ad.
     */
    private String clkurl;
    /**
     * SytNativeUnifiedADData appends "&errorCode=" plus the SDK code, so this value is expected to
     * already carry a query part; for example "X" with code 123 becomes "X&errorCode=123".
     */
    private String errurl;
    private String showurl;
    /**
     * Unset int fields such as res and source read as 0, since no constructor sets them.
     */
    private int res;
    private int source;
    private String jsonS;
    /**
     * Stays null until setAd is called; getAd returns the same list object, so callers see and
     * share later changes to it.
     */
    private List<AdEntity> ad;

    public String getJsonS() {
        return jsonS;
    }

    public String getShowurl() {
        return showurl;
    }

    public void setShowurl(String showurl) {
        this.showurl = showurl;
    }

    public String getErrurl() {
        return errurl;
    }

    public void setErrurl(String errurl) {
        this.errurl = errurl;
    }

    public void setJsonS(String jsonS) {
        this.jsonS = jsonS;
    }

    public String getAdoptionid() {
        return adoptionid;
    }

    public void setAdoptionid(String adoptionid) {
        this.adoptionid = adoptionid;
    }

    /**
     * 应用ID
     */
    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * 点击上报链接
     */
    public String getClkurl() {
        return clkurl;
    }

    public void setClkurl(String clkurl) {
        this.clkurl = clkurl;
    }

    /**
     * 曝光链接
     */
    public String getNoticeurl() {
        return noticeurl;
    }

    /**
     * The exposure callback in SytNativeUnifiedADData passes this value to DaoHttp.reportUrl, even
     * when no app listener is registered.
     */
    public void setNoticeurl(String noticeurl) {
        this.noticeurl = noticeurl;
    }


    /**
     * 返回码
     */
    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }


    /**
     * ad来源
     */
    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public List<AdEntity> getAd() {
        return ad;
    }

    public void setAd(List<AdEntity> ad) {
        this.ad = ad;
    }


    /**
     * One ad item; string and list fields stay null and int flags stay 0 until their setters run.
     */
    public static class AdEntity {
        private boolean auto;

        private String ati;

        private String adIcon;
        private String adLogo;

        private String al;
        private List<String> ec;
        private List<String> api;
        private List<EsEntity> es;
        private int ishttps;
        private int supportdeeplink;//是否支持使用deeplink

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        /**
         * Declared after its accessors but it is an ordinary field like the others.
         */
        private String subtitle;

        public String getAdIcon() {
            return adIcon;
        }

        public void setAdIcon(String adIcon) {
            this.adIcon = adIcon;
        }

        public String getAdLogo() {
            return adLogo;
        }

        public void setAdLogo(String adLogo) {
            this.adLogo = adLogo;
        }


        /**
         * 是否主动行为
         */
        public boolean isAuto() {
            return auto;
        }

        public void setAuto(boolean auto) {
            this.auto = auto;
        }

        /**
         * 标题
         */
        public String getAti() {
            return ati;
        }

        public void setAti(String ati) {
            this.ati = ati;
        }


        public String getAl() {
            return al;
        }

        public void setAl(String al) {
            this.al = al;
        }

        public int getIshttps() {
            return ishttps;
        }

        public void setIshttps(int ishttps) {
            this.ishttps = ishttps;
        }


        /**
         * The accessor pair is spelled getSupportDeeplink and setSupportDeeplink while the field
         * is all lowercase; the int is returned unchanged, so callers decide which values mean
         * support.
         */
        public int getSupportDeeplink() {
            return supportdeeplink;
        }

        public void setSupportDeeplink(int supportdeeplink) {
            this.supportdeeplink = supportdeeplink;
        }


        public List<String> getApi() {
            return api;
        }

        public void setApi(List<String> api) {
            this.api = api;
        }

        public List<String> getEc() {
            return ec;
        }

        public void setEc(List<String> ec) {
            this.ec = ec;
        }

        public List<EsEntity> getEs() {
            return es;
        }

        public void setEs(List<EsEntity> es) {
            this.es = es;
        }

        /**
         * Pairs a list of URLs with one delayTime value; delayTime reads as 0 and urls as null
         * until they are set.
         */
        public static class EsEntity {
            private int delayTime;
            private List<String> urls;

            public List<String> getUrls() {
                return urls;
            }

            public void setUrls(List<String> urls) {
                this.urls = urls;
            }

            public int getDelayTime() {
                return delayTime;
            }

            public void setDelayTime(int delayTime) {
                this.delayTime = delayTime;
            }
        }
    }
}
