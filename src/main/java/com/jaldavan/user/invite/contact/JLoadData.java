/*
 * Loads the phone's contacts for the invite-by-SMS page through one shared instance.
 * loadLocalContacts captures the application's content resolver, starts a thread named
 * "JLoadData", and reads every phone row sorted by display name into ContactBean objects. The
 * listener then gets exactly one call: doFailed if the query or reading throws, otherwise
 * doSuccess with the whole list.
 */
package com.jaldavan.user.invite.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the phone's contacts (name and number, one row a number) for the invite-by-SMS page, on a
 * worker thread; the listener is called on that thread.
 */
public class JLoadData {

    public interface JLoadDataListener {
        void doSuccess(List<ContactBean> jContactsList);

        void doFailed(String message);
    }

    private static final JLoadData INSTANCE = new JLoadData();

    public static JLoadData getIntance() {
        return INSTANCE;
    }

    public void loadLocalContacts(Context context, JLoadDataListener listener) {
        // Only the resolver goes into the thread, so the worker does not keep the passed context.
        final ContentResolver resolver = context.getApplicationContext().getContentResolver();
        new Thread(() -> {
            List<ContactBean> list = new ArrayList<>();
            // Try-with-resources closes the cursor on both the normal and the failing path.
            try (Cursor c = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
                while (c != null && c.moveToNext()) {
                    ContactBean bean = new ContactBean();
                    String name = c.getString(0);
                    bean.setjName(name);
                    bean.setjPhoneNumber(c.getString(1));
                    // This is the index letter, for example "alice" becomes "A"; a null or empty
                    // name becomes "#".
                    bean.setjFirstWord(TextUtils.isEmpty(name) ? "#" : name.substring(0, 1).toUpperCase(Locale.ROOT));
                    list.add(bean);
                }
            } catch (RuntimeException e) {
                // The return skips doSuccess, so a failure never also delivers a partial list.
                listener.doFailed(e.getMessage());
                return;
            }
            // This call sits outside the try, so an exception thrown by the listener is not
            // reported back as doFailed.
            listener.doSuccess(list);
        }, "JLoadData").start();
    }
}
