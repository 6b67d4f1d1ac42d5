/*
 * Drives the login, sub-account, password and pay dialogs through Robolectric against SdkServer.
 * Views are found by resource name, and each step waits on a toast, a dialog state or a line BzSDK
 * prints. Tests that need a session log in first through SdkTestBase. Payment tests pick a method
 * by its view id suffix and read the result code from the printed "onResult" line.
 */
package com.cytatec.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.net.AccountService;
import com.cytatec.game.net.ApiClient;
import com.cytatec.game.net.HttpCallback;
import com.elbeto.sdk.dispatch.SdkConfig;
import com.u8.sdk.GuanghuiSDK;
import com.u8.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileWriter;
import java.util.TreeMap;

public class LoginDialogTest extends SdkTestBase {

    private Dialog openLogin() {
        GuanghuiSDK.getInstance().login();
        // The dialog may appear only after login returns, so the test polls for it.
        await(() -> dialog() != null);
        return dialog();
    }

    private static EditText findEdit() {
        // The name prompt is an AlertDialog whose custom frame holds the EditText as its first
        // child.
        return (EditText) ((FrameLayout) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom)).getChildAt(0);
    }

    /**
     * Logs in, requests a payment of price, and waits until the pay dialog shows its pay button.
     * It then picks the method whose view id ends in way and pays. The dialog is returned so a
     * test can still close it.
     */
    private Dialog payDialog(String way, int price) {
        login();
        pay(price);
        await(() -> dialog() != null && find(content(dialog()), "btn_pay") != null);
        Dialog dialog = dialog();
        click(dialog, "tv_pay_way_" + way);
        click(dialog, "btn_pay");
        return dialog;
    }

    @Test
    public void wrongPasswordOrEmptyFieldStays() {
        Dialog dialog = openLogin();
        type(dialog, "et_account", "test001");
        click(dialog, "btn_login");
        // With only the account filled, the refusal happens before any server call; the second
        // attempt has both fields and fails on the password.
        awaitToast("请输入账号和密码");
        type(dialog, "et_password", "bad");
        click(dialog, "btn_login");
        awaitToast("账号或密码错误");
        assertTrue(dialog.isShowing() && find(content(dialog), "et_account") != null);
    }

    @Test
    public void registerLogsIn() {
        Dialog dialog = openLogin();
        click(dialog, "tv_register");
        // Register mode hides its own link, then the same account and password fields create the
        // account, and success lands on the sub-account list with the same 2 items subAccountStage
        // waits for.
        assertEquals(View.GONE, find(content(dialog), "tv_register").getVisibility());
        type(dialog, "et_account", "newbie");
        type(dialog, "et_password", "pw");
        click(dialog, "btn_login");
        await(() -> subAccounts(dialog) != null && subAccounts(dialog).getCount() == 2);
    }

    @Test
    public void subAccountsAddAndRename() {
        Dialog dialog = subAccountStage();
        ListView list = subAccounts(dialog);
        // Clicking row 1 opens a name prompt; confirming grows the list from 2 to 3 items, with
        // the new name at position 1.
        clickItem(list, 1);
        findEdit().setText("小号2");
        alertButton(DialogInterface.BUTTON_POSITIVE);
        await(() -> list.getCount() == 3);
        assertEquals("小号2", list.getItemAtPosition(1).toString());
        clickItem(list, 0);
        // Clicking row 0 shows the operation bar, whose rename entry reuses the same prompt and
        // renames that row.
        assertEquals(View.VISIBLE, find(content(dialog), "ll_operate_subaccount").getVisibility());
        click(dialog, "tv_subaccount_changename");
        findEdit().setText("大号");
        alertButton(DialogInterface.BUTTON_POSITIVE);
        await(() -> "大号".equals(list.getItemAtPosition(0).toString()));
    }

    @Test
    public void changePassword() {
        Dialog dialog = subAccountStage();
        click(dialog, "tv_change_password");
        type(dialog, "et_old_password", "123456");
        type(dialog, "et_password", "654321");
        click(dialog, "btn_submit");
        awaitToast("密码修改成功");
        // After a successful change the dialog is back on the sub-account list with its 2 items.
        await(() -> subAccounts(dialog).getCount() == 2);
    }

    @Test
    public void platformCoinsPayAtOnce() {
        // Way "66" at price 1 finishes without any app or page and reports code 10.
        payDialog("66", 1);
        awaitOutput("onResult: 10 支付成功");
    }

    @Test
    public void tokenBalanceTooLowThenClose() {
        // Way "99" at price 100 is refused with a toast, and closing the dialog afterwards reports
        // code 33 as a cancel.
        Dialog dialog = payDialog("99", 100);
        awaitToast("代币余额不足");
        click(dialog, "iv_pay_close");
        awaitOutput("onResult: 33 支付取消");
    }

    @Test
    public void weChatMissingOpensTheH5Page() {
        // With no app installed for way "1", a WebView page appears in the dialog; dismissing the
        // dialog reports code 11.
        payDialog("1", 1);
        await(() -> first(content(dialog()), v -> v instanceof WebView) != null);
        dialog().dismiss();
        awaitOutput("onResult: 11");
    }

    @Test
    public void weChatOpensTheAppAndChecksOnReturn() throws Exception {
        install("com.tencent.mm");
        try (FileWriter rule = new FileWriter(SdkConfig.storageDir + "cgcc_swap_hack")) {
            rule.write("{\"paytype\":-1,\"flag\":\"cgxp_official\"}");
        }
        payDialog("1", 1);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("weixin://"));
        // Pausing and resuming the game activity triggers the order check that reports code 11.
        controller.pause().resume();
        awaitOutput("onResult: 11");
    }

    @Test
    public void alipayPageOpensTheApp() {
        payDialog("2", 1);
        FrameLayout root = DensityUtil.findRootLayout(activity);
        // This page is added as the last child of the activity's root layout, not inside the
        // dialog.
        await(() -> root.getChildAt(root.getChildCount() - 1) instanceof WebView);
        WebView page = (WebView) root.getChildAt(root.getChildCount() - 1);
        // The page's client must claim the app link by returning true and start an activity for
        // it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "alipays://platformapi/startapp"));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("alipays://"));
        controller.pause().resume();
        awaitOutput("onResult: 11");
    }

    @Test
    public void serverRefusesTamperedParams() {
        // The map is changed after userIdParams builds it, and the server must answer with its
        // signature error message.
        TreeMap<String, String> params = AccountService.userIdParams("10001");
        params.put("userId", "10002");
        // The one-element array lets the callback, which runs later, hand its message to the
        // polling lambda.
        String[] msg = new String[1];
        ApiClient.getInstance().userInfo(params).enqueue(new HttpCallback<HttpResult<com.cytatec.game.bean.UserBean>>() {
            @Override
            public void onSuccess(HttpResult<com.cytatec.game.bean.UserBean> result) {
                msg[0] = result.getMsg();
            }
        });
        await(() -> msg[0] != null);
        assertEquals("签名错误", msg[0]);
    }
}
