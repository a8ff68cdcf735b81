/*
 * Shows a splash ad inside a FrameLayout and reports its lifecycle to a SplashListener.
 * fetchSplashAD reads a cached JSON config, parses it, and branches on its source. Source 0 draws
 * the ad's own image and runs a 5-second countdown. Source 1 hands the containers to
 * AdManager.loadSplashAd and relays that loader's callbacks. After each load, a background thread
 * fetches a fresh config and caches it for the next call. The countdown handler and the click,
 * skip, fail and dismiss paths share mShowTime and the pending tick message 0.
 */
package adsdk.dw.com.view;

import adsdk.dw.com.bean.AdBean;
import adsdk.dw.com.bean.parse.SplashAdParser;
import adsdk.dw.com.listener.PermissionListener;
import adsdk.dw.com.listener.SplashInsideListener;
import adsdk.dw.com.listener.SplashListener;
import adsdk.dw.com.manger.AdManager;
import adsdk.dw.com.network.DaoHttp;
import adsdk.dw.com.ui.AdDetailActivity;
import adsdk.dw.com.utils.AsyncImageLoader;
import adsdk.dw.com.utils.WeakHandler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.R;

import java.util.ArrayList;
import java.util.List;

public class SplashAdView extends FrameLayout implements PermissionListener {

    private static final String TAG = "SplashAdView";
    /**
     * Container passed to AdManager.loadSplashAd when the config's source is 1; the source 0 path
     * draws into adImageView instead.
     */
    private ViewGroup otherAdContainer;
    private ImageView adImageView;
    private ImageView adLogoImageView;

    private Activity mActivity;
    private Context mContext;
    private ViewGroup rootView;
    private TextView jumpTextView;
    private AdBean mAdBean;
    private AdBean.AdEntity mAdEntity;
    private SplashListener mListener;
    /**
     * Remaining display time in ms, lowered by 1000 per tick. Each countdown start resets it to
     * the default.
     */
    private int mShowTime = DEFAULT_AD_SHOW_TIME;

