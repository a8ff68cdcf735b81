package com.jaldavan.user.invite.contact.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

/**
 * Watches the SMS store while the messaging app is open with the invite text: when a sent message to
 * the phone number with that text appears, it sends message 1 to the handler.
 */
public class SMSContentObserver extends ContentObserver {
    private final Context mContext;
    private final Handler mHandler;
    private final String mPhone;
    private final String mText;

    public SMSContentObserver(Context context, Handler handler, String phone, String text) {
        super(handler);
        mContext = context;
        mHandler = handler;
        mPhone = phone;
        mText = text;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        try (Cursor c = mContext.getContentResolver().query(Uri.parse("content://sms/sent"), new String[]{"address", "body"},
                "address = ? AND body = ?", new String[]{mPhone, mText}, null)) {
            if (c != null && c.moveToFirst()) {
                mHandler.sendEmptyMessage(1);
            }
        } catch (RuntimeException e) {
            // no SMS provider, or no permission to read it: nothing to report
        }
    }
}
