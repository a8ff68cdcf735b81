/*
 * Holds four per-user counts (follows, fans, plays, favorites) as public ints in a serializable
 * bean.
 */
package com.jaldavan.user.signIn.bean;

import java.io.Serializable;

public class UserNumsInfoBean implements Serializable {

    /**
     * followNums : 0
     * fansNums : 0
     * playNums : 0
     * favoriteNums : 0
     */

    public int followNums;
    public int fansNums;
    public int playNums;
    public int favoriteNums;
}
