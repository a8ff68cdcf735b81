/*
 * Defines plain message objects that one component builds and others read, each as a static nested
 * class or interface of LetvRxBusEvent. A data-carrying class takes its values in a constructor
 * and stores them in public fields, so receivers read them directly. Classes with no fields carry
 * meaning through their type alone. The nested interfaces hold only string keys and int constants
 * for callers to share.
 */
package com.letv.android.client.commonlib.event;

import android.content.Intent;
import android.os.Bundle;

import com.letv.core.bean.ChatEntity;

public class LetvRxBusEvent {

    ///////////////////////////////////////////////////////
    // AlbumDownloadPopWindow 相关
    ///////////////////////////////////////////////////////
    public static class AlbumDownloadPopLoadComplete {
        public boolean sucess; // 是否成功

        public AlbumDownloadPopLoadComplete(boolean sucess) {
            this.sucess = sucess;
        }
    }

    public static class AlbumDownloadPopTouchEmpty {

        public AlbumDownloadPopTouchEmpty() {
        }
    }

    public static class AlbumDownloadPopCanDownloadEvent {
        public boolean canDownload; // 是否可下载

        public AlbumDownloadPopCanDownloadEvent(boolean canDownload) {
            this.canDownload = canDownload;
        }
    }

    public static class AlbumDownloadPopSdcardChange {

        public AlbumDownloadPopSdcardChange() {
        }
    }

    public static class AlbumDownloadPopSelectEvent {

        /**
         * downloadableCount and selected are item counts, while selectedSize is a long so that a
         * total above Integer.MAX_VALUE still fits.
         */
        public int downloadableCount;
        public int selected;
        public long selectedSize;

        public AlbumDownloadPopSelectEvent(int downloadableCount, int selected, long selectedSize) {
            this.downloadableCount = downloadableCount;
            this.selected = selected;
            this.selectedSize = selectedSize;
        }
    }

    public static class TitleHomeClick {
        /**
         * The no-argument constructor leaves index at -1, so receivers can tell an event with no
         * index from one carrying index 0.
         */
        public int index = -1;

        public TitleHomeClick(){

        }

        public TitleHomeClick(int index){
            this.index = index;
        }
    }

    public static class TitleClick {
        public TitleClick(){

        }
    }

    /**
     * Holds only constants; nothing in this file creates it, and it serves as a shared set of
     * action and key strings.
     */
    public interface MusicPlaySpeedEvent {
        String ACTION_SET_SPEED = "music_set_speed";
        String KEY_SPEED = "key_speed";
    }

    public interface PlayShowEvent{
        String ACTION_PRE_SHOW = "preShow";
        String ACTION_NEXT_SHOW = "nextShow";
        String EXTRA_FLAG = "flag";
        /**
         * These three values are the states that the canShow fields of PlayPreShowEvent and
         * PlayNextShowEvent are meant to be compared against.
         */
        int dark = -1;
        int hide = 0;//隐藏
        int show = 1;//显示
    }

    /**
     * Implements PlayShowEvent only to inherit its constants, so a receiver can write
     * PlayPreShowEvent.show; PlayNextShowEvent does not implement it and must be compared against
     * PlayShowEvent constants directly.
     */
    public static class PlayPreShowEvent implements PlayShowEvent{
        public int canShow;
        public PlayPreShowEvent(int canShow) {
            this.canShow = canShow;
        }
    }

    public static class ThirdPauseAdShow {

        public ThirdPauseAdShow() {
        }
    }

    public static class PlayNextShowEvent{
        public int canShow;
        public PlayNextShowEvent(int canShow) {
            this.canShow = canShow;
        }
    }

    public static class CibnBanChannelEvent {
        public int channelId;
        public boolean isBan;
        /**
         * Only the Bundle reference is stored, so changes made to that Bundle after posting are
         * visible to every receiver.
         */
        public Bundle bundle;

