/*
 * Binds one server-supplied ad entity to an inflated feed layout. attachView must run first: it
 * inflates ad_item_unified into the owning FeedAdView and installs the click handler. That handler
 * notifies the listener, fires click tracking URLs on a background thread and opens the detail
 * page. render then fills the image, icon, title and subtitle, signals render success and exposure
 * once, and fires impression tracking URLs. getBoundData hands back the full AdBean.
 */
package adsdk.dw.com.view;

import adsdk.dw.com.bean.AdBean;
import adsdk.dw.com.listener.FeedADListener;
import adsdk.dw.com.network.DaoHttp;
import adsdk.dw.com.ui.AdDetailActivity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.qq.e.R;

public class NativeCustomADView {
    private static final String TAG = "DW_NativeCustomADView";
    private Context mContext;
    private AdBean mAdBean;
    private AdBean.AdEntity mAdEntity;
    private FeedADListener mAdListener;
    /**
     * Makes sure the onRenderSuccess/onADExposure pair, or onRenderFail, is sent only once across
     * repeated render calls.
     */
    private boolean isFirstEx = true;
    private AQuery logoAQ;
    private FeedAdView mFeedAdView;

    public NativeCustomADView(Context context, AdBean adBean, FeedADListener adListener) {
        mContext = context;
        mAdBean = adBean;
        // Only the first entity of the bean is used; an empty ad list makes the constructor throw.
        mAdEntity = mAdBean.getAd().get(0);
        mAdListener = adListener;
    }

    public void attachView(final FeedAdView feedADView) {
        mFeedAdView = feedADView;
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.ad_item_unified, feedADView, false);
        feedADView.addView(emptyView);
        logoAQ = new AQuery(mContext);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdListener != null) {
                    mAdListener.onADClicked(feedADView);
                }
                // Each ec URL is requested in order on a new thread; the first exception stops the
                // remaining requests.
                if (mAdEntity.getEc() != null && mAdEntity.getEc().size() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                for (int j = 0; j < mAdEntity.getEc().size(); j++) {
                                    DaoHttp.noticeUrl(mAdEntity.getEc().get(j));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
                // Runs on the click thread right after the tracking thread is started, without
                // waiting for it to finish.
                goToAdDetail();
            }
        });
    }

    public void render() {
        if (mAdEntity != null) {
            customRender();
        }
    }

    /**
     * Each field is set in its own try block, so a missing view or value only skips that field and
     * the rest are still filled.
     */
    private void customRender() {
        try {
            try {
                AQuery jbgAQ = logoAQ.id(mFeedAdView.findViewById(R.id.ad_jbg_img_logo));
                jbgAQ.image(mAdEntity.getApi().get(0), false, true);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            try {
                AQuery jbgAQ = logoAQ.id(mFeedAdView.findViewById(R.id.ad_jbg_logo_imageview));
                jbgAQ.image(mAdEntity.getAdIcon(), false, true);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

            try {
                ((TextView) mFeedAdView.findViewById(R.id.ad_jbg_text_title)).setText(mAdEntity.getAti());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            try {
                ((TextView) mFeedAdView.findViewById(R.id.ad_jbg_text_desc)).setText(mAdEntity.getSubtitle());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

            if (mAdListener != null) {
                if (isFirstEx) {
                    isFirstEx = false;
                    mAdListener.onRenderSuccess(mFeedAdView);
                    mAdListener.onADExposure(mFeedAdView);
                }
            }

            // Only the URLs of the first es entry are sent, and they are sent on every render
            // call, unlike the callbacks above, which fire only once.
            if (mAdEntity.getEs() != null && mAdEntity.getEs().size() > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (int i = 0; i < mAdEntity.getEs().get(0).getUrls().size(); i++) {
                                DaoHttp.noticeUrl(mAdEntity.getEs().get(0).getUrls().get(i));
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }
                }).start();
            }

        } catch (Exception e) {
            // Reported only while isFirstEx is still true, so a failure after success was already
            // signalled produces no onRenderFail.
            if (mAdListener != null) {
                if (isFirstEx) {
                    isFirstEx = false;
                    mAdListener.onRenderFail(mFeedAdView);
                }
            }
            Log.e(TAG, e.getMessage(), e);
        }
    }


    @Override
    public String toString() {
        return super.toString();
    }

    public AdBean getBoundData() {
        return mAdBean;
    }

    /**
     * Opens AdDetailActivity with the first entity's al value under key_ad_url unless
     * supportDeeplink is 1; in that case the click does nothing further here.
     */
    private void goToAdDetail() {
        if (mAdEntity == null) return;

        if (mAdEntity.getSupportDeeplink() != 1) {
            Intent intent = new Intent(mContext, AdDetailActivity.class);
            intent.putExtra("key_ad_url", mAdBean.getAd().get(0).getAl());
            mContext.startActivity(intent);
        }
    }

    public void destroy() {

    }
}
