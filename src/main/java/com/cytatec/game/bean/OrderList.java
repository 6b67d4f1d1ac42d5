/*
 * Holds a list of order records, where each record renders itself as one display line.
 */
package com.cytatec.game.bean;

import java.util.List;

public class OrderList {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String orderId;
        private String amount;
        private String time;

        @Override
        public String toString() {
            // For example, time "10:00", orderId "A1" and amount "6" give "10:00  A1  ¥6".
            return time + "  " + orderId + "  ¥" + amount;
        }
    }
}
