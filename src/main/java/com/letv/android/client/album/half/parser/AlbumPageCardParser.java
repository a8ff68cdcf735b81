/*
 * Turns the page-card reply into one AlbumPageCard in which generalCard and every card block are
 * always present, whether or not the reply has them. block fills each card from its own object,
 * and the introduction card is then read a second time for its per-kind layouts. Layouts are kept
 * as JSON text: layout returns whatever sits under a key as a string, so a nested object and a
 * string holding the same JSON both end up as text.
 */
package com.letv.android.client.album.half.parser;

import com.letv.core.bean.AlbumPageCard;
import com.letv.core.parser.LetvMobileParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads the half screen's page-card layout, {"generalCard":{"itemMap":{name:layout}},
 * "<card>":{"position":n,"layout":layout,"closedStyleMap":{style:item},"expandStyleList":item,
 * "expandStyleGrid":item,"positionList":[n]},...}; a layout is a LayoutParser layout (JSON, as an
 * object or a string). Cards the reply leaves out keep position -1.
 */
public class AlbumPageCardParser extends LetvMobileParser<AlbumPageCard> {

    @Override
    protected AlbumPageCard parse(JSONObject data) {
        AlbumPageCard card = new AlbumPageCard();
        // generalCard is created before the loop so it is never null, even when generalCard or its
        // itemMap is missing and the map stays empty.
        card.generalCard = new AlbumPageCard.AlbumPageGeneralCard();
        JSONObject general = getJSONObject(data, "generalCard");
        JSONObject items = general == null ? null : general.optJSONObject("itemMap");
        if (items != null) {
            for (Iterator<String> it = items.keys(); it.hasNext(); ) {
                String name = it.next();
                card.generalCard.itemMap.put(name, layout(items, name));
            }
        }
        // Each call passes in a fresh block, and block returns it unchanged when the card's object
        // is missing.
        card.introCard = block(getJSONObject(data, "introCard"), new AlbumPageCard.AlbumPageIntroCardBlock());
        card.gridCard = block(getJSONObject(data, "gridCard"), new AlbumPageCard.AlbumPageCardBlock());
        card.listCard = block(getJSONObject(data, "listCard"), new AlbumPageCard.AlbumPageCardBlock());
        card.periodsCard = block(getJSONObject(data, "periodsCard"), new AlbumPageCard.AlbumPageCardBlock());
        card.relateCard = block(getJSONObject(data, "relateCard"), new AlbumPageCard.AlbumPageCardBlock());
        card.surroundingCard = block(getJSONObject(data, "surroundingCard"), new AlbumPageCard.AlbumPageCardBlock());
        card.cmsOperateCard = block(getJSONObject(data, "cmsOperateCard"), new AlbumPageCard.AlbumPageCardBlock());
        card.cmsVipOperateCard = block(getJSONObject(data, "cmsVipOperateCard"), new AlbumPageCard.AlbumPageCardBlock());
        card.collection = block(getJSONObject(data, "collection"), new AlbumPageCard.AlbumPageCardBlock());
        card.starCard = block(getJSONObject(data, "starCard"), new AlbumPageCard.AlbumPageCardBlock());
        card.quickBar = block(getJSONObject(data, "quickBar"), new AlbumPageCard.AlbumPageCardBlock()); // dashboard part
        card.upgcCard = block(getJSONObject(data, "upgcCard"), new AlbumPageCard.AlbumPageCardBlock());
        card.shortVideo = block(getJSONObject(data, "shortVideo"), new AlbumPageCard.AlbumPageCardBlock());
        JSONObject intro = getJSONObject(data, "introCard"); // the introduction's layout of each kind
        if (intro != null) {
            // i is the same block already stored in card.introCard, so these layouts land beside
            // its position and styles.
            AlbumPageCard.AlbumPageIntroCardBlock i = card.introCard;
            i.movie = layout(intro, "movie"); i.teleplay = layout(intro, "teleplay"); i.documentFilm = layout(intro, "documentFilm");
            i.car = layout(intro, "car"); i.cartoon = layout(intro, "cartoon"); i.tvShow = layout(intro, "tvShow");
            i.tvShowNoOfficial = layout(intro, "tvShowNoOfficial"); i.music = layout(intro, "music"); i.sports = layout(intro, "sports");
            i.sportsNoColumn = layout(intro, "sportsNoColumn"); i.paternity = layout(intro, "paternity"); i.joy = layout(intro, "joy");
            i.banFan = layout(intro, "banFan"); i.toipc = layout(intro, "toipc"); i.unknow = layout(intro, "unknow");
        }
        return card;
    }

    /**
     * Fills block from o and returns it. The generic type lets the intro card come back as its own
     * subclass without a cast. A card that is present but has no position key also gets -1.
     */
    private static <B extends AlbumPageCard.AlbumPageCardBlock> B block(JSONObject o, B block) {
        if (o == null) {
            return block;
        }
        block.position = o.optInt("position", -1);
        block.layout = layout(o, "layout");
        // The null fallback keeps a missing style as null rather than text, so callers can tell an
        // absent style from a present one.
        block.expandStyleList = o.optString("expandStyleList", null);
        block.expandStyleGrid = o.optString("expandStyleGrid", null);
        JSONObject styles = o.optJSONObject("closedStyleMap");
        if (styles != null) {
            for (Iterator<String> it = styles.keys(); it.hasNext(); ) {
                String style = it.next();
                // optString turns a non-string value into its text, so {"a":3} stores "3" under a.
                block.closedStyleMap.put(style, styles.optString(style));
            }
        }
        JSONArray positions = o.optJSONArray("positionList");
        for (int i = 0; positions != null && i < positions.length(); i++) {
            // optInt gives 0 for an entry that is not a number, so [2,"x",5] is stored as 2, 0, 5
            // and the list keeps the reply's length.
            block.positionList.add(positions.optInt(i));
        }
        return block;
    }

    /**
     * A missing key gives null. Otherwise toString gives the text: a JSONObject prints as JSON and
     * a string stays as it is.
     */
    private static String layout(JSONObject o, String name) {
        Object value = o.opt(name);
        return value == null ? null : value.toString();
    }
}
