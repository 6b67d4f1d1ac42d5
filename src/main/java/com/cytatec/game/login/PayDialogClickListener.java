/*
 * Holds one payment's parameters and serves as the click listener for the payment-method views. A
 * click reads the view's tag into builder.payWay and moves the selected highlight to that view,
 * and the pay and close listeners read the stored fields.
 */
package com.cytatec.game.login;

import android.view.View;

import com.cytatec.game.bean.SubAccountInfoBean;
import com.cytatec.game.bean.UserBean;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.api.PayInfo;

// 选择支付方式；字段为本次支付的参数
final class PayDialogClickListener implements View.OnClickListener {
    final LoginDialogBuilder builder;
    final OnPayListener payListener;
    final String amount, productId, productName, productDesc, cpOrderId, extension, roleId, roleName, serverId, serverName;
    final SubAccountInfoBean.DataBean selectedSubAccount;
    final UserBean user;
    private View selected;

    PayDialogClickListener(LoginDialogBuilder builder, OnPayListener payListener, PayInfo payInfo, UserBean user) {
        this.builder = builder;
        this.payListener = payListener;
        // toPlainString avoids exponent notation, so an amount of 1E+2 is sent and shown as "100".
        this.amount = payInfo.getMoney().toPlainString();
        this.productId = "";
        this.productName = "";
        this.productDesc = "";
        this.cpOrderId = payInfo.getOrderId();
        this.extension = payInfo.getExt();
        this.roleId = payInfo.getRoleId();
        this.roleName = payInfo.getRoleName();
        this.serverId = payInfo.getServerId();
        this.serverName = payInfo.getServerName();
        // Starts as the user's current sub-account id with an empty name.
        this.selectedSubAccount = new SubAccountInfoBean.DataBean(user.getSubAccountId(), "");
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        builder.payWay = (String) view.getTag();
        // The previous view is unselected, so at most one method view is highlighted.
        if (selected != null) {
            selected.setSelected(false);
        }
        view.setSelected(true);
        selected = view;
    }
}
