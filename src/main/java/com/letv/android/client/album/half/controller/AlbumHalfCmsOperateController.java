/*
 * Keeps a reusable pool of recycler cards for CMS operation slots on the half-screen page. setData
 * chooses the vip or the normal operate-card config by isVip. It grows the pool to that config's
 * position count, resets every controller's controllerPosition to -1, then gives the i-th bean and
 * the i-th configured position to the i-th controller. The inner CmsItemController takes its rows,
 * style and layout from the bean and the card. It reports clicks and exposure under "h33", and on
 * binding it reads the outer mIsVip and fragment.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.android.client.commonlib.utils.UIControllerUtils;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.HomeMetaData;
import com.letv.core.bean.VideoBean;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * cms运营卡片控制类
 */
public class AlbumHalfCmsOperateController {

    protected AlbumHalfFragment mFragment;
    protected Context mContext;
    private AlbumPlayer mPlayer;
    /**
     * Only ever grows; controllers are reused across setData calls, and any beyond the current
     * slot count keep position -1.
     */
    private final List<CmsItemController> mCacheControllers = new ArrayList<>();
    private boolean mIsVip;

    public AlbumHalfCmsOperateController(Context context, AlbumHalfFragment fragment,
                                         AlbumPlayer player) {
        mContext = context;
        mFragment = fragment;
        mPlayer = player;
    }

    /**
     * setData:设置数据源
     *
     * @param positionArray 数据源
     */
    public void setData(AlbumCardList.CardArrayList<AlbumCardList.CmsOperateCardBean> positionArray, AlbumPageCard card, boolean isVip) {
        mIsVip = isVip;
        // Example: positions [3, 7] with a single bean gives controller 0 position 3 and leaves
        // controller 1 at -1.
        List<Integer> positionArr = (isVip ? card.cmsVipOperateCard : card.cmsOperateCard).positionList;
        int length = positionArr.size();
        while (mCacheControllers.size() < length) {
            mCacheControllers.add(new CmsItemController(mContext, mFragment, mPlayer));
        }
        // 将所有坑置为无效
        for (CmsItemController controller : mCacheControllers) {
            controller.controllerPosition = -1;
        }
        // 检查数据是否有效
        if (BaseTypeUtils.isListEmpty(positionArray)) {
            return;
        }
        for (int i = 0; i < length; i++) {
            int controllerPosition = positionArr.get(i);
            // When bean is null the controller keeps the -1 from the reset, so that slot is
            // skipped for this data.
            AlbumCardList.CmsOperateCardBean bean = BaseTypeUtils.getElementFromList(positionArray, i);
            if (bean != null) {
                // get(i) is in range because the loop above grew the pool to at least length.
                mCacheControllers.get(i).setData(bean, card, controllerPosition);
            }
        }
    }

    public List<CmsItemController> getCacheControllers() {
        return mCacheControllers;
    }

