package com.cytatec.game.view;

import com.cytatec.game.login.CodeTimer;

final class GameDrawSetAccountViewClosure6 extends GameDrawMoneyViewClosure6 {
    GameDrawSetAccountViewClosure6(GameDrawSetAccountView view, CodeTimer timer) {
        super(view, timer);
    }
}
