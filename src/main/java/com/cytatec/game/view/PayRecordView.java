/*
 * Shows the current user's payment orders in a pull-to-refresh list that loads from the server one
 * page at a time, along with a back button. A pull-down sets the page to 1 and fetches again,
 * which replaces the list. A pull-up raises the page and fetches again, which appends the
 * response. After each successful response, an empty-state view is shown or hidden depending on
 * whether any orders are loaded. The back button forwards to the callback set through setListener.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.OrderList;
import com.cytatec.game.net.AccountService;
import com.cytatec.game.net.ApiClient;
import com.cytatec.game.net.HttpCallback;
import com.cytatec.game.login.UserSession;
import com.cytatec.game.login.ResourceHelper;
import com.cytatec.game.adapter.PayRecordAdapter;
import com.cytatec.game.view.xlistview.XListView;
import com.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PayRecordView extends GameBaseView implements View.OnClickListener{
    /**
     * Page number sent with the next request. Page 1 replaces the list and any higher page appends
     * to it.
     */
    int page;
    private XListView listView;
    private PayRecordAdapter adapter;
    private PayRecordCallback listener;
    private List<OrderList.DataBean> dataList;
    private ImageView backButton;

    public PayRecordView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    String getLayoutName() {
        return "game_pay_record_view";
    }

    @Override
    void initViews() {
        // Starting at 1 makes the first fetch replace the contents instead of appending.
        page = 1;
        backButton = (ImageView) findView(ResourceHelper.getResId("id", "game_pay_record_back"));
        // This view handles clicks on the back button only, through onClick below.
        backButton.setOnClickListener(this);
        listView = (XListView) findView(
                ResourceHelper.getResId("id", "game_pay_record_rv"));
        dataList = new ArrayList<>();
        adapter = new PayRecordAdapter(context, dataList);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setFooterDividersEnabled(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                page++;
                getData();
            }
        });
    }

    /**
     * Builds a new empty list and adapter and reattaches them with the same list settings. It does
     * not reset the page or start a fetch.
     */
    private void reloadData() {
        dataList = new ArrayList<>();
        adapter = new PayRecordAdapter(context, dataList);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setFooterDividersEnabled(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                page++;
                getData();
            }
        });
    }

    /**
     * Resetting to page 1 first makes the coming response clear the list before filling it.
     */
    private void refreshData() {
        page = 1;
        getData();
    }

    void getData() {
        // onSuccess reads the page field when the response arrives, not the value that was sent.
        ApiClient.getInstance().requestPayRecords(AccountService.payRecordParams(UserSession.instance.getUser().getUserID(), "" + page)).enqueue(new HttpCallback<HttpResult<OrderList>>() {
            @Override
            public void onSuccess(HttpResult<OrderList> result) {
                // Both spinners are stopped before the result code is checked, so they also stop
                // on a server error code.
                listView.stopRefresh();
                listView.stopLoadMore();
                if (result.getCode() == 0) {
                    OrderList orders = result.getResult();
                    if (page == 1) {
                        dataList.clear();
                        dataList.addAll(orders.getData());
                    } else {
                        dataList.addAll(orders.getData());
                    }
                    adapter.notifyDataSetChanged();
                    // The check uses the whole merged list. For example, a load-more that returns
                    // no orders while ten are shown keeps the placeholder hidden.
                    if (dataList.size() == 0) {
                        findView(
                                ResourceHelper.getResId("id", "game_pay_record_empty")).setVisibility(View.VISIBLE);
                    } else {
                        findView(
                                ResourceHelper.getResId("id", "game_pay_record_empty")).setVisibility(View.GONE);
                    }
                } else {
                    // On an error code the list and the placeholder are left unchanged and only
                    // the message is shown.
                    ToastUtil.show(result.getMsg());
                }
            }
        });
    }

    public void setListener(PayRecordCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Every click is treated as the back button. The callback must be set before the button
        // can be tapped.
        listener.onBackClicked();
    }

    /**
     * The host implements this to react when the back button is tapped.
     */
    interface PayRecordCallback {
        void onBackClicked();
    }
}
