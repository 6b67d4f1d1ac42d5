package com.cytatec.game.login;

import android.view.View;
import android.widget.RelativeLayout;

import com.common.util.ToastUtil;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.SubAccountInfoBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.net.AccountService;
import com.cytatec.game.net.ApiClient;
import com.cytatec.game.net.HttpCallback;
import com.cytatec.game.view.UserCenterDialog;
import com.elbeto.sdk.dispatch.ResultNotifier;
import com.elbeto.sdk.dispatch.SdkManager;
import com.elbeto.sdk.union.bridge.UserInfo;

final class U60f3u8981u6b7bu4ea1u5374u53c8u4e0du65622Closure33 implements View.OnClickListener {
    U60f3u8981u6b7bu4ea1u5374u53c8u4e0du65622Closure33(LoginDialogBuilder builder, RelativeLayout operateLayout, UserBean user, SubAccountInfoBean.DataBean item) {
        this.builder = builder;
        this.operateLayout = operateLayout;
        this.user = user;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        operateLayout.setVisibility(View.GONE);
        ApiClient.getInstance().subAccountLogin(AccountService.subAccountParams(user.getUserID(), "" + item.getId(), item.getAccount()))
                .enqueue(new HttpCallback<HttpResult<UserBean>>() {
                    @Override
                    public void onSuccess(HttpResult<UserBean> result) {
                        if (result.getCode() != 0) {
                            ToastUtil.show(result.getMsg());
                            return;
                        }
                        UserBean loginUser = result.getResult();
                        long loginTime = System.currentTimeMillis() / 1000;
                        UserSession.instance.setUser(loginUser);
                        SdkManager.setUser(loginUser.getToken(), loginTime);
                        builder.dialog.dismiss();
                        UserCenterDialog.showFloat(builder.activity);
                        ResultNotifier.notifyLoginSuccess(new UserInfo(loginUser.getUserID(), loginUser.getAccount(), loginUser.getToken(), "" + loginTime));
                    }
                });
    }

    final LoginDialogBuilder builder;

    final RelativeLayout operateLayout;

    final UserBean user;

    final SubAccountInfoBean.DataBean item;
}
