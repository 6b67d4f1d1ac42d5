package com.cytatec.game.view;

import android.view.View;

import com.cytatec.game.bean.PTBDrawAccountTypeBean;

import java.util.List;

// Marks the clicked account type as the only selected one.
final class GameDrawSetAccountViewClosure7 implements View.OnClickListener {
    final GameDrawSetAccountView view;
    final List<PTBDrawAccountTypeBean> types;

    GameDrawSetAccountViewClosure7(GameDrawSetAccountView view, List<PTBDrawAccountTypeBean> types) {
        this.view = view;
        this.types = types;
    }

    @Override
    public void onClick(View v) {
        for (PTBDrawAccountTypeBean type : types) {
            type.setSelected(type == v.getTag());
        }
    }
}
