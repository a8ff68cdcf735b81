/*
 * A dialog that inflates the ad_intersitial_view layout as its content and lets callers place an
 * ad view into that layout's content_wrap container.
 */
package adsdk.dw.com.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.R;

public class InterstitialDialog extends Dialog {

    private String title = "";
    private String message = "";
    private String confirmBtnText = "";
    private String cancelBtnText = "";
    private ClickListenerInterface clickListenerInterface;
    private ViewGroup mContentView;

    public InterstitialDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * This one-argument overload adds the view to content_wrap rather than to the dialog window;
     * it relies on init having run in the constructor.
     */
    public void addContentView(View view) {
        mContentView.addView(view);
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_intersitial_view, null);
        mContentView = view.findViewById(R.id.content_wrap);
        setContentView(view);
    }
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Confirm and cancel callbacks a caller can register through setClicklistener.
     */
    public interface ClickListenerInterface {
        void doConfirm();
        void doCancel();
    }

}
