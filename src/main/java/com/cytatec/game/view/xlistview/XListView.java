/*
 * Extends ListView with a clickable header for refresh and an optional clickable footer for
 * loading more. A click sets a busy label and calls the listener, if any. The caller must call
 * stopRefresh or stopLoadMore to restore the label.
 */
package com.cytatec.game.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

// 列表：点击头部刷新，点击底部加载更多
public class XListView extends ListView {
    private final TextView headerView;
    private final TextView footerView;
    private IXListViewListener listener;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new TextView(context);
        // The label changes even when no listener is set, and then it stays busy until stopRefresh
        // is called.
        headerView.setOnClickListener(v -> {
            headerView.setText("正在刷新...");
            if (listener != null) {
                listener.onRefresh();
            }
        });
        footerView = new TextView(context);
        footerView.setOnClickListener(v -> {
            footerView.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        });
        addHeaderView(headerView);
        // This sets the header's initial label.
        stopRefresh();
    }

    public void setPullLoadEnable(boolean enable) {
        // Removing first means repeated calls with true leave a single footer, and false leaves
        // none.
        removeFooterView(footerView);
        if (enable) {
            addFooterView(footerView);
            // A newly added footer starts with the idle label.
            stopLoadMore();
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        headerView.setText("点击刷新");
    }

    public void stopLoadMore() {
        footerView.setText("点击加载更多");
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
