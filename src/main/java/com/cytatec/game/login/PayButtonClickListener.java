/*
 * Handles a tap on the pay button. When pay way "1" is chosen, the WeChat install check runs
 * first: if WeChat is missing, the dialog is dismissed and the WeChat page opens. Otherwise the
 * listener builds a pay order request through ApiClient and hands the response to
 * PayOrderCallback. All order data comes from the enclosing PayDialogClickListener.
 */
package com.cytatec.game.login;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.cytatec.game.net.AccountService;
import com.cytatec.game.net.ApiClient;

final class PayButtonClickListener implements View.OnClickListener {
    /**
     * Source of the product, role, server, user, pay listener and builder values that feed the
     * order request.
     */
    final PayDialogClickListener listener;
    final Button button;
    final Dialog dialog;
    /**
     * Sent as the pay mode in the request, while builder.payWay is what picks the branch in
     * onClick.
     */
    final String payMode;

    PayButtonClickListener(PayDialogClickListener listener, Button button, Dialog dialog, String payMode) {
        this.listener = listener;
        this.button = button;
        this.dialog = dialog;
        this.payMode = payMode;
    }

    @Override
    public final void onClick(View view) {
        // Blocks repeated taps while an order request is pending, and PayOrderCallback makes the
        // button clickable again on success or error.
        this.button.setClickable(false);
        // Stays empty when no sub-account is selected or its id is null, and otherwise holds the
        // id as a string.
        String selectedSubAccountId = "";
        if (this.listener.selectedSubAccount != null && this.listener.selectedSubAccount.getId() != null) {
            selectedSubAccountId = selectedSubAccountId + this.listener.selectedSubAccount.getId();
        }

        if (PayChannelChecker.isChosen("1", this.listener.builder.payWay) && !LoginDialogBuilder.isWeChatInstalled(this.listener.builder.context)) {
            // No order exists yet on this path, so the WeChat page gets an empty order id.
            this.dialog.dismiss();
            LoginDialogBuilder.openWeChatPage(this.listener.builder, this.listener.payListener, this.listener.amount, this.listener.productId, this.listener.productName, this.listener.productDesc, this.listener.cpOrderId, this.listener.extension, this.listener.roleId, this.listener.roleName, this.listener.serverId, this.listener.serverName, this.listener.selectedSubAccount, "");
        } else {
            ApiClient.getInstance().createPayOrder(AccountService.buildPayRequest(this.listener.user.getUserID(), this.listener.amount, this.payMode, this.listener.productId, this.listener.productName, this.listener.productDesc, this.listener.cpOrderId, this.listener.extension, "" + this.listener.user.getSubAccountId(), this.listener.roleId, this.listener.roleName, this.listener.serverId, this.listener.serverName, this.listener.builder.payWay, selectedSubAccountId, "", "")).enqueue(new PayOrderCallback(this));
        }

    }
}
