/*
 * Builds one horizontal row for each marquee entry given to the marquee library's factory. Entries
 * of type 0 or 1 that carry a run bean get an 18dp circular avatar loaded through ImgLoader and a
 * single-line HTML text, with the ore amount coloured and an optional time-since suffix. Every
 * other entry gets only the fixed invitation text. The type chooses the verb, earning ore or
 * withdrawing.
 */
package com.jaldavan.home.makemoney.view;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.jaldavan.common.utils.ImgLoader;
import com.jaldavan.home.R;
import com.jaldavan.home.makemoney.bean.MakeMoneyRunBean;
import com.jaldavan.home.makemoney.bean.MarqueeComplexItemEntity;

/**
 * Lines of the task board's marquee: type 0 someone earned ore, type 1 someone withdrew, any
 * other type (an entry without data) the board's invitation line.
 */
public class MarqueeComplexViewMF extends MarqueeFactory<LinearLayout, MarqueeComplexItemEntity> {

    public MarqueeComplexViewMF(Context context) {
        super(context);
    }

    @Override
    public LinearLayout generateMarqueeItemView(MarqueeComplexItemEntity data) {
        LinearLayout line = new LinearLayout(mContext);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        MakeMoneyRunBean run = data.getMakeMoneyRunBean();
        TextView text = new TextView(mContext);
        text.setSingleLine();
        if (run != null && (data.getMarqueeType() == 0 || data.getMarqueeType() == 1)) {
            // density * 18 converts 18dp to pixels, for example 54px at density 3.0; a third of
            // that, 18px, pads the text away from the avatar.
            int size = (int) (mContext.getResources().getDisplayMetrics().density * 18);
            ImageView avatar = new ImageView(mContext);
            line.addView(avatar, new LinearLayout.LayoutParams(size, size));
            ImgLoader.INSTANCE.showCircleImg(run.getAvatar(), avatar, R.drawable.common_dorteto_defualt_pic);
            String verb = data.getMarqueeType() == 0 ? " 完成任务获得 " : " 成功提现 ";
            // fromHtml lets only the ore amount be coloured, and a null time_from_now adds nothing
            // instead of the text "null".
            text.setText(Html.fromHtml(run.getNickname() + verb + "<font color='#FF3A00'>" + run.getOre() + "</font> "
                    + (run.getTime_from_now() == null ? "" : run.getTime_from_now())));
            text.setPadding(size / 3, 0, 0, 0);
        } else {
            // No avatar view is added on this branch, so the row holds only the text.
            text.setText("做任务 赚矿石 可提现");
        }
        line.addView(text);
        return line;
    }
}
