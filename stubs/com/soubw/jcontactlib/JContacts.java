/*
 * Stand-in for jcontactlib's com.soubw.jcontactlib.JContacts (library not served here): the base
 * bean of one contact (name, the first letter it is grouped under, phone number, email).
 */
package com.soubw.jcontactlib;

import java.io.Serializable;

public class JContacts implements Serializable {
    private String jName;
    private String jFirstWord;
    private String jPhoneNumber;
    private String jEmail;

    public String getjName() {
        return jName;
    }

    public void setjName(String jName) {
        this.jName = jName;
    }

    public String getjFirstWord() {
        return jFirstWord;
    }

    public void setjFirstWord(String jFirstWord) {
        this.jFirstWord = jFirstWord;
    }

    public String getjPhoneNumber() {
        return jPhoneNumber;
    }

    public void setjPhoneNumber(String jPhoneNumber) {
        this.jPhoneNumber = jPhoneNumber;
    }

    public String getjEmail() {
        return jEmail;
    }

    public void setjEmail(String jEmail) {
        this.jEmail = jEmail;
    }
}
