package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Follow state per user id: 1 followed, 0 not.
 */
public class FollowStatusMapBean extends HashMap<String, Integer> implements LetvBaseBean {

    private static final long serialVersionUID = 1L;
}
