/*
 * Abstract base for album-player ad controllers that keeps the player handed in at construction
 * and answers the ad fragment and pause-ad listener calls with empty defaults. Subclasses must
 * supply state setup, timeout clearing and teardown, and override only the listener calls they
 * need.
 */
package com.letv.android.client.album.controller;

import android.os.Message;

import com.letv.adlib.sdk.types.AdReqParam;
import com.letv.ads.ex.client.IVideoStatusInformer;
import com.letv.ads.ex.ui.AdPlayFragmentProxy;
import com.letv.android.client.album.flow.listener.PlayAdFragmentListener;
import com.letv.android.client.album.player.AlbumPlayer;

import java.util.HashMap;

public abstract class AlbumPlayAdBaseController implements PlayAdFragmentListener, AdPlayFragmentProxy.OnPauseADListener
{
    /**
     * Set once by the constructor; subclasses reach the player through this field.
     */
    protected AlbumPlayer mPlayer;
    
    public AlbumPlayAdBaseController(AlbumPlayer player)
    {
        mPlayer = player;
    }
    
    /**
     * Abstract hook with no default; each concrete controller defines its own setup.
     */
    public abstract void initState();
    
    public abstract void clearAdFullProcessTimeout();
    
    /**
     * Empty body, so a resume does nothing unless a subclass overrides it.
     */
    @Override
    public void onResume()
    {
    };
    
    public abstract void onDestory();
    
    @Override
    public void cancelRequestFrontAdTask()
    {
    }
    
    @Override
    public void getDemandFrontAd(AdReqParam param)
    {
    }
    
    @Override
    public void getDemandPauseAd(int type, long albumId, long videoId, String videoName, String vid, String cid,
            String vuid, String ouid, String extra)
    {
    }
    
    /**
     * Returns null, so no front-ad parameter map is produced unless overridden.
     */
    @Override
    public HashMap<String, String> getVODFrontADParameter(AdReqParam adParamMap)
    {
        return null;
    }
    
    @Override
    public void setIVideoStatusInformer(IVideoStatusInformer iVideoStatusInformer)
    {
    }
    
    @Override
    public AdPlayFragmentProxy getAdFragment()
    {
        // Null by default: this base holds no ad fragment.
        return null;
    }
    
    @Override
    public void notifyADEvent(Message msg)
    {
    }
    
    @Override
    public IVideoStatusInformer getIVideoStatusInformer()
    {
        return null;
    }
    
    @Override
    public boolean isPlaying()
    {
        // Always reports not playing unless a subclass overrides it.
        return false;
    }
    
    @Override
    public void onPauseAdVisible(boolean isVisible)
    {
    }
    
    @Override
    public void closePauseAd()
    {
    }
    
    /**
     * Both stopPlayback overloads are empty here, so neither flag has any effect in this class.
     */
    @Override
    public void stopPlayback(boolean needReleasePlayer)
    {
    }
    
    @Override
    public void stopPlayback(boolean cancelPlay, boolean needReleasePlayer)
    {
    }
    
    @Override
    public void setADPause(boolean lock)
    {
    }
}
