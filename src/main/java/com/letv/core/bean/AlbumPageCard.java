package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * How the half-screen player page is laid out: one block per card (its position on the page and its layouts) and the shared item layouts in generalCard.
 */
public class AlbumPageCard implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    /** One card of the page. */
    public static class AlbumPageCardBlock implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        /** Place of the card on the page, -1 when the page has no such card. */
        public int position = -1;
        /** Layout of the collapsed card. */
        public String layout;
        /** Item layout name per card style, for the collapsed card. */
        public Map<String, String> closedStyleMap = new HashMap<String, String>();
        /** Item layout names of the expanded card. */
        public String expandStyleList;
        public String expandStyleGrid;
        /** Places of operated entries inside the card. */
        public List<Integer> positionList = new ArrayList<Integer>();
    }

    /** The introduction card, with the layout of each kind of introduction. */
    public static class AlbumPageIntroCardBlock extends AlbumPageCardBlock {
        private static final long serialVersionUID = 1L;
        public String movie;
        public String teleplay;
        public String documentFilm;
        public String car;
        public String cartoon;
        public String tvShow;
        public String tvShowNoOfficial;
        public String music;
        public String sports;
        public String sportsNoColumn;
        public String paternity;
        public String joy;
        public String banFan;
        public String toipc;
        public String unknow;
    }

    /** Item layouts shared by all cards, by name. */
    public static class AlbumPageGeneralCard implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public Map<String, String> itemMap = new LinkedHashMap<String, String>();
    }

    public AlbumPageGeneralCard generalCard;
    public AlbumPageIntroCardBlock introCard;
    public AlbumPageCardBlock gridCard;
    public AlbumPageCardBlock listCard;
    public AlbumPageCardBlock periodsCard;
    public AlbumPageCardBlock relateCard;
    public AlbumPageCardBlock surroundingCard;
    public AlbumPageCardBlock vipCard;
    public AlbumPageCardBlock cmsOperateCard;
    public AlbumPageCardBlock cmsVipOperateCard;
    public AlbumPageCardBlock collection;
    public AlbumPageCardBlock daoLiu;
    public AlbumPageCardBlock huya;
    public AlbumPageCardBlock leadingFollowAlbumCard;
    public AlbumPageCardBlock leadingOriginAlbumCard;
    public AlbumPageCardBlock musicCard;
    public AlbumPageCardBlock quickBar;
    public AlbumPageCardBlock shanYin;
    public AlbumPageCardBlock shortVideo;
    public AlbumPageCardBlock starCard;
    public AlbumPageCardBlock topicAlbumCard;
    public AlbumPageCardBlock upgcCard;
    public AlbumPageCardBlock yourLikeCard;
    public AlbumPageCardBlock yunYing;
    public AlbumPageCardBlock zhangYue;
}
