package com.cytatec.game.view;

import android.app.Activity;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PTBDrawAccountTypeBean;
import com.cytatec.game.net.HttpCallback;

import java.util.List;

// Receives the withdrawal account types.
final class GameDrawSetAccountViewClosure5 extends HttpCallback<HttpResult<List<PTBDrawAccountTypeBean>>> {
    final GameDrawSetAccountView view;

    GameDrawSetAccountViewClosure5(GameDrawSetAccountView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(HttpResult<List<PTBDrawAccountTypeBean>> result) {
        if (result.getCode() == 0) {
            ((Activity) view.context).runOnUiThread(new GameDrawSetAccountViewClosure5x1(this, result.getResult()));
        }
    }
}
