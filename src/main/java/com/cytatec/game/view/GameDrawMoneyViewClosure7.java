package com.cytatec.game.view;

import android.app.Activity;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PTBDrawAccountBean;
import com.cytatec.game.net.HttpCallback;

import java.util.List;

// Receives the withdrawal accounts.
final class GameDrawMoneyViewClosure7 extends HttpCallback<HttpResult<List<PTBDrawAccountBean>>> {
    final GameDrawMoneyView this$0;

    GameDrawMoneyViewClosure7(GameDrawMoneyView view) {
        this.this$0 = view;
    }

    @Override
    public void onSuccess(HttpResult<List<PTBDrawAccountBean>> result) {
        if (result.getCode() == 0) {
            ((Activity) this$0.context).runOnUiThread(new GameDrawMoneyViewClosure7x1(this, result.getResult()));
        }
    }
}
