/*
 * A JContacts entry with an avatar string and a check flag that starts false. The list checkbox
 * sets the flag, and sending reads it.
 */
package com.jaldavan.user.invite.contact;

import com.soubw.jcontactlib.JContacts;

import java.io.Serializable;

public class ContactBean extends JContacts implements Serializable {
    private String avatar;
    private boolean isChecked = false;
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean getIsChecked(){
        return isChecked;
    }

    public void setIsChecked(boolean inChecked){
        this.isChecked = inChecked;
    }

}
