/*
 * Wraps one MakeMoneyMemberMarqeeBean so a marquee list can hold it. The only constructor takes
 * the bean, and the setter can replace it later.
 */
package com.jaldavan.home.makemoney.bean;

public class MarqueeMemberComplexItemEntity {

    private MakeMoneyMemberMarqeeBean makeMoneyMemberMarqeeBean;

    public MarqueeMemberComplexItemEntity(MakeMoneyMemberMarqeeBean makeMoneyMemberMarqeeBean) {
        this.makeMoneyMemberMarqeeBean = makeMoneyMemberMarqeeBean;
    }

    public MakeMoneyMemberMarqeeBean getMakeMoneyMemberMarqeeBean() {
        return makeMoneyMemberMarqeeBean;
    }

    public void setMakeMoneyMemberMarqeeBean(MakeMoneyMemberMarqeeBean makeMoneyMemberMarqeeBean) {
        this.makeMoneyMemberMarqeeBean = makeMoneyMemberMarqeeBean;
    }

    @Override
    public String toString() {
        // Reads img and nick_name from the wrapped bean, so the bean must be non-null. The image
        // string appears as title and the name as secondTitle, for example {title='P',
        // secondTitle='N'}.
        return "{" +
                "title='" + makeMoneyMemberMarqeeBean.getImg() + '\'' +
                ", secondTitle='" + makeMoneyMemberMarqeeBean.getNick_name() + '\'' +
                '}';
    }
}
