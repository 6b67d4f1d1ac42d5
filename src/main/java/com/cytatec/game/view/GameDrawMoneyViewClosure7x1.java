package com.cytatec.game.view;

import java.util.List;

// Shows the loaded withdrawal accounts on behalf of the account list callback.
final class GameDrawMoneyViewClosure7x1 implements Runnable {
    final GameDrawMoneyViewClosure7 parent;
    final List accounts;

    GameDrawMoneyViewClosure7x1(GameDrawMoneyViewClosure7 parent, List accounts) {
        this.parent = parent;
        this.accounts = accounts;
    }

    @Override
    public final void run() {
        GameDrawMoneyView.access$2600(parent.this$0, accounts);
    }
}
