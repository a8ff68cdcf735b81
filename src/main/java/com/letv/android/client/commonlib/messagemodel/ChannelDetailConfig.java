/*
 * Holder for channel detail data; ChannelTabData pairs a channel entry with its navigation so both
 * travel as one tab's data.
 */
package com.letv.android.client.commonlib.messagemodel;

import com.letv.core.bean.ChannelListBean;
import com.letv.core.bean.channel.ChannelNavigation;

public class ChannelDetailConfig {
    public static class ChannelTabData {
        public ChannelListBean.Channel channel;
        public ChannelNavigation navigation;

        /**
         * Stores both references as given, with neither checked for null.
         */
        public ChannelTabData(ChannelListBean.Channel channel, ChannelNavigation navigation) {
            this.channel = channel;
            this.navigation = navigation;
        }
    }
}
