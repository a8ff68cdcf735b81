/*
 * Gathers the values for one earning home screen: balances kept as strings, an int limit, one
 * dialog payload, picture strings and three lists of typed child beans. Callers fill it through
 * setters and read it back through getters. Nothing is derived or validated here, so every list
 * and object reference stays null until set and may also be empty.
 */
package com.jaldavan.home.makemoney.bean;

import java.io.Serializable;
import java.util.List;

public class MakeMoneyMainBean implements Serializable {
    /**
     * Amounts are stored as String, so any arithmetic or comparison needs the caller to parse
     * them; a null or unparseable value passes through this class untouched.
     */
    private String ores;//赚取O币
    private String wallet_money;//钱袋
    private int leworklimit;//乐赚次数
    /**
     * Despite its count-like name, this field holds a whole MakeMoneyVipDialogBean rather than a
     * number.
     */
    private MakeMoneyVipDialogBean open_count;//开宝箱弹出框数据
    private String vipOpenPic;//开通会员宝箱弹出框
    private String yesterdayOre;//昨日O币
    /**
     * Each list setter stores the caller's reference as given, so later changes to that list show
     * through the matching getter.
     */
    private List<MakeMoneyTaskSourceBean> zai_xian_zuan_qian;//任务来源,在线赚钱列表
    private List<MakeMoneyTaskTypeBean> taskType;//任务类型列表
    private List<MakeMoneyVipOpenPicBean> vipOpenPics;//完成宝箱弹出框

    public String getOres() {
        return ores;
    }

    public void setOres(String ores) {
        this.ores = ores;
    }

    public String getWallet_money() {
        return wallet_money;
    }

    public void setWallet_money(String wallet_money) {
        this.wallet_money = wallet_money;
    }

    public int getLeworklimit() {
        return leworklimit;
    }

    public void setLeworklimit(int leworklimit) {
        this.leworklimit = leworklimit;
    }

    public MakeMoneyVipDialogBean getOpen_count() {
        return open_count;
    }

    public void setOpen_count(MakeMoneyVipDialogBean open_count) {
        this.open_count = open_count;
    }

    public List<MakeMoneyTaskSourceBean> getZai_xian_zuan_qian() {
        return zai_xian_zuan_qian;
    }

    public void setZai_xian_zuan_qian(List<MakeMoneyTaskSourceBean> zai_xian_zuan_qian) {
        this.zai_xian_zuan_qian = zai_xian_zuan_qian;
    }

    public String getVipOpenPic() {
        return vipOpenPic;
    }

    public void setVipOpenPic(String vipOpenPic) {
        this.vipOpenPic = vipOpenPic;
    }

    public String getYesterdayOre() {
        return yesterdayOre;
    }

    public void setYesterdayOre(String yesterdayOre) {
        this.yesterdayOre = yesterdayOre;
    }

    public List<MakeMoneyTaskTypeBean> getTaskType() {
        return taskType;
    }

    public void setTaskType(List<MakeMoneyTaskTypeBean> taskType) {
        this.taskType = taskType;
    }

    public List<MakeMoneyVipOpenPicBean> getVipOpenPics() {
        return vipOpenPics;
    }

    public void setVipOpenPics(List<MakeMoneyVipOpenPicBean> vipOpenPics) {
        this.vipOpenPics = vipOpenPics;
    }
}
