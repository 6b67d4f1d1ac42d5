package com.cytatec.game.bean;

import java.util.List;

/**
 * Holds a code, a message and a list of promotion entries. Each entry renders its title with a
 * marker once its status is "1".
 */
public class PromotionBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private Integer id;
        private String title;
        private String status;

        public Integer getId() { return id; }

        @Override
        public String toString() {
            // Comparing with "1".equals keeps a null status safe. Any status other than "1",
            // including null, shows the bare title.
            return "1".equals(status) ? title + "（已领取）" : title;
        }
    }
}
