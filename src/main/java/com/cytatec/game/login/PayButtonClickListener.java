package com.cytatec.game.login;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.cytatec.game.net.AccountRequest;
import com.cytatec.game.net.AccountService;
import com.cytatec.game.net.ApiClient;
import com.cytatec.game.net.ApiService;

final class PayButtonClickListener implements View.OnClickListener {
    final PayDialogClickListener listener;
    final Button button;
    final Dialog dialog;
    final String payMode;

    PayButtonClickListener(PayDialogClickListener listener, Button button, Dialog dialog, String payMode) {
        this.listener = listener;
        this.button = button;
        this.dialog = dialog;
        this.payMode = payMode;
    }

    @Override
    public final void onClick(View view) {
        this.button.setClickable(false);
        String textId = "";
        if (this.listener.text != null && this.listener.text.getId() != null) {
            textId = textId + this.listener.text.getId();
        }

        if (PayChannelChecker.isChannelEnabled("1", this.listener.builder.couponId) && !LoginDialogBuilder.isWeChatInstalled(this.listener.builder.context)) {
            this.dialog.dismiss();
            LoginDialogBuilder.openWeChatPage(this.listener.builder, this.listener.coupon, this.listener.productId, this.listener.productName, this.listener.payTitle, this.listener.amount, this.listener.couponId, this.listener.payType, this.listener.payChannel, this.listener.extra, this.listener.body, this.listener.orderNo, this.listener.text, "");
        } else {
            ApiService apiClient = ApiClient.getInstance();
            AccountRequest callback = apiClient.sendVerificationCode(AccountService.buildPayRequest(this.listener.safeBean.getUserID(), this.listener.productId, this.payMode, this.listener.productName, this.listener.payTitle, this.listener.amount, this.listener.couponId, this.listener.payType, "" + this.listener.safeBean.getSubAccountId(), this.listener.payChannel, this.listener.extra, this.listener.body, this.listener.orderNo, this.listener.builder.couponId, textId, "", ""));
            callback.enqueue(new PayOrderCallback(this));
        }

    }
}
