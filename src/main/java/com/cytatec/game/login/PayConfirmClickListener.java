/*
 * Closes the payment flow on tap by passing the builder, this dialog and the pay listener to
 * LoginDialogBuilder.closePay.
 */
package com.cytatec.game.login;

import android.app.Dialog;
import android.view.View;

final class PayConfirmClickListener implements View.OnClickListener {
    final PayDialogClickListener listener;
    final Dialog dialog;

    PayConfirmClickListener(PayDialogClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        LoginDialogBuilder.closePay(this.listener.builder, this.dialog, this.listener.payListener);
    }
}
