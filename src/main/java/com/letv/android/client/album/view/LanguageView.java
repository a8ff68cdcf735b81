/*
 * Panel holding two titled lists, one for audio tracks and one for subtitles, which drives
 * switching between them during album playback. The calls must come in order: init after the child
 * views are inflated, then setDataList for a list before anything uses its adapter. Clicks go to
 * the handlers only when a list has more than one entry. The handlers update the highlight, change
 * the code in the audio-track or subtitle manager, restart playback or subtitle rendering, and
 * show progress tips through the media controller.
 */
package com.letv.android.client.album.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.mediacontroller.AlbumMediaController;
import com.letv.core.audiotrack.AudioTrackManager;
import com.letv.core.subtitle.manager.SubtitleInfoManager;
import com.letv.core.subtitle.manager.SubtitleRenderManager;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LanguageView extends RelativeLayout {

    private Context mContext;
    private AlbumMediaController mController;

    private TextView mTitleAudioTrack;
    private TextView mTitleSubtitle;
    private ListView mListViewAudioTrack;
    private ListView mListViewSubtitle;
    private LanguageAudioTrackListAdapter mAudioTracksAdapter;
    private LanguageSubtitleListAdapter mSubtitlesAdapter;

    /**
     * Selectors passed as the list argument to the methods below; any other value makes those
     * methods do nothing, or return -1 from getSelectedPosition.
     */
    public static final int LIST_VIEW_AUDIO_TRACK = 0;
    public static final int LIST_VIEW_SUBTITLE = 1;

    public ArrayList<String> mAudioTrackList;
    public ArrayList<String> mSubtitlesList;

    public LanguageView(Context context) {
        this(context, null);
    }

    public LanguageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LanguageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

    }

    /**
     * Must run after the layout children exist, because initViews looks them up by id. It also
     * needs a non-null controller, which the click handlers use.
     */
    public void init(AlbumMediaController controller){
        mController = controller;
        initViews();
        setOnItemClickListener();
    }

    private void initViews(){
        LogInfo.log("lang_view", "初始化LanguageListView");
        mTitleAudioTrack = (TextView)findViewById(R.id.language_textview_title_audio_tracks);
        mTitleSubtitle = (TextView)findViewById(R.id.language_textview_title_subtitles);
        mListViewAudioTrack = (ListView)findViewById(R.id.language_list_view_audio_tracks);
        mListViewSubtitle = (ListView)findViewById(R.id.language_list_view_subtitles);

    }

    /**
     * Creates a fresh adapter each time, which resets that list's selection to -1 until
     * setSelectedItemColor is called again.
     */
    public void setDataList(int listViewName, ArrayList<String> dataList){
        if(listViewName == LIST_VIEW_AUDIO_TRACK){
            mAudioTrackList = dataList;
            mAudioTracksAdapter = new LanguageAudioTrackListAdapter(mContext, dataList);
            mListViewAudioTrack.setAdapter(mAudioTracksAdapter);
            mAudioTracksAdapter.notifyDataSetChanged();
        }else if(LIST_VIEW_SUBTITLE==listViewName){
            mSubtitlesList = dataList;
            mSubtitlesAdapter = new LanguageSubtitleListAdapter(mContext, dataList);
            mListViewSubtitle.setAdapter(mSubtitlesAdapter);
            mSubtitlesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Negative positions are ignored, so an existing highlight is kept. Needs the matching adapter
     * from setDataList, or the call fails on a null adapter.
     */
    public void setSelectedItemColor(int listView, int pos){
        if(pos<0){
            return;
        }
        if(listView==LIST_VIEW_AUDIO_TRACK){
            mAudioTracksAdapter.setSelectedPosition(pos);
            mAudioTracksAdapter.notifyDataSetInvalidated();
        }else if(LIST_VIEW_SUBTITLE==listView){

            mSubtitlesAdapter.setSelectedPosition(pos);
            mSubtitlesAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * 获取被选中Item的位置
     */
    public int getSelectedPosition(int listView){
        // Returns -1 both when no adapter exists yet and when nothing is selected.
        if(listView==LIST_VIEW_AUDIO_TRACK){
            if(mAudioTracksAdapter!=null)
                return mAudioTracksAdapter.getSelectedPosition();
        }else if(LIST_VIEW_SUBTITLE==listView){
            if(mSubtitlesAdapter!=null)
                return mSubtitlesAdapter.getSelectedPosition();
        }
        return -1;
    }

    public void hide(int listView) {
        if(listView==LIST_VIEW_AUDIO_TRACK){
            mTitleAudioTrack.setVisibility(View.GONE);
            mListViewAudioTrack.setVisibility(View.GONE);
        }else if(listView==LIST_VIEW_SUBTITLE){
            mTitleSubtitle.setVisibility(View.GONE);
            mListViewSubtitle.setVisibility(View.GONE);
        }
    }

    public void show(int listView) {
        if(listView==LIST_VIEW_AUDIO_TRACK){
            mTitleAudioTrack.setVisibility(View.VISIBLE);
            mListViewAudioTrack.setVisibility(View.VISIBLE);
        }else if(listView==LIST_VIEW_SUBTITLE){
            mTitleSubtitle.setVisibility(View.VISIBLE);
            mListViewSubtitle.setVisibility(View.VISIBLE);
        }
    }

    private void onAudioTrackItemClicked(int position){
        // Clicking the current track does nothing. Otherwise the pop-up closes, the start tip
        // shows and the highlight moves before the code is checked, so an empty code leaves the
        // new highlight with no switch.
        if(position==mAudioTracksAdapter.getSelectedPosition()){
            return;
        }
        AudioTrackManager audioTrackManager = AudioTrackManager.getInstance();
        mController.getBottomController().dismissStreamAndLanguagePop();
        mController.mTipController.showBeginSwitchingAudioTrack();
        setSelectedItemColor(LanguageView.LIST_VIEW_AUDIO_TRACK, position);
        // Indexes the manager's code list by the row position, so that list must be aligned with
        // the rows shown.
        String code = audioTrackManager.getCodeList().get(position);
        if(TextUtils.isEmpty(code)){
            return;
        }
        audioTrackManager.setCode(code);
        // Playback is retried with the new track code, and subtitle rendering is restarted to
        // follow it.
        mController.getBottomController().retryPlayByAudioTrackSelected();
        SubtitleRenderManager.getInstance().restart();
    }

    private void onSubtitleItemClicked(int position){
        // Clicking the current subtitle returns before any tip or state change.
        if(mSubtitlesAdapter.getSelectedPosition()==position){
            LogInfo.log("lang_view", "点击的是之前的选项，直接返回");
            return;
        }

        mController.mTipController.showBeginSwitchingSubtitle();
        setSelectedItemColor(LanguageView.LIST_VIEW_SUBTITLE, position);
        SubtitleInfoManager subtitleInfoManager = SubtitleInfoManager.getInstance();
        SubtitleRenderManager subtitleRenderManager = SubtitleRenderManager.getInstance();

        // 设置字幕
        String code = subtitleInfoManager.getCodeList().get(position);
        LogInfo.log("lang_view", "LanugageView 设置字幕 code");
        subtitleInfoManager.setCode(code);
        // The last code in the list is treated as subtitles off. For a list of 3 codes, positions
        // 0 and 1 enable rendering and parse the code's Uri, or stop if there is none, while
        // position 2 disables and stops.
        if (position < subtitleInfoManager.getCodeList().size() - 1) {
            subtitleRenderManager.setEnabled(true);
            Uri uri = subtitleInfoManager.getUri();
            if (uri == null) {
                subtitleRenderManager.stop();
            } else {
                subtitleRenderManager.parse(uri);
            }
        } else {
            subtitleRenderManager.setEnabled(false);
            subtitleRenderManager.stop();
        }

        mController.getBottomController().dismissStreamAndLanguagePop();
        // After a 1000 ms delay on the main thread, the end tip is shown only when the network is
        // available, and the language settings are saved either way. Errors from the timer are
        // ignored.
        Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    // 延时后提示切换完成并保存语言设置
                    if (NetworkUtils.isNetworkAvailable()) {
                        mController.mTipController.showEndSwitchingSubtitle();
                    }
                    LogInfo.log("lang_view", "切换字幕成功，保存<语言>参数");
                    mController.saveLanguageSettings();
                }
            },
            new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
    }

    private void setOnItemClickListener(){
        mListViewAudioTrack.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A list with one entry or none has nothing to switch to, so clicks are ignored.
                if(mAudioTrackList!=null&&mAudioTrackList.size()>1){
                    onAudioTrackItemClicked(position);
                }
            }
        });

        mListViewSubtitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mSubtitlesList!=null&&mSubtitlesList.size()>1){
                    onSubtitleItemClicked(position);
                }
            }
        });

    }

}
