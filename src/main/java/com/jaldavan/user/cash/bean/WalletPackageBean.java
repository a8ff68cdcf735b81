package com.jaldavan.user.cash.bean;

import com.jaldavan.base.bean.BaseBean;

import java.util.List;

/**
 * Answer of /v1/wallet/withdraw/package: data.data lists the withdrawal packages.
 */
public class WalletPackageBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MenuDataBean> data;

        public List<MenuDataBean> getData() {
            return data;
        }

        /**
         * One package: its id (sent as pkgid), its label, and isnew 1 for the one-time new-user package.
         */
        public static class MenuDataBean {
            private String id;
            private String name;
            private int isnew;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getIsnew() {
                return isnew;
            }
        }
    }
}
