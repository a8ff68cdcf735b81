/*
 * Binds each friends-circle post to a row showing its time, content, like and reply counts, liker
 * names, and a fixed reply line that carries the current user's id as an invite code. Pictures
 * arrive as one comma-separated string. A string with a comma fills a nested three-column grid
 * that is rebuilt on every bind. Any other non-empty string fills a single image view. Tapping a
 * picture opens PhotoViewer, and a long press inside the viewer opens the save-picture dialog.
 * Both steps start from mFragment, so rows with pictures need the fragment constructor.
 */
package com.jaldavan.home.makemoney.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaldavan.common.utils.ImgLoader;
import com.jaldavan.home.R;
import com.jaldavan.home.makemoney.bean.MakeFriendPageBean;
import com.jaldavan.home.utils.MakeMoneyTaskUtils;
import com.jaldavan.home.utils.SavePicBottomDIalog;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.ToastUtils;
import com.wanglu.photoviewerlibrary.OnLongClickListener;
import com.wanglu.photoviewerlibrary.PhotoViewer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 朋友圈 adapter
 */
public class HomeFriendsCircleAdapter extends BaseQuickAdapter<MakeFriendPageBean, BaseViewHolder> {
    /**
     * Fragment that PhotoViewer starts from and whose activity the save dialog receives. Only the
     * fragment constructor sets it.
     */
    private Fragment mFragment;
    public HomeFriendsCircleAdapter(Fragment fragment) {
        super(R.layout.home_money_friends_item);
        mFragment = fragment;
    }

    /**
     * Leaves mFragment null. Picture taps and the save dialog only work when the adapter is built
     * with the fragment constructor.
     */
    public HomeFriendsCircleAdapter(@Nullable List<MakeFriendPageBean> data) {
        super(R.layout.home_money_friends_item,data);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final MakeFriendPageBean item) {
        baseViewHolder.setText(R.id.friends_item_time,item.getShow_time());

        baseViewHolder.setText(R.id.friends_item_title,item.getContent());

        // Counts are joined with "" so setText gets a string rather than an int, which would be
        // read as a string resource id.
        baseViewHolder.setText(R.id.friends_item_zan_num,item.getLike_count()+"");
        baseViewHolder.setText(R.id.friends_item_huifu_num,item.getCommon_count()+"");

        baseViewHolder.setText(R.id.friends_item_zan_username,item.getNick_names());

        // For example, a like count of 12 gives "...等12人".
        baseViewHolder.setText(R.id.friends_item_zan_user_num,"...等"+item.getLike_count()+"人");

        // Built as HTML so the prefix and the invite code get their own colours. It is rebuilt on
        // every bind and reused by the copy button below.
        String contentHtml = "<font color= '#576B94'>我: </font>下载【乐见极速版】APP，点击APP底部最右侧【我的】 →点击【我的邀请人】填写本人专属邀请码：<font color= '#FF8000'>"+ PreferencesManager.getInstance().getUserId() +" </font>,直接获得1元现金红包，随时提现！";

        baseViewHolder.setText(R.id.friends_item_huifu_title, Html.fromHtml(contentHtml));

        // A null or empty pic string takes the else branch and hides both image views.
        if(!TextUtils.isEmpty(item.getPic())){
            // Any comma switches to grid mode; for example, "a.jpg,b.jpg,c.jpg" becomes three
            // cells.
            if(item.getPic().contains(",")){
                baseViewHolder.setGone(R.id.friends_item_one_pic,true);
                baseViewHolder.setVisible(R.id.friends_item_more_pic_recyclerview,true);

                // split drops trailing empty strings, so "a.jpg," yields one entry but still takes
                // the grid path.
                List<String> pics =  Arrays.asList(item.getPic().split(","));

                RecyclerView morePicRecyclerView = baseViewHolder.getView(R.id.friends_item_more_pic_recyclerview);

                // A new adapter and layout manager are set on each bind, so a recycled row fully
                // replaces the previous post's grid.
                HomeFriendsMorePicAdapter morePicAdapters = new HomeFriendsMorePicAdapter(pics);

                morePicRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                morePicRecyclerView.setAdapter(morePicAdapters);
                // Turning off nested scrolling makes the grid move with the outer list instead of
                // scrolling on its own.
                morePicRecyclerView.setNestedScrollingEnabled(false);
                morePicAdapters.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The viewer opens at the tapped cell's position and takes the grid as its
                        // image container.
                        PhotoViewer.INSTANCE.setData(new ArrayList<>(pics))
                                .setCurrentPage(position)
                                .setImgContainer(morePicRecyclerView)
                                .setShowImageViewInterface(new PhotoViewer.ShowImageViewInterface() {
                                    @Override
                                    public void show(ImageView iv, String url) {
                                        // Each viewer page loads its url with Glide into the
                                        // viewer's own ImageView.
                                        Glide.with((Context) getContext()).load(url).into(iv);
                                    }
                                }).setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public void onLongClick(View v) {
                                showSavePicDialog(v);
                            }
                        })
                                .start(mFragment);
                    }
                });


            }else{
                baseViewHolder.setVisible(R.id.friends_item_one_pic,true);
                baseViewHolder.setGone(R.id.friends_item_more_pic_recyclerview,true);

                // A single picture is loaded directly, with the shared default drawable passed
                // alongside.
                ImgLoader.INSTANCE.showIcon(item.getPic(),(ImageView)baseViewHolder.getView(R.id.friends_item_one_pic), R.drawable.common_dorteto_defualt_pic);
                baseViewHolder.getView(R.id.friends_item_one_pic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The single-image viewer is anchored on the same image view that was
                        // tapped.
                        PhotoViewer.INSTANCE.setClickSingleImg(item.getPic(), baseViewHolder.getView(R.id.friends_item_one_pic))
                                .setShowImageViewInterface(new PhotoViewer.ShowImageViewInterface() {
                            @Override
                            public void show(ImageView iv, String url) {
                                Glide.with((Context) getContext()).load(url).into(iv);
                            }
                        }).setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public void onLongClick(View v) {
                                showSavePicDialog(v);
                            }
                        })
                                .start(mFragment);
                    }
                });
            }
        }else{
            baseViewHolder.setGone(R.id.friends_item_one_pic,true);
            baseViewHolder.setGone(R.id.friends_item_more_pic_recyclerview,true);
        }

        baseViewHolder.getView(R.id.friends_item_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // fromHtml(...).toString() strips the font tags, so the clipboard gets plain text
               // such as "我: 下载【乐见极速版】…".
               MakeMoneyTaskUtils.copyContentToClipboard(Html.fromHtml(contentHtml).toString(),getContext());
               ToastUtils.showToast("复制评论成功");
            }
        });

        baseViewHolder.getView(R.id.friends_item_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title copies the raw post content, not the reply line.
                MakeMoneyTaskUtils.copyContentToClipboard(item.getContent(),getContext());
                ToastUtils.showToast("复制内容成功");
            }
        });
    }

    /**
     * Reads mFragment.getActivity(), so mFragment must be set and attached when a long press
     * happens.
     */
    private void showSavePicDialog(View view) {
        SavePicBottomDIalog savePicBottomDIalog = new SavePicBottomDIalog(getContext(),mFragment.getActivity(),view);
        savePicBottomDIalog.show();
    }
}