    private class CmsItemController extends
            AlbumHalfRecyclerViewController<HomeMetaData, AlbumHalfBaseController.AlbumCardViewHolder> {

        /**
         * An empty video list returns before controllerPosition is written, so the -1 set by the
         * outer setData stands.
         */
        public void setData(AlbumCardList.CmsOperateCardBean bean, AlbumPageCard card, int controllerPosition) {
            List<HomeMetaData> mData = bean.videoList;
            if (BaseTypeUtils.isListEmpty(mData)) {
                return;
            }
            this.mList = mData;
            this.controllerPosition = controllerPosition;
            // 卡片样式
            String cardStyle = StringUtils.getString(bean.cardStyle, (AlbumHalfCmsOperateController.this.mIsVip ? "313" : "136"));
            // 配置
            setCardParams(bean.cardRows, cardStyle, bean.blockName);
            // 设置卡片样式
            setLayoutParams(card, AlbumHalfCmsOperateController.this.mIsVip ? card.cmsVipOperateCard : card.cmsOperateCard, mData.size());
        }

        public CmsItemController(Context context, AlbumHalfFragment fragment, AlbumPlayer player) {
            super(context, fragment, player);
        }

        @Override
        public AlbumHalfBaseController.AlbumCardViewHolder createCardItemHolder(LayoutParser parser, String id) {
            return new AlbumHalfBaseController.AlbumCardViewHolder(mContext, parser, id);
        }

        @Override
        protected void onClickItem(HomeMetaData value, int position) {
            // position + 1 reports a 1-based index.
            statistics(true, "h33", position + 1, getTitle(), null, false, true);
            // 卡片点击跳转
            UIControllerUtils.gotoActivity(mContext, value, position, 25);
            // After the jump the expanded view is closed, and any pending exposure is reported
            // only if one was shown. The flag and viewed vid/pid sets are then cleared so the next
            // display counts from scratch.
            mHalfFragment.closeExpand();
            if (mHasStatisticsShow) {
                mHalfFragment.statisticsCardExposure();
            }
            mHasStatisticsShow = false;
            mViewedVidSet.clear();
            mViewedPidSet.clear();
        }

        @Override
        public void statisticsCardExposure() {
            statisticsCard("19", "h33");
        }

        @Override
        public void statisticsCardExpandMore() {
            statistics(true, "h33", 0, getTitle(), null, false, false);
        }

        @Override
        public void onBindParentItemView(View parentItemView) {
            super.onBindParentItemView(parentItemView);
            // 根据当前视频是否vip
            if (!AlbumHalfCmsOperateController.this.mIsVip) {
                return;
            }
            VideoBean vb = AlbumHalfCmsOperateController.this.mFragment.getCurrPlayingVideo();
            if (vb == null) {
                return;
            }
            if (parentItemView instanceof ViewGroup) {
                // Every child is shown when the current video needs payment and hidden otherwise;
                // with no current video nothing is changed.
                for (int i = 0, count = ((ViewGroup) parentItemView).getChildCount(); i < count; i++) {
                    ((ViewGroup) parentItemView).getChildAt(i).setVisibility(vb.needPay() ? View.VISIBLE : View.GONE);
                }
            }
        }

        @Override
        public void onBindClosedCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<AlbumHalfBaseController.AlbumCardViewHolder> holder, HomeMetaData data, int position) {
            VideoBean video = data.convertToVideoBean();
            // 转换VideoBean
            AlbumHalfBaseController.AlbumCardViewHolder h = holder.mCardHolder;
            // The grid-on-expand layout forces the 3:4 picture height; views without layout params
            // are left as they are.
            if (isGridOnExpand() && h.imageFrame.getLayoutParams() != null) {
                h.imageFrame.getLayoutParams().height = AlbumHalfBaseController.PIC3X4Params.HEIGHT;
            }
            boolean expandTitleOn = isGridOnExpand();
            // Style "484" always turns the title on in the closed card, even when isGridOnExpand()
            // is false.
            if ("484".equals(mCardStyle)) {
                expandTitleOn = true;
            }
            mHalfFragment.getCommonInfoSetter().setCloseData(video, h, isHorizontalOnClose(), expandTitleOn, 1);
        }

        @Override
        public void onBindExpandCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<AlbumHalfBaseController.AlbumCardViewHolder> holder, HomeMetaData data, int position, int selfViewPosition) {
            VideoBean video = data.convertToVideoBean();
            // 转换VideoBean
            AlbumHalfBaseController.AlbumCardViewHolder h = holder.mCardHolder;
            if (isGridOnExpand() && h.imageFrame.getLayoutParams() != null) {
                h.imageFrame.getLayoutParams().height = AlbumHalfBaseController.PIC3X4Params.HEIGHT;
            }
            mHalfFragment.getCommonInfoSetter().setExpandData(video, h, isGridOnExpand(), 1);
        }

        @Override
        protected void configCloseRecyclerView() {
            super.configCloseRecyclerView();
            // The 8dp side padding is applied only to style "484", after the superclass has
            // configured the view.
            final int padding = UIsUtils.dipToPx(8);
            if (mCloseRecyclerView != null && "484".equals(mCardStyle)) {
                mCloseRecyclerView.setPadding(padding, 0, padding, 0);
            }
        }
    }
}
