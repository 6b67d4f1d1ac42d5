package com.cytatec.game.login;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cytatec.game.net.ApiClient;
import com.cytatec.game.net.AccountService;

final  class U60f3u8981u6b7bu4ea1u5374u53c8u4e0du65622Closure24x8 implements View.OnClickListener {
    U60f3u8981u6b7bu4ea1u5374u53c8u4e0du65622Closure24x8(PayInfoCallback payInfoCallback, TextView payButton, Dialog dialog, int subAccountId){
        this.payInfoCallback=payInfoCallback;
        this.payButton=payButton;
        this.dialog=dialog;
        this.subAccountId=subAccountId;
    }

    @Override
    public void onClick(View v) {
        payButton.setClickable(false);

        String subAccount = "";
        if (payInfoCallback.selectedSubAccount != null && payInfoCallback.selectedSubAccount.getId() != null){
            subAccount = payInfoCallback.selectedSubAccount.getId() + "";
        }

            if (PayChannelChecker.isChannelEnabled("1", payInfoCallback.builder.couponId)&&!LoginDialogBuilder.isWeChatInstalled(payInfoCallback.builder.activity)){
                dialog.dismiss();
                LoginDialogBuilder.access$2300(payInfoCallback.builder, payInfoCallback.payListener, payInfoCallback.amount, payInfoCallback.productId, payInfoCallback.productName, payInfoCallback.productDesc, payInfoCallback.cpOrderId, payInfoCallback.extension, payInfoCallback.roleId, payInfoCallback.roleName, payInfoCallback.serverId, payInfoCallback.serverName, payInfoCallback.selectedSubAccount, "");
                return;
            }


        // 下单
                ApiClient.getInstance()
                        .sendVerificationCode(AccountService.buildPayRequest(payInfoCallback.user.getUserID(), payInfoCallback.amount, subAccountId + "", payInfoCallback.productId, payInfoCallback.productName, payInfoCallback.productDesc, payInfoCallback.cpOrderId, payInfoCallback.extension, payInfoCallback.user.getSubAccountId() + "", payInfoCallback.roleId, payInfoCallback.roleName, payInfoCallback.serverId, payInfoCallback.serverName,
                                payInfoCallback.builder.couponId, subAccount,"",""))
                        .enqueue(new PayCallback(this));

    }

    final PayInfoCallback payInfoCallback;

    final Dialog dialog;

    final int subAccountId;

    final TextView payButton;

}
