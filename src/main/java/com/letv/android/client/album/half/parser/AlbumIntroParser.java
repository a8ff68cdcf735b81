/*
 * Builds an Intro from up to three sections of the reply, each bound to a bean by Gson from its
 * own JSON text. The introduction takes one more step: four of its fields are folded into a type
 * code by BaseIntroductionBean.toIntroductionType, and kind turns that code into the bean class
 * that Gson fills. A section the reply leaves out leaves its field null, so readers of Intro must
 * check each field.
 */
package com.letv.android.client.album.half.parser;

import com.google.gson.Gson;
import com.letv.core.bean.BaseIntroductionBean;
import com.letv.core.bean.CarBean;
import com.letv.core.bean.CartoonBean;
import com.letv.core.bean.DocumentFilmBean;
import com.letv.core.bean.JoyBean;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.bean.MoveBean;
import com.letv.core.bean.MusicBean;
import com.letv.core.bean.PaternityBean;
import com.letv.core.bean.QuickBarInfoBean;
import com.letv.core.bean.SportsBean;
import com.letv.core.bean.SportsNoColumnBean;
import com.letv.core.bean.TeleplayBean;
import com.letv.core.bean.TitleBarInfoBean;
import com.letv.core.bean.TvShowBean;
import com.letv.core.bean.TvShowNoOfficialBean;
import com.letv.core.bean.BanFanBean;
import com.letv.core.parser.LetvMobileParser;

import org.json.JSONObject;

/**
 * Reads what the half screen's head shows for the playing video: {"introduction":{name,cid,...,up,upClicked},
 * "titleBar":{user_id,user_name,user_picture,isFollow} (a video with an uploader), "quickBar":{upNum,upClicked}}.
 * The introduction is read into the bean of its kind (BaseIntroductionBean.toIntroductionType), as the
 * introduction card lays it out.
 */
public class AlbumIntroParser extends LetvMobileParser<AlbumIntroParser.Intro> {

    public static class Intro implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public BaseIntroductionBean introduction;
        public TitleBarInfoBean titleBar;
        public QuickBarInfoBean quickBar;
    }

    @Override
    protected Intro parse(JSONObject data) {
        Gson gson = new Gson();
        Intro intro = new Intro();
        JSONObject o = getJSONObject(data, "introduction");
        if (o != null) {
            // optInt falls back to 0 for a missing key, so an introduction without cid still gets
            // a type code instead of failing.
            int type = BaseIntroductionBean.toIntroductionType(o.optInt("cid"), o.optInt("varietyShow"), o.optString("videoType"), o.optInt("isHomemade"));
            // Gson reads from text, so the org.json object is written back to a string first. The
            // field's declared type stays BaseIntroductionBean, whatever subclass comes back.
            intro.introduction = gson.fromJson(o.toString(), kind(type));
        }
        o = getJSONObject(data, "titleBar");
        intro.titleBar = o == null ? null : gson.fromJson(o.toString(), TitleBarInfoBean.class);
        o = getJSONObject(data, "quickBar");
        intro.quickBar = o == null ? null : gson.fromJson(o.toString(), QuickBarInfoBean.class);
        return intro;
    }

    /**
     * Maps a type code to the introduction bean that holds its fields. Several codes can share one
     * class: for example, 14000 and 30001 both give CarBean.
     */
    private static Class<? extends BaseIntroductionBean> kind(int type) {
        switch (type) {
            case 1000: case 1000000: return MoveBean.class;
            case 2000: return TeleplayBean.class;
            case 16000: return DocumentFilmBean.class;
            case 14000: case 14001: case 20000: case 20001: case 22000: case 22001: case 23000: case 23001: case 30000: case 30001:
                return CarBean.class;
            case 5000: return CartoonBean.class;
            case 11000: return TvShowBean.class;
            case 11001: return TvShowNoOfficialBean.class;
            case 9000: return MusicBean.class;
            case 4000: return SportsBean.class;
            case 4001: return SportsNoColumnBean.class;
            case 34000: case 34001: return PaternityBean.class;
            case 3000: case 3001: return JoyBean.class;
            case 35000: return BanFanBean.class;
            // A code not listed here, such as 7000, still parses, but only into the base class.
            // Gson then drops any JSON fields that only a subclass would declare.
            default: return BaseIntroductionBean.class;
        }
    }
}
