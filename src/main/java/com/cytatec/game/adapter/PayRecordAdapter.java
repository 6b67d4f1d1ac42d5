/*
 * Lists order records in the platform's one-line list row, each row showing the record's toString
 * of time, order id and amount.
 */
package com.cytatec.game.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.cytatec.game.bean.OrderList;

import java.util.List;

public class PayRecordAdapter extends ArrayAdapter<OrderList.DataBean> {
    public PayRecordAdapter(Context context, List<OrderList.DataBean> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
