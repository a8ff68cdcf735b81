/*
 * Wraps one MakeMoneyRunBean together with an int marqueeType so a marquee list can hold it. The
 * no-argument constructor sets the type to 2 and leaves the record null. The other constructor
 * takes both values.
 */
package com.jaldavan.home.makemoney.bean;

public class MarqueeComplexItemEntity {

    private int marqueeType ;
    private MakeMoneyRunBean makeMoneyRunBean;

    public MarqueeComplexItemEntity() {
         marqueeType = 2;
    }

    public MarqueeComplexItemEntity(MakeMoneyRunBean makeMoneyRunBean,int marqueeType) {
        this.makeMoneyRunBean = makeMoneyRunBean;
        this.marqueeType = marqueeType;
    }

    public int getMarqueeType() {
        return marqueeType;
    }

    public void setMarqueeType(int marqueeType) {
        this.marqueeType = marqueeType;
    }

    public MakeMoneyRunBean getMakeMoneyRunBean() {
        return makeMoneyRunBean;
    }

    public void setMakeMoneyRunBean(MakeMoneyRunBean makeMoneyRunBean) {
        this.makeMoneyRunBean = makeMoneyRunBean;
    }

    @Override
    public String toString() {
        // Requires a record to be set, since it reads nickname and ore through it. For example, a
        // record with nickname A and ore 5 prints {title='A', secondTitle='5'}, while an entity
        // built with no record throws NullPointerException.
        return "{" +
                "title='" + makeMoneyRunBean.getNickname() + '\'' +
                ", secondTitle='" + makeMoneyRunBean.getOre() + '\'' +
                '}';
    }
}
