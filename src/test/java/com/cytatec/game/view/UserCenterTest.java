/*
 * Exercises the user-center pages against SdkServer: gifts, promotions, pay records, top-up,
 * binding a withdrawal account, withdrawing and switching accounts. The open method logs in and
 * opens the center on its first use in a test, caching the dialog in center. It then clicks the
 * page entry by its visible text. List pages are awaited by item count, and row views are built
 * straight from the adapter so their buttons can be clicked without a layout pass.
 */
package com.cytatec.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytatec.game.login.DensityUtil;
import com.cytatec.server.SdkServer;
import com.u8.sdk.SdkTestBase;

import org.junit.Test;

public class UserCenterTest extends SdkTestBase {
    /**
     * Null until the first open in each test; topUpChecksThenAlipayAnswersUnpaid reassigns it
     * after reopening the center.
     */
    private Dialog center;

    private void open(String entry) {
        if (center == null) {
            login();
            withText(DensityUtil.findRootLayout(activity), "用户中心").performClick();
            center = dialog();
        }
        withText(content(center), entry).performClick();
    }

    private ListView list(String id, int rows) {
        ListView list = (ListView) find(content(center), id);
        // The count is rows plus 2 extra items, and rowButton's row + 1 shows that one of them
        // comes before the data rows; 2 gifts means waiting for 4.
        await(() -> list.getCount() == rows + 2);
        return list;
    }

    private View rowButton(ListView list, int row, String id) {
        // Builds a fresh view for data row row, skipping the leading item, and finds the button
        // inside it.
        return find(list.getAdapter().getView(row + 1, null, list), id);
    }

    private void sendCode() {
        click(center, "game_get_code");
        awaitToast("验证码已发送");
        // Reads the code SdkServer recorded for the fixed phone number and types it into the code
        // field.
        type(center, "game_edit_bind_email_code", SdkServer.codeSentTo("13800000000"));
    }

