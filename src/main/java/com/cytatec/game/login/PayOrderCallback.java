package com.cytatec.game.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.common.util.ToastUtil;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PayOrder;
import com.cytatec.game.net.AccountRequest;
import com.cytatec.game.net.HttpCallback;

final class PayOrderCallback extends HttpCallback {
    final PayButtonClickListener listener;

    PayOrderCallback(PayButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object data) {
        HttpResult<?> result = (HttpResult<?>)data;
        listener.button.setClickable(true);
        if (result.getCode() == 0) {
            listener.dialog.dismiss();
            PayOrder order = (PayOrder)result.getResult();
            if (PayChannelChecker.isChannelEnabled("1", listener.listener.builder.couponId)) {
                LoginDialogBuilder.watchOrder(listener.listener.builder, order.getOrderId());
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(order.getOrderStr()));
                    listener.listener.builder.context.startActivity(intent);
                    LoginDialogBuilder.debugMode = true;
                    return;
                } catch (Exception e) {
                    LoginDialogBuilder.openWeChatPage(listener.listener.builder, listener.listener.coupon, listener.listener.productId, listener.listener.productName, listener.listener.payTitle, listener.listener.amount, listener.listener.couponId, listener.listener.payType, listener.listener.payChannel, listener.listener.extra, listener.listener.body, listener.listener.orderNo, listener.listener.text, order.getOrderId());
                    LoginDialogBuilder.debugMode = false;
                    return;
                }
            }

            if (PayChannelChecker.isChannelEnabled("99", listener.listener.builder.couponId)) {
                listener.listener.builder.actionType = order.getOrderId();
                LoginDialogBuilder.queryOrder(listener.listener.builder, "db");
            } else if (PayChannelChecker.isChannelEnabled("66", listener.listener.builder.couponId)) {
                listener.listener.builder.actionType = order.getOrderId();
                LoginDialogBuilder.queryOrder(listener.listener.builder, "ptb");
            } else {
                // Load the returned order page in a hidden WebView
                FrameLayout frameLayout = DensityUtil.findRootLayout(listener.listener.builder.context);
                WebView webView = new WebView(listener.listener.builder.context.getApplicationContext());
                webView.setVisibility(View.GONE);
                frameLayout.addView(webView);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(listener.listener.builder.new OrderWebViewClient(order.getOrderId()));
                webView.loadDataWithBaseURL(null, order.getOrderStr(), "text/html", "utf-8", null);
            }
        } else {
            ToastUtil.show(result.getMsg() + "");
            return;
        }
    }

    @Override
    public void onError(AccountRequest request, Throwable throwable) {
        super.onError(request, throwable);
        listener.button.setClickable(true);
    }
}
