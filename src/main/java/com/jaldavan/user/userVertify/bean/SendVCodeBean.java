package com.jaldavan.user.userVertify.bean;

import com.jaldavan.base.bean.BaseBean;

/**
 * Answer of /v1/sms/send and /v1/sms/verify: only the envelope is read (code 0 is ok, message).
 */
public class SendVCodeBean extends BaseBean {
}
