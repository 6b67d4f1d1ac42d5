package com.cytatec.game.login;

import android.app.Dialog;
import android.view.View;

final  class U60f3u8981u6b7bu4ea1u5374u53c8u4e0du65622Closure24x9 implements View.OnClickListener {
    U60f3u8981u6b7bu4ea1u5374u53c8u4e0du65622Closure24x9(PayInfoCallback payInfoCallback, Dialog dialog){
        this.payInfoCallback=payInfoCallback;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        LoginDialogBuilder.access$2100(payInfoCallback.builder, dialog, payInfoCallback.payListener);
    }

    final PayInfoCallback payInfoCallback;

    final Dialog dialog;

}
