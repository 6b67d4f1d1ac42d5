/*
 * Wraps a sub-account entry of id and account name. The account is mutable and is returned
 * unchanged by toString for display.
 */
package com.cytatec.game.bean;

public class SubAccountInfoBean {
    public static class DataBean {
        private Integer id;
        private String account;

        public DataBean(Integer id, String account) {
            this.id = id;
            this.account = account;
        }

        public Integer getId() { return id; }
        public String getAccount() { return account; }
        public void setAccount(String account) { this.account = account; }

        @Override
        public String toString() {
            // List adapters show this value, so renaming via setAccount changes the row text on
            // the next bind.
            return account;
        }
    }
}