    private boolean mIsDestroy = false;
    /**
     * Example from a start value of 5000: ticks show 4, 3, 2, 1 and then 0 seconds, one per
     * second. The tick after the one that shows 0 finds mShowTime not above 0 and dismisses, so
     * dismissal comes about six seconds after onTimerStart.
     */
    private WeakHandler mTimerHandler = new WeakHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (mShowTime > 0) {
                mShowTime -= 1000;
                showAdTimer();
                sendEmptyMessageDelayed(0, 1000);
            } else {
                Log.d("SplashAdView", "倒计时结束");
                onAdDismissedF();
            }
        }
    };

    /**
     * Each of these notify helpers first removes any pending tick, so a countdown still running
     * cannot raise a second dismissal later.
     */
    private void onAdDismissedF() {
        mTimerHandler.removeMessages(0);
        if (mListener != null) {
            mListener.onAdDismissed();
        }
    }

    private void onAdFailF(String msg) {
        mTimerHandler.removeMessages(0);
        if (mListener != null) {
            mListener.onAdFailed(msg);
        }
    }

    private void onAdClickF() {
        Log.d("SplashAdView", "点击广告");
        mTimerHandler.removeMessages(0);
        if (mListener != null) {
            mListener.onAdClick();
        }
    }

    public SplashAdView(Context context) {
        this(context, null);
    }

    public SplashAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        mContext = context;
        // The layout is inflated unattached (attachToRoot false) and added to this view by the
        // addView call at the end of init.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ad_splash_view, this, false);
        otherAdContainer = (ViewGroup) rootView.findViewById(R.id.other_splash_container);
        adImageView = (ImageView) rootView.findViewById(R.id.splash_ad_imageview);
        adLogoImageView = (ImageView) rootView.findViewById(R.id.ad_logo_imageview);
        jumpTextView = (TextView) rootView.findViewById(R.id.splash_jump_textview);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the source 0 path sets mAdEntity, so clicks do nothing until a self-served
                // ad has loaded.
                if (mAdEntity == null) {
                    return;
                }
                // The listener gets onAdClick and then onAdDismissed before the click URLs are
                // pinged and the detail page opens.
                onAdClickF();
                onAdDismissedF();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each URL in the entity's ec list is sent to DaoHttp.noticeUrl off
                            // the UI thread; exceptions are only printed.
                            if (mAdEntity.getEc() != null && mAdEntity.getEc().size() > 0) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            for (int i = 0; i < mAdEntity.getEc().size(); i++) {
                                                DaoHttp.noticeUrl(mAdEntity.getEc().get(i));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                goToAdDetail();
            }
        });
        jumpTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("SplashAdView", "点击跳过");
                onAdDismissedF();
            }
        });
        addView(rootView);
    }


    private void goToAdDetail() {
        if (mAdEntity == null) {
            return;
        }
        // An AdDetailActivity is started with the entity's al URL only when supportDeeplink is not
        // 1; for 1, nothing is opened here.
        if (mAdEntity.getSupportDeeplink() != 1) {
            Intent intent = new Intent(mContext, AdDetailActivity.class);
            intent.putExtra("key_ad_url", mAdEntity.getAl());
            mContext.startActivity(intent);
        }
    }

    /**
     * May be left null, since every callback checks it first. Set it before fetchSplashAD so
     * onAdPresent is not missed.
     */
    public void setSplashAdListener(SplashListener listener) {
        mListener = listener;
    }

    private void onTimerStart() {
        // 开始计时器
        mTimerHandler.removeMessages(0);
        // Resets to 5000 and removes any pending tick first, so a restart never leaves two ticks
        // running together.
        mShowTime = DEFAULT_AD_SHOW_TIME;
        jumpTextView.setVisibility(VISIBLE);
        showAdTimer();
        mTimerHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void showAdTimer() {
        // Integer division turns milliseconds into whole seconds, so 4000 shows 4.
        jumpTextView.setText(getResources().getString(R.string.jump_ad, mShowTime / 1000));
    }

    public void fetchSplashAD(Activity mActivity) {
        // The activity is kept for requestOtherAd and for the retry after permissions are granted.
        this.mActivity = mActivity;
        startLoad();
    }

    /**
     * The config is read from the cache at once, so a config fetched at the end of this call only
     * takes effect on the next call.
     */
    private void startLoad() {
        Log.d("SplashAdView", "开始加载广告");
        try {
            SharedPreferences prefs = mContext.getSharedPreferences(AdManager.spName, Context.MODE_PRIVATE);
            // Used when nothing is cached yet; its source is 1, so a first run takes the delegated
            // path.
            String adbean = prefs.getString("adbean", "{\n" +
                    "\t\"adoptionid\": \"YOUR_AD_POSITION_ID\",\n" +
                    "\t\"appid\": \"YOUR_APP_ID\",\n" +
                    "\t\"clkurl\": \"http://api.adserver.example/api/notice/clk?p=&appname=sampleapp&adsource=gdtsdk\",\n" +
                    "\t\"noticeurl\": \"http://api.adserver.example/api/notice/exp?p=&appname=sampleapp&adsource=gdtsdk\",\n" +
                    "\t\"res\": 1,\n" +
                    "\t\"source\": 1\n" +
                    "}");
            mAdBean = new SplashAdParser().parse(adbean);
            Log.d("SplashAdView", "返回广告");
            // Any value other than 0, 1 or 2 also does nothing here.
            switch (mAdBean.getSource()) {
                case 0:
                    // The countdown and onAdPresent start before any image arrives, because the
                    // image loads asynchronously.
                    onTimerStart();
                    if (mListener != null) {
                        mListener.onAdPresent();
                    }
                    List<AdBean.AdEntity> ads = mAdBean.getAd();
                    if (ads != null && ads.size() > 0) {
                        mAdEntity = ads.get(0);
                        // Only the first api image URL is shown. Only the URLs in the first es
                        // entry are pinged.
                        if (mAdEntity.getApi() != null && mAdEntity.getApi().size() > 0) {
                            loadImage(adImageView, mAdEntity.getApi().get(0), true);
                            loadImage(adLogoImageView, mAdEntity.getAdLogo(), false);
                            if (mAdEntity.getEs() != null && mAdEntity.getEs().size() > 0) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            for (int i = 0; i < mAdEntity.getEs().get(0).getUrls().size(); i++) {
                                                DaoHttp.noticeUrl(mAdEntity.getEs().get(0).getUrls().get(i));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        }
                    }
                    break;
                case 1:
                    requestOtherAd(mAdBean.getAppid(), mAdBean.getAdoptionid());
                    break;
                case 2:
                    break;
            }
            jumpTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("SplashAdView", "点击跳过");
                    onAdDismissedF();
                }
            });
        } catch (Exception e) {
            // Any exception from parsing or branching goes to the listener as a failure; the
            // message may be null.
            onAdFailF(e.getMessage());
            Log.e("tag", e.getMessage(), e);
        }

        //加载广告配置并缓存,供下次使用
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdBean adContent = DaoHttp.loadAdData(mContext, "2");
                    SharedPreferences prefs = mContext.getSharedPreferences(AdManager.spName, Context.MODE_PRIVATE);
                    prefs.edit().putString("adbean", adContent.getJsonS()).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Matched in onRequestPermissionsResult; results that carry any other code are ignored.
     */
    private static final int REQUEST_CODE = 29911021;

    /**
     * If all three permissions are granted, loading starts at once. If any is missing, only those
     * are requested, and only when mContext is an Activity; otherwise nothing happens.
     */
    private void checkAndRequestPermission() {
        List<String> missedPermissions = new ArrayList<>();
        if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            missedPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            missedPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (missedPermissions.size() == 0) {
            startLoad();
        } else {
            String[] permissons = new String[missedPermissions.size()];
            missedPermissions.toArray(permissons);
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.requestPermissions(permissons, REQUEST_CODE);
            }
        }
    }

    /**
     * An empty results array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (hasAllPermissionsGranted(grantResults)) {
                // Granted permissions restart loading with the activity kept by fetchSplashAD.
                fetchSplashAD(mActivity);
            } else {
                onAdFailF("应用缺少必要的权限");
            }
        }
    }


    private void requestOtherAd(String appId, String adoptionId) {
        // The delegated loader shares jumpTextView, and its onADTick writes the remaining time
        // there.
        AdManager.loadSplashAd(mActivity, otherAdContainer, jumpTextView, appId, adoptionId, new SplashInsideListener() {
            @Override
            public void onAdPresent() {
                // The delegated path also starts this view's own countdown and reports the
                // config's noticeurl on present.
                onTimerStart();
                Log.d("SplashAdView", "广告展示");
                DaoHttp.reportUrl(mAdBean.getNoticeurl());
                if (mListener != null) {
                    mListener.onAdPresent();
                }
            }

            @Override
            public void onAdDismissed() {
                Log.d("SplashAdView", "广告消失");
                onAdDismissedF();
            }

            @Override
            public void onAdFailed(String code, String msg) {
                Log.e("SplashAdView", "error:" + msg);
                onAdFailF(msg);

                try {
                    // The error code is appended to errurl, and any exception from reporting is
                    // only logged.
                    DaoHttp.reportUrl(mAdBean.getErrurl() + "&errorCode=" + code);
                } catch (Exception e) {
                    Log.e("FeedAd", e.getMessage(), e);
                }
            }

            @Override
            public void onAdClick() {
                // The click is reported to clkurl before the listener is told.
                DaoHttp.reportUrl(mAdBean.getClkurl());
                onAdClickF();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // millisUntilFinished is the remaining time in ms, shown as whole seconds.
                jumpTextView.setText(getResources().getString(R.string.jump_ad, millisUntilFinished / 1000));
            }

            @Override
            public void onADExposure() {
                Log.d("SplashAdView", "广告曝光");
                // Exposure reports showurl, which is separate from the noticeurl sent on present.
                DaoHttp.reportUrl(mAdBean.getShowurl());
            }
        });
    }


    /**
     * Removing the pending tick stops the countdown, so no dismissal follows destruction.
     */
    public void onDestroyAdView() {
        mIsDestroy = true;
        mTimerHandler.removeMessages(0);
    }

    /**
     * 5000 ms gives a countdown that starts at 5 and then dismisses as traced at the handler.
     */
    private static final int DEFAULT_AD_SHOW_TIME = 5000;

    private void loadImage(final ImageView mAdImage, String api, boolean apiImage) {
        //设置广告图
        AsyncImageLoader.loadImageResource(mAdImage, api, new AsyncImageLoader.LoadImageCallBack() {
            @Override
            public void updateImageView(ImageView imageView, Bitmap bitmap) {
                Log.d(TAG, "加载广告图成功");
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
            }
        });
    }
}
