/*
 * Binds a JAdapter row's title by row type: type 0 gets the contact's name and type 1 gets its
 * first word. Any other type leaves the holder unchanged.
 */
package com.jaldavan.user.invite.contact;

import android.content.Context;
import android.view.View;

import com.jaldavan.user.R;
import com.soubw.jcontactlib.JAdapter;
import com.soubw.jcontactlib.JContacts;
import com.soubw.jcontactlib.JListView;
import com.soubw.jcontactlib.JViewHolder;

import java.util.List;

public class ContactAdapter extends JAdapter{

    public ContactAdapter(Context context, List<ContactBean> jListsData, JListView jListView, int firstWordLayout, int rowHeadLayout, int dataPhoneLayout, int dataEmailLayout, View emptyView) {
        super(context, jListsData, jListView, firstWordLayout, rowHeadLayout, dataPhoneLayout, dataEmailLayout, emptyView);
    }

    @Override
    public void convert(JViewHolder holder, JContacts item, int dataType) {
        ContactBean contactsBean = (ContactBean)item;
        switch (dataType) {
            case 0:
                holder.setText(R.id.row_title, item.getjName());
                break;
            case 1:
                holder.setText(R.id.row_title, item.getjFirstWord());
                break;
        }

    }

}
