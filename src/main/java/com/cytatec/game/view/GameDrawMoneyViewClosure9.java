package com.cytatec.game.view;

import com.common.util.ToastUtil;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.net.HttpCallback;

// Result of a withdrawal; a success reloads the balance.
final class GameDrawMoneyViewClosure9 extends HttpCallback<HttpResult<Object>> {
    final GameDrawMoneyView view;

    GameDrawMoneyViewClosure9(GameDrawMoneyView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(HttpResult<Object> result) {
        ToastUtil.show(result.getMsg());
        if (result.getCode() == 0) {
            view.loadData();
        }
    }
}
