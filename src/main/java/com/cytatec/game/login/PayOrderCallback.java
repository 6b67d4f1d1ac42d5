/*
 * Receives the create-order response started by PayButtonClickListener and routes the new order by
 * builder.payWay. Pay way "1" opens the order string as a URI in an external app, and falls back
 * to the WeChat page. For "99" and "66", the order id is stored on the builder and the order is
 * queried. Any other pay way renders the order string as HTML in a hidden WebView.
 */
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

final class PayOrderCallback extends HttpCallback<HttpResult<PayOrder>> {
    final PayButtonClickListener listener;

    PayOrderCallback(PayButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(HttpResult<PayOrder> result) {
        // Re-enabled before the code check, so a rejected order also lets the user try again.
        listener.button.setClickable(true);
        if (result.getCode() == 0) {
            listener.dialog.dismiss();
            PayOrder order = result.getResult();
            if (PayChannelChecker.isChosen("1", listener.listener.builder.payWay)) {
                // The order is watched before launch, and waitingForPayApp ends true only if
                // startActivity returns without throwing.
                LoginDialogBuilder.watchOrder(listener.listener.builder, order.getOrderId());
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(order.getOrderStr()));
                    listener.listener.builder.context.startActivity(intent);
                    LoginDialogBuilder.waitingForPayApp = true;
                    return;
                } catch (Exception e) {
                    LoginDialogBuilder.openWeChatPage(listener.listener.builder, listener.listener.payListener, listener.listener.amount, listener.listener.productId, listener.listener.productName, listener.listener.productDesc, listener.listener.cpOrderId, listener.listener.extension, listener.listener.roleId, listener.listener.roleName, listener.listener.serverId, listener.listener.serverName, listener.listener.selectedSubAccount, order.getOrderId());
                    LoginDialogBuilder.waitingForPayApp = false;
                    return;
                }
            }

            if (PayChannelChecker.isChosen("99", listener.listener.builder.payWay)) {
                // queryOrder receives only the builder and a tag, so the order id must be stored
                // on the builder first.
                listener.listener.builder.orderId = order.getOrderId();
                LoginDialogBuilder.queryOrder(listener.listener.builder, "db");
            } else if (PayChannelChecker.isChosen("66", listener.listener.builder.payWay)) {
                listener.listener.builder.orderId = order.getOrderId();
                LoginDialogBuilder.queryOrder(listener.listener.builder, "ptb");
            } else {
                // Load the returned order page in a hidden WebView
                FrameLayout frameLayout = DensityUtil.findRootLayout(listener.listener.builder.context);
                // The view is added as GONE so the page runs without showing, and JavaScript is
                // enabled before loading so scripts in the order HTML can run.
                WebView webView = new WebView(listener.listener.builder.context.getApplicationContext());
                webView.setVisibility(View.GONE);
                frameLayout.addView(webView);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(listener.listener.builder.new OrderWebViewClient(order.getOrderId()));
                webView.loadDataWithBaseURL(null, order.getOrderStr(), "text/html", "utf-8", null);
            }
        } else {
            // A non-zero code shows the server message, and the concatenation turns a null message
            // into the text "null".
            ToastUtil.show(result.getMsg() + "");
            return;
        }
    }

    @Override
    public void onError(AccountRequest request, Throwable throwable) {
        super.onError(request, throwable);
        // Runs after the base error handling so the user can retry after a network failure.
        listener.button.setClickable(true);
    }
}
