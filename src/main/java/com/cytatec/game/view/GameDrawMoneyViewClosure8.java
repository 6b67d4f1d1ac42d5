package com.cytatec.game.view;

import android.view.View;

import com.cytatec.game.bean.PTBDrawAccountBean;

import java.util.List;

// Marks the clicked withdrawal account as the only selected one.
final class GameDrawMoneyViewClosure8 implements View.OnClickListener {
    final GameDrawMoneyView view;
    final List<PTBDrawAccountBean> accounts;

    GameDrawMoneyViewClosure8(GameDrawMoneyView view, List<PTBDrawAccountBean> accounts) {
        this.view = view;
        this.accounts = accounts;
    }

    @Override
    public void onClick(View v) {
        for (PTBDrawAccountBean account : accounts) {
            account.setSelected(account == v.getTag());
        }
    }
}
