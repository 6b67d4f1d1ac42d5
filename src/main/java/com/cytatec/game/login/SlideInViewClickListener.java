/*
 * On tap, replaces the builder's dialog content with the register view and slides it in with the
 * same animation the change-password screen uses.
 */
package com.cytatec.game.login;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class SlideInViewClickListener implements View.OnClickListener {
    final LoginDialogBuilder builder;

    SlideInViewClickListener(LoginDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        View registerView = LoginDialogBuilder.registerView(builder);
        Animation slideInAnim = AnimationUtils.loadAnimation(this.builder.context, ResourceHelper.getResId("anim", "game_slide_in_right"));
        registerView.startAnimation(slideInAnim);
        // Setting new content removes the previous page's view from the dialog.
        builder.dialog.setContentView(registerView);
    }
}
