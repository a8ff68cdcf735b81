/*
 * Shows a dialog-styled screen where the user enters or confirms an inviter UID and binds it to
 * their account. launch passes a prefilled code through the intent. onCreate wires the views,
 * loads that code into the input and subscribes to login events. The text watcher keeps mEditText
 * in step with the trimmed input. Both the bind button and a later login event read that value
 * when they send the bind request, and on success the screen broadcasts the bound UID and closes.
 */
package com.jaldavan.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.user.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.letv.android.client.tools.ReportManager;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.PlayRecordApi;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.InviterBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.parser.BindInviterDataParser;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.ToastUtils;

public class BindInviterDialogActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView mCloseImg;
    private TextView mEditDefaultText;
    private TextView mSureButton;
    private EditText mInviterCodeEditText;
    private String mEditText;

    /**
     * Starts the dialog with inviterCode under the inviter_uid extra, which initData reads back;
     * callers may pass an empty string to open it with a blank field.
     */
    public static void launch(Activity activity, String inviterCode) {
        Intent intent = new Intent(activity, BindInviterDialogActivity.class);
        intent.putExtra("inviter_uid", inviterCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tap outside the window does not close it, so only the close button or a successful
        // bind ends the screen.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.bind_inviter_dialog_layout);
        // The watcher must be attached before initData sets the prefilled text, because that
        // setText fires afterTextChanged, which fills mEditText; in the other order a prefilled
        // code would stay unread until the user edits the field.
        initVerificationLogoutView();
        initData();
        // Registered last so that a login finished on the login screen can resume binding here.
        registerMessages();
    }

    private void initVerificationLogoutView() {
        mInviterCodeEditText = findViewById(R.id.bind_inviter_dialog_edit);
        mCloseImg = findViewById(R.id.close_bt);
        mEditDefaultText = findViewById(R.id.bind_inviter_dialog_edit_default_text);
        mSureButton = findViewById(R.id.bind_inviter_dialog_ensure_bt);
        mSureButton.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);
        mInviterCodeEditText.addTextChangedListener(new LogoutTextChangeListener());
        mEditDefaultText.setVisibility(View.VISIBLE);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) return;
        String inviterCode = intent.getStringExtra("inviter_uid");
        if (mInviterCodeEditText != null) mInviterCodeEditText.setText(inviterCode);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close_bt) {
            finish();

        } else if (id == R.id.bind_inviter_dialog_ensure_bt) {
            bindInviter();
            // The click is reported after bindInviter returns, whether or not a request was
            // actually sent.
            ReportManager.umengReport("邀请码弹层点击绑定按钮人数次数", "lesee_center_index_invitefriend_click");
        }
    }

    /**
     * Checks run in this order: network, then non-empty trimmed input, then login. A logged-out
     * user is sent to the login route instead of binding, and the msg_login observer calls
     * startBind once login reports status 1.
     */
    private void bindInviter() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_error);
            return;
        }
        if (TextUtils.isEmpty(mEditText)) {
            ToastUtils.showToast("请输入推荐人的UID");
            return;
        }

        if (!PreferencesManager.getInstance().isLogin())
            ARouter.getInstance().build("/user/Login").navigation();
        else startBind();
    }

    private void startBind() {
        new LetvRequest<InviterBean>(InviterBean.class)
                .setUrl(PlayRecordApi.getInstance().getBindInviterUrl(mEditText))
                .setParser(new BindInviterDataParser()).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setHttpMethod(VolleyRequest.HttpRequestMethod.GET)
                .setCallback(new SimpleResponse<InviterBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<InviterBean> request, InviterBean result,
                                                  DataHull dataHull, VolleyResponse.NetworkResponseState state) {
                        LogInfo.log("snoway", "BindInviter state==" + state);
                        // Success needs all three: a SUCCESS state, a parsed result and
                        // requestCode "0". For example, requestCode "1" with a non-empty message
                        // shows that message and leaves the dialog open, while a null result or
                        // empty message gives the fixed failure toast.
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS && result != null && "0".equals(result.requestCode)) {
                            ToastUtils.showToast("绑定成功！");
                            // Listeners on this key receive the UID that was just bound.
                            LiveEventBus.get("msg_game_invite_success").post(mEditText);
                            finish();
                        } else if (result != null && !TextUtils.isEmpty(result.message)) {
                            ToastUtils.showToast(result.message);
                        } else {
                            ToastUtils.showToast("UID输入有误，绑定失败");
                        }
                    }
                }).add();
    }

    private void registerMessages() {
        // status 1 means the user has just logged in
        LiveEventBus.get("msg_login", int.class).observe(this, status -> {
            if (status == 1) {
                startBind();
            }
        });
    }

    class LogoutTextChangeListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed so input of only spaces counts as empty: "  " becomes "", the hint shows
            // again and bindInviter refuses to send it.
            mEditText = mInviterCodeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(mEditText)) {
                mEditDefaultText.setVisibility(View.VISIBLE);
            } else {
                mEditDefaultText.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
