/*
 * Supplies color-font entries (smilies type 2) and lays them out into pages of lines for the
 * color-font panel. The server fetch stores the parsed list in the inherited mArrayEmojiBeans
 * field. getDataPaging instead reads the stored entries from the database and measures each with
 * an off-screen TextView, recording a width weight of 1 to 4 on the bean. It then packs the beans
 * into lines of at most four that fit the screen width, three lines to a page. ColorFontAdapter
 * later uses those weights to size each cell.
 */
package com.letv.android.client.album.smilies;

import android.view.View;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.core.BaseApplication;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.LetvUrlMaker;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.EmojiBean;
import com.letv.core.bean.EmojiBeanArray;
import com.letv.core.db.DBManager;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyNoCache;
import com.letv.core.parser.EmojiParse;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;

public class CommentColorFontDataHandler extends SmiliesDataHandler {

    @Override
    public void getSmiliesDataFromServer(final OnSmilesRequestListener onSmilesRequestListener) {

        String url = LetvUrlMaker.getSmiliesUrl(getSmiliesType());
        // Always goes to the network with no cache, and parses the reply for this handler's type.
        new LetvRequest<EmojiBeanArray>(EmojiBeanArray.class).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setUrl(url).setCache(new VolleyNoCache()).setParser(new EmojiParse(getSmiliesType())).setHttpMethod(VolleyRequest.HttpRequestMethod.GET).setCallback(new SimpleResponse<EmojiBeanArray>() {

            @Override
            public void onNetworkResponse(VolleyRequest<EmojiBeanArray> request, EmojiBeanArray result, DataHull hull, VolleyResponse.NetworkResponseState state) {
                // The result is kept only when a listener was passed and the request succeeded;
                // any other state with a listener reports onFailed.
                if (onSmilesRequestListener != null && state == VolleyResponse.NetworkResponseState.SUCCESS) {
                    mArrayEmojiBeans = result;
                    onSmilesRequestListener.onSuccess();
                } else if (onSmilesRequestListener != null && state != VolleyResponse.NetworkResponseState.SUCCESS) {
                    onSmilesRequestListener.onFailed();
                }
            }
        }).add();
    }

    @Override
    public ArrayList<EmojiBean> getSmiliesDataFromDB() {
        return DBManager.getInstance().getEmojiHandler().getAllEmoji(getSmiliesType());
    }

    @Override
    public ArrayList<ArrayList<ArrayList<EmojiBean>>> getDataPaging() {
        ArrayList<EmojiBean> arrayEmojiBeans = getSmiliesDataFromDB();
        if (BaseTypeUtils.isListEmpty(arrayEmojiBeans)) {
            return null;
        }
        ArrayList<ArrayList<ArrayList<EmojiBean>>> array = new ArrayList<ArrayList<ArrayList<EmojiBean>>>();
        int screenWidth = UIsUtils.getScreenWidth();
        ArrayList<ArrayList<EmojiBean>> arrayForPages = new ArrayList<ArrayList<EmojiBean>>();
        ArrayList<EmojiBean> arrayForLines = new ArrayList<EmojiBean>();
        arrayForPages.add(arrayForLines);
        array.add(arrayForPages);
        // width and lineCount track the current line; pageCount counts the lines added to the
        // current page after its first, so a new page starts after the third line.
        int width = 0;
        int lineCount = 0;
        int pageCount = 0;
        TextView targetTextView = getTargetTextView();
        for (int k = 0; k < arrayEmojiBeans.size(); k++) {
            EmojiBean emojiBean = arrayEmojiBeans.get(k);
            int measureWidth = getTargetMeasureWidth(targetTextView, emojiBean);
            width += measureWidth;
            lineCount++;
            // A bean joins the line while the summed widths stay within the screen and the line
            // holds at most four beans; a first bean wider than the screen still gets the line.
            // Example on a 1080px screen: weights 1, 2, 1 give 270+540+270 = 1080 and stay
            // together, while a further 270px bean makes 1350 and starts the next line.
            if (width <= screenWidth && lineCount <= oneLineMaxCount || (lineCount == 1 && width > screenWidth)) {
                arrayForLines.add(emojiBean);
            } else {
                pageCount++;
                if (pageCount >= onePageLine) {
                    arrayForPages = new ArrayList<ArrayList<EmojiBean>>();
                    array.add(arrayForPages);
                    pageCount = 0;
                }
                arrayForLines = new ArrayList<EmojiBean>();
                arrayForPages.add(arrayForLines);
                arrayForLines.add(emojiBean);
                width = measureWidth;
                lineCount = 1;
            }
        }
        // Returns null when the first line of the first page is empty, so callers get either null
        // or a result with content at the front.
        ArrayList<EmojiBean> temp = array.get(0).get(0);
        if (temp.size() > 0) {
            return array;
        } else {
            return null;
        }
    }

    private TextView getTargetTextView() {
        View targetView = UIsUtils.inflate(BaseApplication.getInstance(), R.layout.color_font_item_layout, null);
        return (TextView) targetView.findViewById(R.id.color_font_item_text_view);
    }

    /**
     * Sets the bean's colorFontWeight as a side effect and returns the width of the quarter-screen
     * step the text falls under. On a 1080px screen, text measuring 300px is under 540, so it gets
     * weight 2 and 540 is returned; text of 810px or more gets weight 4 and the full screen width.
     * Null input returns 0 and leaves the bean untouched.
     */
    private int getTargetMeasureWidth(TextView targetView, EmojiBean emojiBean) {
        if (targetView == null || emojiBean == null) {
            return 0;
        }
        String emoji = emojiBean.emoji;
        LogInfo.log("smiliesdebug", "targetView: " + targetView+ "     str: " + emoji);
        targetView.setText(emoji);
        // Measuring with an unspecified size gives the text's natural width.
        targetView.measure(0, 0);
        int textTotalWidth = targetView.getMeasuredWidth();
        int width = UIsUtils.getScreenWidth();
        if (textTotalWidth < (width / 4.0f)) {
            emojiBean.colorFontWeight = 1;
            width = (int) (width / 4.0f);
        } else if (textTotalWidth < (width / 2.0f)) {
            emojiBean.colorFontWeight = 2;
            width = (int) (width / 2.0f);
        } else if (textTotalWidth < (width / 4.0f * 3)) {
            emojiBean.colorFontWeight = 3;
            width = (int) (width / 4.0f * 3);
        } else {
            emojiBean.colorFontWeight = 4;
        }
        return width;
    }

    private static final int pading = UIsUtils.dipToPx(10);

    @Override
    public int getOnePageCount() {
        return 0;
    }

    @Override
    public int getSmiliesType() {
        return 2;
    }

    private static final int onePageLine = 3;

    private static final int oneLineMaxCount = 4;
}
