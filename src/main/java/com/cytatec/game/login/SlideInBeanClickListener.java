/*
 * On tap, builds the change-password view for the stored user, starts the game_slide_in_right
 * animation on it and makes it the content of the builder's dialog.
 */
package com.cytatec.game.login;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cytatec.game.bean.UserBean;

final class SlideInBeanClickListener implements View.OnClickListener {
    final LoginDialogBuilder builder;
    final UserBean user;

    SlideInBeanClickListener(LoginDialogBuilder builder, UserBean user) {
        this.builder = builder;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        View resetPasswordView = LoginDialogBuilder.changePasswordView(this.builder, this.user);
        Animation slideInAnim = AnimationUtils.loadAnimation(this.builder.context, ResourceHelper.getResId("anim", "game_slide_in_right"));
        // The animation is set before the view replaces the dialog content, so it plays as the new
        // page appears.
        resetPasswordView.startAnimation(slideInAnim);
        this.builder.dialog.setContentView(resetPasswordView);
    }
}
