package com.cytatec.game.view;

import com.common.util.ToastUtil;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.net.HttpCallback;

// Shows the user's platform coin balance.
final class GameDrawMoneyViewClosure5 extends HttpCallback<HttpResult<UserBean>> {
    final GameDrawMoneyView view;

    GameDrawMoneyViewClosure5(GameDrawMoneyView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(HttpResult<UserBean> result) {
        if (result.getCode() == 0) {
            view.remainingMoney = result.getResult().getPtb();
            view.ptbTotalText.setText("平台币余额：" + view.remainingMoney);
        } else {
            ToastUtil.show(result.getMsg());
        }
    }
}
