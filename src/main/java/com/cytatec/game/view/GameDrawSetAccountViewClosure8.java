package com.cytatec.game.view;

import com.common.util.ToastUtil;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.net.HttpCallback;

// Result of binding a withdrawal account; a success goes back.
final class GameDrawSetAccountViewClosure8 extends HttpCallback<HttpResult<Object>> {
    final GameDrawSetAccountView view;

    GameDrawSetAccountViewClosure8(GameDrawSetAccountView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(HttpResult<Object> result) {
        ToastUtil.show(result.getMsg());
        if (result.getCode() == 0 && view.backListener != null) {
            view.backListener.onBack();
        }
    }
}
