package com.cytatec.game.login;

import android.view.View;
import android.widget.RelativeLayout;

final class U60f3u8981u6b7bu4ea1u5374u53c8u4e0du65622Closure31 implements View.OnClickListener {
    U60f3u8981u6b7bu4ea1u5374u53c8u4e0du65622Closure31(LoginDialogBuilder builder, RelativeLayout operateLayout) {
        this.builder = builder;
        this.operateLayout = operateLayout;
    }

    @Override
    public void onClick(View v) {
        operateLayout.setVisibility(View.GONE);
    }

    final LoginDialogBuilder builder;

    final RelativeLayout operateLayout;
}
