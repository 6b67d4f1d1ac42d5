package com.cytatec.game.view;

import java.util.List;

final class GameDrawSetAccountViewClosure5x1 implements Runnable {
	final GameDrawSetAccountViewClosure5 parent;
	final List list;
	
	GameDrawSetAccountViewClosure5x1(GameDrawSetAccountViewClosure5 parent, List list) {
		this.parent = parent;
		this.list = list;
	}

	public final void run() {
		GameDrawSetAccountView.access$2300(parent.view, list);
	}
}