    @Test
    public void giftsPageClaimAndCopy() {
        open("礼包");
        ListView gifts = list("game_gift_rv", 2);
        // With 2 data rows, position 3 is the item after them; clicking it grows the list to 3
        // rows, and clicking position 0 shrinks it back to 2.
        gifts.getAdapter().getView(3, null, gifts).performClick();
        list("game_gift_rv", 3);
        gifts.getAdapter().getView(0, null, gifts).performClick();
        list("game_gift_rv", 2);
        gifts.getAdapter().getView(3, null, gifts).performClick();
        list("game_gift_rv", 3);
        // The first click claims the gift and fills the row with its code; the second click on the
        // same button copies that code.
        rowButton(gifts, 0, "game_gift_get").performClick();
        await(() -> gifts.getItemAtPosition(1).toString().contains("礼包码：GIFT10001X1"));
        rowButton(gifts, 0, "game_gift_get").performClick();
        awaitToast("礼包码已复制");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT10001X1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void promotionsClaimAndBack() {
        open("活动");
        ListView promotions = list("game_promotion_rv", 2);
        rowButton(promotions, 1, "game_promotion_get").performClick();
        // Claiming data row 1 marks the item at position 2, one past the leading item, as claimed;
        // going back removes the list view.
        await(() -> promotions.getItemAtPosition(2).toString().endsWith("（已领取）"));
        click(center, "game_promotion_back");
        assertNull(find(content(center), "game_promotion_rv"));
    }

    @Test
    public void payRecordsEmptyThenListed() {
        open("充值记录");
        // With no records yet, 0 rows are listed and the empty view shows; after one platform-coin
        // payment the list has 1 row and the empty view is hidden.
        list("game_pay_record_rv", 0);
        await(() -> find(content(center), "game_pay_record_empty").getVisibility() == View.VISIBLE);
        click(center, "game_pay_record_back");
        pay(1);
        // The pay dialog must be newer than the center, hence the check against center.
        await(() -> dialog() != center && find(content(dialog()), "btn_pay") != null);
        click(dialog(), "tv_pay_way_66");
        click(dialog(), "btn_pay");
        awaitOutput("onResult: 10");
        open("充值记录");
        list("game_pay_record_rv", 1);
        assertEquals(View.GONE, find(content(center), "game_pay_record_empty").getVisibility());
    }

    @Test
    public void topUpChecksThenAlipayAnswersUnpaid() {
        open("平台币充值");
        // The two error toasts come from separate presses of the pay button: first with no amount,
        // then with an amount but no method.
        awaitToast("请求成功");
        click(center, "btn_pay");
        awaitToast("请输入正确的充值金额");
        click(center, "tv_ptb_topup_10");
        click(center, "btn_pay");
        awaitToast("请选择支付方式");
        click(center, "game_rb_pay_alipay");
        click(center, "btn_pay");
        await(() -> findWebView(content(center)) != null);
        WebView page = findWebView(content(center));
        assertTrue(page.getUrl().contains("game/topup/page?"));
        // Sending the page to this http link makes the server report the top-up as unpaid, shown
        // as "支付失败".
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:18080/game/topup/alipay");
        awaitToast("支付失败");
        // open would reuse the stale dialog because center is set, so the test reopens the center
        // itself and stores the new dialog.
        withText(DensityUtil.findRootLayout(activity), "用户中心").performClick();
        center = dialog();
        open("平台币充值");
        awaitToast("请求成功");
        click(center, "tv_ptb_topup_30");
        click(center, "game_rb_pay_wexin");
        click(center, "btn_pay");
        await(() -> findWebView(content(center)) != null);
        // Choosing the other method puts payType=1 in the page URL.
        assertTrue(findWebView(content(center)).getUrl().contains("payType=1"));
    }

    private static WebView findWebView(View root) {
        return (WebView) first(root, v -> v instanceof WebView);
    }

    @Test
    public void bindAccountThenWithdraw() {
        open("提现账号");
        RadioGroup types = (RadioGroup) find(content(center), "draw_type_account_rbgroup");
        // The two account types load from the server before the form can be filled.
        await(() -> types.getChildCount() == 2);
        click(center, "game_bind_email_submit");
        awaitToast("请输入信息后提交");
        types.getChildAt(0).performClick();
        type(center, "et_bind_draw_account", "pay@example.com");
        sendCode();
        click(center, "game_bind_email_submit");
        awaitToast("绑定成功");

        open("提现");
        TextView total = (TextView) find(content(center), "tv_ptb_total");
        // The balance starts at 100.00; the checks run in order: account chosen, amount present,
        // amount not over balance (200 > 100), code entered.
        await(() -> "平台币余额：100.00".contentEquals(total.getText()));
        assertEquals("手机号：13800000000", ((TextView) find(content(center), "tv_draw_user_phone")).getText().toString());
        RadioGroup accounts = (RadioGroup) find(content(center), "game_rg_draw_way");
        await(() -> accounts.getChildCount() == 1);
        type(center, "et_draw_money", "10");
        click(center, "game_draw_submit");
        awaitToast("请先选择提现账号");
        accounts.getChildAt(0).performClick();
        type(center, "et_draw_money", "");
        click(center, "game_draw_submit");
        awaitToast("请输入正确的提现金额");
        type(center, "et_draw_money", "200");
        click(center, "game_draw_submit");
        awaitToast("提现金额不能大于剩余金额");
        type(center, "et_draw_money", "1.15");
        click(center, "game_draw_submit");
        awaitToast("请输入验证码");
        sendCode();
        // Keeping the first account view lets the last wait see that the group was rebuilt,
        // alongside the balance dropping by 1.15 to 98.85.
        View account = accounts.getChildAt(0);
        click(center, "game_draw_submit");
        await(() -> "平台币余额：98.85".contentEquals(total.getText()) && accounts.getChildAt(0) != account);
    }

    @Test
    public void switchAccountLogsOut() {
        open("切换账号");
        // Switching logs out and prints both callbacks, and the game screen loses its user-center
        // button.
        awaitOutput("onLogout");
        assertTrue(output().contains("onSwitchAccount"));
        assertNull(withText(DensityUtil.findRootLayout(activity), "用户中心"));
    }
}
