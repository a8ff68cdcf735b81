/*
 * Plays one video full screen from the URL passed in the launching Intent under "HomeVideoUrl",
 * and closes at once with a toast when that extra is missing or empty. initView links a
 * MediaController to the VideoView, loops playback once the player is prepared, shows a progress
 * bar only while the player reports buffering start, and maps the volume and back keys on the
 * video view. If playback is still running in onDestroy, it is paused there.
 */
package com.jaldavan.home

import android.app.Activity
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.VideoView

import com.gyf.immersionbar.ImmersionBar
import com.letv.android.client.commonlib.activity.LetvBaseActivity
import com.letv.core.utils.ToastUtils

class HomeVideoActivity : LetvBaseActivity() {
    private var mediaController: MediaController? = null
    /**
     * These views are looked up lazily on first access, so none may be touched before
     * setContentView runs in onCreate.
     */
    private val person_video_vv: VideoView by lazy { findViewById<VideoView>(R.id.person_video_vv) }
    private val person_video_iv_back: ImageView by lazy { findViewById<ImageView>(R.id.person_video_iv_back) }
    private val person_video_progressbar: ProgressBar by lazy { findViewById<ProgressBar>(R.id.person_video_progressbar) }
    private var mVideoUri = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_video_activity)
        initView()
    }

    fun initView() {
        ImmersionBar.with(this)
                .fullScreen(true)
                .transparentStatusBar()
                .transparentNavigationBar()
                .init()
        // A missing extra becomes an empty string, so the single length check below covers both
        // the missing and the empty case.
        mVideoUri = getIntent().getStringExtra("HomeVideoUrl") ?: ""
        if (mVideoUri.length == 0) {
            ToastUtils.showToast("视频url为空")
            finish()
            // Returning right after finish() skips the listener setup and playback start for an
            // activity that is already closing.
            return
        }
        person_video_iv_back.setOnClickListener {
            finish()
        }
        mediaController = MediaController(this)
        person_video_vv.setMediaController(mediaController)
        // The controller and the VideoView are linked both ways: the view can show the controller,
        // and the controller drives play, pause and seek on the view.
        mediaController?.setMediaPlayer(person_video_vv)
        person_video_vv.setVideoURI(Uri.parse(mVideoUri))
        person_video_vv.setOnPreparedListener { mp ->
            //设置视频循环播放
            mp.setLooping(true)
            //设置视频画面拉伸填满显示
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        }
        // start() is called before the video is prepared; VideoView records the request and begins
        // playback once preparation completes.
        person_video_vv.start()
        // Every info event other than buffering start, including buffering end, hides the progress
        // bar; returning true marks the event as handled.
        person_video_vv.setOnInfoListener({ mp, what, extra ->
            if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                //显示视频加载中进度条
                person_video_progressbar.visibility = View.VISIBLE
            } else {
                person_video_progressbar.visibility = View.GONE
            }
            true
        })
        // Volume keys show the controller for 10000 ms unless it is already showing, then fall
        // through to false so the key is not consumed; back finishes the activity; any other key
        // returns true and is consumed.
        person_video_vv.setOnKeyListener({ v, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    if (!mediaController!!.isShowing) {
                        mediaController?.show(10000)
                    }
                }
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    if (!mediaController!!.isShowing) {
                        mediaController?.show(10000)
                    }
                }
                KeyEvent.KEYCODE_BACK -> {
                    finish()
                }
                else -> return@setOnKeyListener true
            }
            false
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (person_video_vv.isPlaying) {
            person_video_vv.pause()
        }
    }

    override fun getActivityName(): String {
        return ""
    }

    override fun getAllFragmentTags(): Array<String> {
        return emptyArray()
    }

    override fun getActivity(): Activity {
        return this
    }
}
