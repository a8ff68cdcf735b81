/*
 * Turns a list of integer platform ids into a row of share buttons. getView reuses or inflates a
 * row, and asks isInstalled whether the row's platform can be used. It then picks the icon and
 * title for that id, and attaches a click listener that passes the id to the callback only when
 * the platform is usable. The list and context come from the LetvBaseAdapter base class.
 */
package com.letv.android.client.share.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.client.commonlib.adapter.LetvBaseAdapter;
import com.letv.android.client.share.R;
import com.letv.android.client.share.controller.LetvWeixinShare;
import com.letv.android.client.share.listener.ShareItemClickCallback;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;

public class HalfShareAdapter extends LetvBaseAdapter<Integer> {

    /**
     * Receives the platform id when a usable icon is tapped; it may be null, and the click handler
     * checks for that.
     */
    private ShareItemClickCallback mCallback;
    private boolean mIsHasUrl;

    public HalfShareAdapter(Context context, ShareItemClickCallback callback, boolean isHasUrl) {
        super(context);
        this.mCallback = callback;
        this.mIsHasUrl = isHasUrl;
    }

    @Override
    public int getCount() {
        // Count and item lookups read the base class's mList directly, so that list must be set
        // before the adapter is bound.
        return mList.size();
    }

    @Override
    public Integer getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, because the ids in the list are not guaranteed
        // to be unique row keys.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int platformId = mList.get(position);
        ViewHolder holder = null;
        // A recycled view is reused only when its tag is one of this adapter's holders. Anything
        // else gets a freshly inflated row, so a foreign convertView never causes a bad cast.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = UIsUtils.inflate(mContext, R.layout.share_platform_item_layout, null, false);
            holder = new ViewHolder();
            holder.sharePlatformIcon = (ImageView) convertView.findViewById(R.id.share_platform_icon);
            holder.sharePlatformTitle = (TextView) convertView.findViewById(R.id.share_platform_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The availability flag is worked out again for the platform id of every row bound here.
        holder.isInstalled = isInstalled(platformId);

        // Ids 0 and 1 show an icon that reflects availability, and ids 2, 3, 4, 6 and 7 hide both
        // views. Any other id leaves visibility, icon and title exactly as the reused row had
        // them.
        switch (platformId) {
        case 1:
            holder.sharePlatformIcon.setVisibility(View.VISIBLE);
            holder.sharePlatformTitle.setVisibility(View.VISIBLE);
            holder.sharePlatformIcon.setImageResource(holder.isInstalled ? R.drawable.weixin_select_icon : R.drawable.unable_weixin_cion);
            holder.sharePlatformTitle.setText(StringUtils.getString(R.string.weixin));
            break;
        case 0:
            holder.sharePlatformIcon.setVisibility(View.VISIBLE);
            holder.sharePlatformTitle.setVisibility(View.VISIBLE);
            holder.sharePlatformIcon.setImageResource(holder.isInstalled ? R.drawable.wx_timeline_selector : R.drawable.unable_friends_icon);
            holder.sharePlatformTitle.setText(StringUtils.getString(R.string.pengyouquan));
            break;

        case 2:
        case 3:
        case 4:
            holder.sharePlatformIcon.setVisibility(View.GONE);
            holder.sharePlatformTitle.setVisibility(View.GONE);
            break;

        case 6:
            // fall through
        case 7:
            
            holder.sharePlatformIcon.setVisibility(View.GONE);
            holder.sharePlatformTitle.setVisibility(View.GONE);
            break;
        default:
            break;
        }
        // The listener is added only when the platform counts as available. For example, id 1 with
        // WeChat present gets a listener that calls share(1), while id 0 without WeChat is made
        // non-clickable instead.
        if (holder.isInstalled) {
            holder.sharePlatformIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.share(platformId);
                    }
                }
            });
        } else {
            holder.sharePlatformIcon.setClickable(false);
        }
        return convertView;

    }

    /**
     * Checks whether the platform can be used: the WeChat platforms depend on the installed app,
     * some other platforms are never available here.
     * @param platformId
     * @return
     */
    private boolean isInstalled(int platformId) {
        // Starts at true, so ids not listed below (for example 5 or 7) count as available.
        boolean result = true;
        switch (platformId) {
        case 0:
        case 1:
            // Both WeChat targets, 0 and 1, depend on the same installed-and-supported check.
            result = LetvWeixinShare.isWeiXinInstalledAndSupport();
            break;
        case 2:
        case 3:
        case 4:
        case 6:
            result = false;
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * Per-row cache of views plus the availability flag worked out for the row currently shown.
     */
    private class ViewHolder {
        private boolean isInstalled = true;
        private ImageView sharePlatformIcon;
        private TextView sharePlatformTitle;
    }
}
