package com.jaldavan.user.invite.bean;

import com.jaldavan.base.bean.BaseBean;

/**
 * Answer of /v1/invite/inviter: the user's invite code (uid), how many friends and friends' friends
 * they invited, and the red envelopes (yuan) those invites earned.
 */
public class InviteInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String invitee;
        private String initee_grand;
        private String red_envelopes;
        private String red_envelopes_grand;

        public String getUid() {
            return uid;
        }

        public String getInvitee() {
            return invitee;
        }

        public String getInitee_grand() {
            return initee_grand;
        }

        public String getRed_envelopes() {
            return red_envelopes;
        }

        public String getRed_envelopes_grand() {
            return red_envelopes_grand;
        }
    }
}
