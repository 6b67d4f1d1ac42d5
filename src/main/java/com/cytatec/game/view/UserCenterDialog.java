/*
 * Builds a user center dialog in code, with a menu row of text entries above a frame that holds
 * one page at a time. Choosing an entry swaps its page into the frame, calls show on it and then
 * runs that page's optional reload. Gift and promotion claims go through claim, which toasts the
 * server message and reloads the list when the code is 0. showFloat puts one tagged button on the
 * Activity's content root to open the dialog, and switchAccount clears login state, removes that
 * button and notifies the logout listener. Requests read the user id from UserSession, so a user
 * must be set.
 */
package com.cytatec.game.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.ToastUtil;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.login.DensityUtil;
import com.cytatec.game.login.UserSession;
import com.cytatec.game.net.AccountRequest;
import com.cytatec.game.net.AccountService;
import com.cytatec.game.net.ApiClient;
import com.cytatec.game.net.HttpCallback;
import com.elbeto.sdk.dispatch.SdkManager;
import com.elbeto.sdk.union.api.OnLogoutListener;

// 用户中心：礼包、活动、充值记录、平台币充值、提现、绑定提现账号、切换账号
public class UserCenterDialog extends Dialog {
    private static final String FLOAT_TAG = "game_user_center_float";
    private final Activity activity;
    private final LinearLayout menu;
    private final FrameLayout pageFrame;
    /**
     * This is a field rather than a local because the reload lambda below refers to it before it
     * is assigned, and it is read only when the lambda runs.
     */
    private PromotionListView promotion;

    public UserCenterDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        menu = new LinearLayout(activity);
        pageFrame = new FrameLayout(activity);
        layout.addView(menu);
        layout.addView(pageFrame);
        setContentView(layout);

        final GiftView gift = new GiftView(activity, pageFrame);
        // Resetting to page 1 before fetching makes a reload after a claim start from the first
        // page.
        final Runnable loadGifts = () -> {
            gift.page = 1;
            gift.getData();
        };
        // A gift id of 12 becomes the string "12" for the request. A successful claim reloads the
        // gift list from page 1.
        gift.setListener(giftId -> claim(ApiClient.getInstance().claimGift(AccountService.claimParams(userId(), "" + giftId)), loadGifts));
        final Runnable loadPromotions = () -> {
            promotion.page = 1;
            promotion.getData();
        };
        promotion = new PromotionListView(activity, pageFrame, new PromotionListView.PromotionActionListener() {
            @Override
            public void onClose() {
                closePage();
            }

            @Override
            public void onGetPromotion(int promotionId) {
                claim(ApiClient.getInstance().claimPromotion(AccountService.claimParams(userId(), "" + promotionId)), loadPromotions);
            }
        });
        final PayRecordView records = new PayRecordView(activity, pageFrame);
        // Only the record page closes the frame this way. Gift has no close listener set here.
        records.setListener(this::closePage);

        addEntry("礼包", gift, loadGifts);
        addEntry("活动", promotion, loadPromotions);
        addEntry("充值记录", records, () -> {
            records.page = 1;
            records.getData();
        });
        // A null reload means choosing this entry only swaps the page in and calls its show.
        addEntry("平台币充值", new TopupView(activity, this::closePage), null);
        addEntry("提现", new GameDrawMoneyView(activity, this::closePage), null);
        addEntry("提现账号", new GameDrawSetAccountView(activity, this::closePage), null);
        // This entry opens no page, and its click logs the user out of this dialog's session.
        TextView switchEntry = entry("切换账号");
        switchEntry.setOnClickListener(v -> switchAccount());
    }

    public static void showFloat(final Activity activity) {
        FrameLayout root = DensityUtil.findRootLayout(activity);
        // The tag check keeps repeated calls from stacking buttons on the same root.
        if (root.findViewWithTag(FLOAT_TAG) != null) {
            return;
        }
        TextView floatButton = new TextView(activity);
        floatButton.setText("用户中心");
        floatButton.setTag(FLOAT_TAG);
        // Each click builds a new dialog, so pages are recreated and reload on every open.
        floatButton.setOnClickListener(v -> new UserCenterDialog(activity).show());
        root.addView(floatButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /**
     * Requires a logged-in user, because with no user set this throws NullPointerException.
     */
    private static String userId() {
        return UserSession.instance.getUser().getUserID();
    }

    private TextView entry(String title) {
        TextView entry = new TextView(getContext());
        entry.setText(title);
        // Padding values are raw pixels, not density-scaled.
        entry.setPadding(20, 20, 20, 20);
        menu.addView(entry);
        return entry;
    }

    private void addEntry(String title, final GameBaseView page, final Runnable load) {
        entry(title).setOnClickListener(v -> {
            // A view can have only one parent, so the frame is cleared before the chosen page is
            // added. Pages are kept and reused across clicks.
            pageFrame.removeAllViews();
            pageFrame.addView(page);
            page.show();
            if (load != null) {
                load.run();
            }
        });
    }

    private void closePage() {
        pageFrame.removeAllViews();
    }

    /**
     * Only success is handled here. Network errors fall back to HttpCallback's default toast, and
     * a nonzero code shows the message without reloading.
     */
    private void claim(AccountRequest<HttpResult<Object>> request, final Runnable reload) {
        request.enqueue(new HttpCallback<HttpResult<Object>>() {
            @Override
            public void onSuccess(HttpResult<Object> result) {
                ToastUtil.show(result.getMsg());
                if (result.getCode() == 0) {
                    reload.run();
                }
            }
        });
    }

    private void switchAccount() {
        // Both the session user and SdkManager's token and time are cleared before the dialog
        // closes and the floating button is removed. The logout listener is optional and receives
        // an empty Bundle.
        UserSession.instance.setUser(null);
        SdkManager.setUser(null, 0);
        dismiss();
        FrameLayout root = DensityUtil.findRootLayout(activity);
        root.removeView(root.findViewWithTag(FLOAT_TAG));
        OnLogoutListener listener = SdkManager.getLogoutListener();
        if (listener != null) {
            listener.onLogout(new Bundle());
        }
    }
}
