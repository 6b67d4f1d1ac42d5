package com.cytatec.game.login;

import android.view.View;
import android.widget.RelativeLayout;

import com.cytatec.game.bean.SubAccountInfoBean;

import java.util.ArrayList;

final class U60f3u8981u6b7bu4ea1u5374u53c8u4e0du65622Closure32 implements View.OnClickListener {
    U60f3u8981u6b7bu4ea1u5374u53c8u4e0du65622Closure32(LoginDialogBuilder builder, RelativeLayout operateLayout, View dialog, SubAccountInfoBean.DataBean item, LoginDialogBuilder.SubAccountAdapter subAccountAdapter, ArrayList subAccountList) {
        this.builder = builder;
        this.operateLayout = operateLayout;
        this.dialog = dialog;
        this.item = item;
        this.subAccountAdapter = subAccountAdapter;
        this.subAccountList = subAccountList;
    }

    @Override
    public void onClick(View v) {
        operateLayout.setVisibility(View.GONE);
        LoginDialogBuilder.access$2400(builder, dialog, item, true, subAccountAdapter, subAccountList);
    }

    final LoginDialogBuilder builder;

    final RelativeLayout operateLayout;

    final View dialog;

    final SubAccountInfoBean.DataBean item;

    final LoginDialogBuilder.SubAccountAdapter subAccountAdapter;

    final ArrayList subAccountList;
}
