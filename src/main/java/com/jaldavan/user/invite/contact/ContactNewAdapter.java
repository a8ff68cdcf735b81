/*
 * Binds each ContactBean to a list row that shows a circle-cropped avatar, the name, the phone
 * number and a checkbox. Each checkbox writes its state straight back to the bean, so the activity
 * reads the selection from the adapter's data, not from the views.
 */
package com.jaldavan.user.invite.contact;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaldavan.user.R;

import java.util.ArrayList;
import java.util.List;

public class ContactNewAdapter extends BaseQuickAdapter<ContactBean, BaseViewHolder> {

    public ContactNewAdapter(int layoutResId) {
        super(layoutResId);
    }

    private List<Type> typeList = new ArrayList<>();

    public enum Type {
        Checked,
        UnCheck
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactBean contactBean) {
        ImageView contactAvatar = helper.getView(R.id.contact_avatar);
        // Every row loads the same drawable resource, cropped to a circle by Glide.
        Glide.with(getContext())
                .load(getContext().getDrawable(R.drawable.avatar))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(contactAvatar);

        TextView contactName = helper.getView(R.id.contact_name);
        contactName.setText(contactBean.getjName());

        TextView contactPhoneNum = helper.getView(R.id.contact_phonenum);
        contactPhoneNum.setText(contactBean.getjPhoneNumber());

        CheckBox checkBox = helper.getView(R.id.contact_checkbox);
        // Rows are recycled, so the old listener is detached first. Otherwise setChecked would
        // fire it and write this row's state into the bean the view showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(contactBean.getIsChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean is captured per bind, so a toggle updates only the contact this row now
                // shows.
                contactBean.setIsChecked(isChecked);
            }
        });
    }


}
