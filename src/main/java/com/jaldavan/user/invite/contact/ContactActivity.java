/*
 * Shows the device's contacts in a checkable list and sends an SMS invite to the checked ones. On
 * create, it checks the contacts permission or asks for it, then loads contacts and hands them to
 * the list adapter. The confirm button joins the checked numbers into an smsto: intent with the
 * invite text, after registering an SMS content observer tied to mHandler. A message on that
 * handler sets a flag. The next onResume reads the flag, shows a dialog and clears it. The
 * observer is swapped on each send and removed in onDestroy.
 */
package com.jaldavan.user.invite.contact;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jaldavan.base.storage.MmkvHelper;
import com.jaldavan.common.utils.StringUtils;
import com.jaldavan.common.views.CustomDialogNewFragment;
import com.jaldavan.user.R;
import com.jaldavan.user.invite.contact.observer.SMSContentObserver;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.letv.core.db.PreferencesManager;
import com.letv.datastatistics.util.LetvBase64;
import com.soubw.jcontactlib.JAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends AppCompatActivity {
    private Context mContext;

    private ProgressBar mLoadingView;

    private RecyclerView mRecyclerView;

    private ContactNewAdapter mAdapter;

    private List<ContactBean> jContactsList;

    private JAdapter mAdaptor;

    private TextView inviteConfirmBtn;

    private SMSContentObserver smsContentObserver;

    /**
     * Set from mHandler and read then reset in onResume, so the dialog shows at most once per
     * flag.
     */
    private boolean smsContentObserverFind = false;

    /**
     * Receives messages from the SMS observer; only what == 1 sets the flag, and it is never
     * cleared here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!smsContentObserverFind) {
                        smsContentObserverFind = true;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.jcontact_activity);
        jContactsList = new ArrayList<ContactBean>();

        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("===", "smsContentObserverFind = " + smsContentObserverFind);
        // Handled on resume, once control returns from the SMS app, so the dialog appears over
        // this screen.
        if (smsContentObserverFind) {
            showCustomDialog(R.layout.user_contact_dialog_layout);
            smsContentObserverFind = false;
        }
    }

    private void initView() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        mRecyclerView = findViewById(R.id.contact_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);

        // The list's backing data lives in mAdapter; jContactsList is kept only for lookups by
        // position.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ContactNewAdapter(R.layout.user_item_contact_layout);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (jContactsList == null) {
                    return;
                }
                ContactBean bean = jContactsList.get(position);
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        inviteConfirmBtn = (TextView) findViewById(R.id.coindetail_confirm_btn);
        inviteConfirmBtn.setOnClickListener(view -> {
            sendSmsMessages();
        });
    }


    private void loadData() {
        // Request code 1 must match the case in onRequestPermissionsResult, or a granted
        // permission would never load contacts.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        } else {
            readContacts();
        }

    }

    /**
     * Created with the activity, so runnables posted to it run on that thread's looper whichever
     * thread delivers the load callback.
     */
    private Handler mRefreshHander = new Handler();


    private void readContacts() {
        JLoadData.getIntance().loadLocalContacts(this, new JLoadData.JLoadDataListener() {
            @Override
            public void doSuccess(final List<ContactBean> jContactsList) {
                ContactActivity.this.jContactsList.clear();
                // The field now points at the loader's list, and that same list is handed to the
                // adapter below.
                ContactActivity.this.jContactsList = jContactsList;

                mRefreshHander.post(new Runnable() {
                    @Override
                    public void run() {
                        // Appends rather than replaces, so each successful load adds its rows
                        // after any already shown.
                        mAdapter.addData(ContactActivity.this.jContactsList);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void doFailed(String message) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                // If the permission is denied or the result is empty, no contacts are read and the
                // list stays empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    readContacts();
                }
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smsContentObserver != null) {
            // Unregistering here stops the content resolver from calling back into a destroyed
            // activity.
            getContentResolver().unregisterContentObserver(smsContentObserver);
            smsContentObserver = null;
        }
    }

    /**
     * 发送短信
     */
    private void sendSmsMessages() {
        // Joins the checked numbers, with spaces removed, using ";". For example, checked "12 34"
        // and "56 78" give "1234;5678".
        String recipients = "";

        // 复制的号码去空格
        String copyPhoneNum = "";
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            ContactBean contactBean = mAdapter.getData().get(i);
            if(contactBean.getIsChecked()){
                // After the loop this holds the last checked number, or "" if none is checked;
                // only that value goes to the observer.
                copyPhoneNum = contactBean.getjPhoneNumber().replaceAll(" ", "");
                if (recipients.isEmpty()) {
                    recipients = recipients +  copyPhoneNum;
                } else {
                    recipients = recipients + ";" + copyPhoneNum;
                }
            }
        }
        if (smsContentObserver != null) {
            // Removes the previous send's observer before adding a new one, so only one is
            // registered at a time.
            getContentResolver().unregisterContentObserver(smsContentObserver);
        }
        smsContentObserver = new SMSContentObserver(this,
                mHandler, copyPhoneNum, inviteSmsContent());
        getContentResolver().registerContentObserver(Uri
                .parse("content://sms"), true, smsContentObserver);
        Uri uri = Uri.parse("smsto:" + recipients);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        String smsText = inviteSmsContent();
        intent.putExtra("sms_body", smsText);
        // With no contact checked, the URI is just "smsto:" and the SMS app opens with no
        // recipient.
        startActivity(intent);

    }

    private String inviteSmsContent() {
        // Invite text comes from MMKV under "inviteinformation", with a built-in default when it
        // is null or empty.
        String code = MmkvHelper.getInstance().getMmkv().decodeString("inviteinformation");
        if (StringUtils.isNullString(code))
            code = "快来乐见极速版和我一起刷视频拿现金，一起快乐一起赚钱。我在乐见极速版等你哦！现在点击链接下载乐见极速版";

        String uid = PreferencesManager.getInstance().getUserId();
        String link;
        try {
            // The user id is Base64-encoded as UTF-8 bytes into a path segment. If encoding fails,
            // the link is empty and only the text is sent.
            link = "http://invite.example/d/" + LetvBase64.encode(uid.getBytes("UTF-8")) + "/";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            link = "";
        }
        return code + link;
    }

    /*-----------------------------------自定义UI--------------------------------*/
    private void showCustomDialog(int layoutId) {
        CustomDialogNewFragment dialog = new CustomDialogNewFragment();
        dialog.setFragmentManager(getSupportFragmentManager());
        dialog.setViewListener(new CustomDialogNewFragment.ViewListener() {
            @Override
            public void bindView(View v) {
                TextView tvCancel = (TextView) v.findViewById(R.id.dialog_cancel);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel button only dismisses. A tap outside does the same because
                        // setCancelOutside is true.
                        dialog.dismissDialogFragment();
                    }
                });
            }
        });

        dialog.setLayoutRes(layoutId);
        dialog.setDimAmount(0.5f);
        dialog.setTag("contactDialog");
        dialog.setCancelOutside(true);
        dialog.show();
    }
    /*-----------------------------------自定义UI--------------------------------*/


}
