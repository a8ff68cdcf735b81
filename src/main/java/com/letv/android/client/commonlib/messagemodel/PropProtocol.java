/*
 * Defines the gift panel used in live rooms. A host calls init with a type and context, gives it a
 * live id, chat identity and parent views, then starts the loaders for stars, props and the user
 * sending ranking. Chat messages and lifecycle calls are forwarded to it, and its popup, prop list
 * and fragment views are exposed for the host to place.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.letv.android.client.commonlib.fragement.LetvBaseFragment;
import com.letv.core.bean.ChatEntity;

public interface PropProtocol {
    void destroy();

    void startLoadStarsData();

    /**
     * Setup entry point; the type value decides which variant the panel runs as.
     */
    void init(int type, Context context);

    void onResume();

    void onPause();

    void setChatMessage(ChatEntity chatEntity);

    /**
     * 设置点赞父容器
     * @param viewGroup
     */
    void setPropEffectParent(ViewGroup viewGroup);

    void setLiveId(String liveId);

    void startLoadPropsData();

    /**
     * 加载用户送赏排行榜
     */
    void startLoadUserSendRank();

    /**
     * 设置聊天间
     * @param bottomParentView
     */
    void setBottomParentView(ViewGroup bottomParentView);

    /**
     * 展示聊天面板新手引导
     *
     * @param context
     * @param parentView
     */
    void showChatPropGuide(Context context, ViewGroup parentView);

    void setChatInfo(String uid, String nickName);

    /**
     * 获取评分弹窗View
     */
    View getStarsPopupWindow();

    /**
     * Returns the prop list view built by the implementation so the host can add it to its own
     * layout.
     */
    View getChatPropListView();

    LetvBaseFragment getFragment();
}
