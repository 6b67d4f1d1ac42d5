package com.cytatec.game.login;

final class PayChannelChecker {
    // way: "1" 微信, "2" 支付宝, "66" 平台币, "99" 代币
    static boolean isChosen(String way, String chosen) {
        // The way code is the receiver, so a null chosen value gives false.
        return way.equals(chosen);
    }
}
