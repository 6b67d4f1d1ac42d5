package com.cytatec.game.view;

import com.common.util.ToastUtil;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.login.CodeTimer;
import com.cytatec.game.net.HttpCallback;

// Result of sending a verification code; a failure stops the count-down.
class GameDrawMoneyViewClosure6 extends HttpCallback<HttpResult<Object>> {
    final GameBaseView view;
    final CodeTimer codeTimer;

    GameDrawMoneyViewClosure6(GameBaseView view, CodeTimer codeTimer) {
        this.view = view;
        this.codeTimer = codeTimer;
    }

    @Override
    public void onSuccess(HttpResult<Object> result) {
        ToastUtil.show(result.getMsg());
        if (result.getCode() != 0) {
            codeTimer.onFinish();
        }
    }
}
