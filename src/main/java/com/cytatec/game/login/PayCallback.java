/*
 * Handles the server's reply to a pay-order request sent from the payment dialog, and makes the
 * pay button clickable again however the request ends. On result code 0 it closes the dialog and
 * takes one of three routes, depending on the chosen pay channel. It can open the order string as
 * a URI in an outside app while the order is watched, query the order directly, or load the order
 * string as HTML in a hidden WebView. Any other code shows the server message as a toast. State is
 * shared with LoginDialogBuilder through its static waitingForPayApp flag and the builder's
 * orderId field.
 */
package com.cytatec.game.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PayOrder;
import com.cytatec.game.net.AccountRequest;
import com.cytatec.game.net.HttpCallback;
import com.common.util.ToastUtil;

final class PayCallback extends HttpCallback<HttpResult<PayOrder>> {
    final LoginDialogBuilder.PayInfoButtonClickListener payClickListener;

    PayCallback(LoginDialogBuilder.PayInfoButtonClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    @Override
    public void onSuccess(HttpResult<PayOrder> result) {
    // The button is re-enabled before the result code is checked, so a failed order still lets the
    // user try again.
    payClickListener.payButton.setClickable(true);
        if (result.getCode() == 0) {
                PayOrder order = result.getResult();
                payClickListener.dialog.dismiss();
                if (PayChannelChecker.isChosen("1", payClickListener.payInfoCallback.builder.payWay)) {
                    // Watching begins before the launch, so the order is tracked even if the
                    // launch then throws.
                    LoginDialogBuilder.watchOrder(payClickListener.payInfoCallback.builder, order.getOrderId());
    try {
        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(order.getOrderStr()));
        payClickListener.payInfoCallback.builder.activity.startActivity(intent);
        // This is set only when startActivity returns without an exception.
        LoginDialogBuilder.waitingForPayApp = true;
    }catch (Exception e){
        // If no app can take the URI, the flag is cleared and openWeChatPage gets every payment
        // detail plus the same order id.
        LoginDialogBuilder.waitingForPayApp = false;
        LoginDialogBuilder.openWeChatPage(payClickListener.payInfoCallback.builder,
                payClickListener.payInfoCallback.payListener,
                payClickListener.payInfoCallback.amount,
                payClickListener.payInfoCallback.productId,
                payClickListener.payInfoCallback.productName,
                payClickListener.payInfoCallback.productDesc,
                payClickListener.payInfoCallback.cpOrderId,
                payClickListener.payInfoCallback.extension,
                payClickListener.payInfoCallback.roleId,
                payClickListener.payInfoCallback.roleName,
                payClickListener.payInfoCallback.serverId,
                payClickListener.payInfoCallback.serverName,
                payClickListener.payInfoCallback.selectedSubAccount,
                order.getOrderId());
        return;
    }

                } else if (PayChannelChecker.isChosen("66", payClickListener.payInfoCallback.builder.payWay)) {
                    // The order id is stored on the builder before queryOrder runs, so the query
                    // can read it from there.
                    payClickListener.payInfoCallback.builder.orderId = order.getOrderId();
                    LoginDialogBuilder.queryOrder(payClickListener.payInfoCallback.builder, "ptb");
                } else {
                    FrameLayout rootLayout = DensityUtil.findRootLayout(payClickListener.payInfoCallback.builder.activity);
                    // The WebView is made from the application context and kept GONE, so the page
                    // runs its scripts without being shown.
                    WebView webView = new WebView(payClickListener.payInfoCallback.builder.activity.getApplicationContext());
                    webView.setVisibility(View.GONE);
                    rootLayout.addView(webView);

                    WebSettings websetting = webView.getSettings();
                    websetting.setJavaScriptEnabled(true);
                    payClickListener.payInfoCallback.builder.orderId = order.getOrderId();
                    webView.setWebViewClient(payClickListener.payInfoCallback.builder.new OrderWebViewClient(order.getOrderId()));
                    // With a null base URL, the order string is rendered as inline UTF-8 HTML.
                    webView.loadDataWithBaseURL(null, order.getOrderStr(), "text/html", "utf-8", null);
                }
            } else {
                // Joining with an empty string turns a null message into the text "null" rather
                // than failing.
                ToastUtil.show("" + result.getMsg());
            }
    }

    @Override
    public void onError(AccountRequest call, Throwable throwable) {
        // The base class handles the error first, and then the button is released.
        super.onError(call, throwable);
        payClickListener.payButton.setClickable(true);

    }
}
