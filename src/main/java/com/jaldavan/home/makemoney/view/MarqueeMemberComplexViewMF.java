/*
 * Builds one horizontal row for each member marquee entry: an 18dp avatar view and then a
 * single-line text, padded from the avatar by a third of its size. With a bean, the avatar loads
 * as a circle from the bean's image, and the text says the member opened membership, adding the
 * ore in colour when it is known. Without a bean, the row shows the default picture and a fixed
 * invitation line. The avatar view is added in both cases.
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
import com.jaldavan.home.makemoney.bean.MakeMoneyMemberMarqeeBean;
import com.jaldavan.home.makemoney.bean.MarqueeMemberComplexItemEntity;

/**
 * Lines of the VIP and strategy pages' marquee: a member's avatar, name and what was earned.
 */
public class MarqueeMemberComplexViewMF extends MarqueeFactory<LinearLayout, MarqueeMemberComplexItemEntity> {

    public MarqueeMemberComplexViewMF(Context context) {
        super(context);
    }

    @Override
    public LinearLayout generateMarqueeItemView(MarqueeMemberComplexItemEntity data) {
        LinearLayout line = new LinearLayout(mContext);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        MakeMoneyMemberMarqeeBean bean = data.getMakeMoneyMemberMarqeeBean();
        // 18dp in pixels, for example 54 at density 3.0, which gives 18px of text padding.
        int size = (int) (mContext.getResources().getDisplayMetrics().density * 18);
        ImageView avatar = new ImageView(mContext);
        line.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(mContext);
        text.setSingleLine();
        text.setPadding(size / 3, 0, 0, 0);
        if (bean != null) {
            ImgLoader.INSTANCE.showCircleImg(bean.getImg(), avatar, R.drawable.common_dorteto_defualt_pic);
            // A null ore drops the whole earned clause, so the word "null" never appears in the
            // line.
            String earned = bean.getOre() == null ? "" : " 获得<font color='#FF3A00'>" + bean.getOre() + "</font>";
            text.setText(Html.fromHtml(bean.getNick_name() + " 开通了会员" + earned));
        } else {
            avatar.setImageResource(R.drawable.common_dorteto_defualt_pic);
            text.setText("开通会员 做任务赚更多");
        }
        line.addView(text);
        return line;
    }
}
