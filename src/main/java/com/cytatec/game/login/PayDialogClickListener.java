package com.cytatec.game.login;

import android.view.View;

import com.cytatec.game.bean.SubAccountInfoBean;
import com.cytatec.game.bean.UserBean;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.api.PayInfo;

// 选择支付方式；字段为本次支付的参数
final class PayDialogClickListener implements View.OnClickListener {
    final LoginDialogBuilder builder;
    final OnPayListener coupon;
    final String productId, productName, payTitle, amount, couponId, payType, payChannel, extra, body, orderNo;
    final SubAccountInfoBean.DataBean text;
    final UserBean safeBean;
    private View selected;

    PayDialogClickListener(LoginDialogBuilder builder, OnPayListener coupon, PayInfo payInfo, UserBean user) {
        this.builder = builder;
        this.coupon = coupon;
        this.productId = payInfo.getMoney().toPlainString();
        this.productName = "";
        this.payTitle = "";
        this.amount = "";
        this.couponId = payInfo.getOrderId();
        this.payType = payInfo.getExt();
        this.payChannel = payInfo.getRoleId();
        this.extra = payInfo.getRoleName();
        this.body = payInfo.getServerId();
        this.orderNo = payInfo.getServerName();
        this.text = new SubAccountInfoBean.DataBean(user.getSubAccountId(), "");
        this.safeBean = user;
    }

    @Override
    public void onClick(View view) {
        builder.couponId = (String) view.getTag();
        if (selected != null) {
            selected.setSelected(false);
        }
        view.setSelected(true);
        selected = view;
    }
}
