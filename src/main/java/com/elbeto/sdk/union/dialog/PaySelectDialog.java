/*
 * Dialog listing two payment choices as tappable text rows; a tap closes the dialog, then passes
 * that row's pay type code to the registered listener. The listener may be set after construction
 * because each click reads the field when it happens.
 */
package com.elbeto.sdk.union.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PaySelectDialog extends Dialog {
    private OnPayTypeSelectListener listener;

    public PaySelectDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Codes 1 and 2 are what onPayTypeSelect receives for the first and second row.
        addType(layout, "微信支付", 1);
        addType(layout, "支付宝支付", 2);
        setContentView(layout);
    }

    private void addType(LinearLayout layout, String name, final int payType) {
        TextView item = new TextView(getContext());
        item.setText(name);
        item.setPadding(40, 30, 40, 30);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener set, a tap only dismisses the dialog and the choice is lost.
                if (listener != null) {
                    listener.onPayTypeSelect(payType);
                }
            }
        });
        layout.addView(item);
    }

    public void setOnPayTypeSelectListener(OnPayTypeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnPayTypeSelectListener {
        void onPayTypeSelect(int payType);
    }
}