        public CibnBanChannelEvent(int id, boolean isBan, Bundle bundle) {
            this.channelId = id;
            this.isBan = isBan;
            this.bundle = bundle;
        }
    }

    public static class CoinTimerGestureEvent {
        public boolean isGesture;
        public CoinTimerGestureEvent(boolean isGesture) {
            this.isGesture = isGesture;
        }
    }

    public static class CoinTimerEvent {
        public boolean isShow;
        public CoinTimerEvent(boolean isShow) {
            this.isShow = isShow;
        }
    }

    public static class HomeTabEvent {
        public boolean isRefresh;
        public HomeTabEvent(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }
    }

    public static class MianTabEvent {
        public int position;
        public MianTabEvent(int position) {
            this.position = position;
        }
    }

    public static class CibnChannelEvent {
        public int channel;
        public String channelName;
        public CibnChannelEvent(int channel, String channelName) {
            this.channel = channel;
            this.channelName = channelName;
        }
    }

    public static class PlayMusicEvent {
        public String url;
        public Bundle bundle;
        public PlayMusicEvent(String url, Bundle bundle) {
            this.url = url;
            this.bundle = bundle;
        }
    }

    public static class PlayUrlInBackgroudEvent {
        public String url;
        public long sec;
        public PlayUrlInBackgroudEvent(String url, long sec) {
            this.url = url;
            this.sec = sec;
        }
    }

    public static class SocketReceiveEvent {
        /**
         * The ChatEntity reference is stored as given; a null argument is kept as null.
         */
        public ChatEntity mChat;
        public SocketReceiveEvent(ChatEntity chat) {
            this.mChat = chat;
        }
    }

    public static class SocketConnectSuccessEvent {
        public String mRoomId;
        public String mKey;
        public SocketConnectSuccessEvent(String roomId, String key) {
            this.mRoomId = roomId;
            this.mKey = key;
        }
    }

    public static class RedPacketDialogDisplayEvent {
        public boolean show;
        public RedPacketDialogDisplayEvent(boolean show) {
            this.show = show;
        }
    }

    /**
     * Carries no fields; receiving an instance of this type is the whole message.
     */
    public static class StarsClickedEvent {
    }

    public static class CloseStarsPopupWindowEvent {
        /**
         * The only constructor always overwrites this initial false, so the field always holds the
         * value passed in.
         */
        public boolean mClose = false;

        public CloseStarsPopupWindowEvent(boolean isClose) {
            this.mClose = isClose;
        }
    }

    public static class CloseChatPropWindowEvent {
        public boolean mClose = false;

        public CloseChatPropWindowEvent(boolean isClose) {
            this.mClose = isClose;
        }
    }

    public static class SendPropMessageEvent {
        public ChatEntity chatEntity;
        public SendPropMessageEvent(ChatEntity chatEntity) {
            this.chatEntity = chatEntity;
        }
    }

    /**
     * Marker event with no data, like StarsClickedEvent, BackImgClickEvent and BackBtnClickEvent.
     */
    public static class HidePropsGuideViewEvent {
    }

    public static class HidePropsFloatViewEndEvent {
        public boolean visable;
        public HidePropsFloatViewEndEvent(boolean visable) {
            this.visable = visable;
        }
    }

    public static class BackImgClickEvent {

    }

    public static class BackBtnClickEvent {

    }

    public static class FullScreenBtnClickEvent {
        public boolean isFull;

        public FullScreenBtnClickEvent(boolean isFull) {
            this.isFull = isFull;
        }
    }

    /**
     * Packages the three arguments of an activity-result callback so that other components can
     * receive them; as with Activity.onActivityResult, intent may be null when no result data was
     * returned.
     */
    public static class OnActivityResultEvent {
        public int requestCode;
        public int resultCode;
        public Intent intent;

        public OnActivityResultEvent(int requestCode, int resultCode, Intent intent) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.intent = intent;
        }
    }

}
