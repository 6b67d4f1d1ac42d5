/*
 * Checks the SDK end to end through GuanghuiSDK and BzSDK. It covers setup by the proxy
 * application, login and its failures, and the logout and switch callbacks. It covers payment
 * guards and payment routes chosen by installed apps or by a local rule file. It also covers the
 * exit confirmation with its role report, and submitting game data. Results are read from BzSDK's
 * printed output, from toasts and from the dialogs Robolectric tracks.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.UserExtraData;
import com.cytatec.server.SdkServer;
import com.elbeto.sdk.core.data.PayTypeStore;
import com.elbeto.sdk.core.util.StringCodec;
import com.elbeto.sdk.dispatch.FunctionCaller;
import com.elbeto.sdk.dispatch.PayHelper;
import com.elbeto.sdk.dispatch.ResultNotifier;
import com.elbeto.sdk.dispatch.SdkConfig;
import com.elbeto.sdk.union.api.JzUnionSDK;
import com.elbeto.sdk.union.dialog.PaySelectDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.FileWriter;
import java.util.Hashtable;

public class GuanghuiSDKTest extends SdkTestBase {
    /**
     * Package names passed to install so the SDK sees these apps as present.
     */
    private static final String ALIPAY = "com.eg.android.AlipayGphone";
    private static final String WECHAT = "com.tencent.mm";

    @Test
    public void proxyApplicationSetsUpTheSdk() {
        assertEquals("http://127.0.0.1:18080/", SdkConfig.serverUrl);
        // After startGame both values are set, and storageDir ends with a slash so file names can
        // be appended directly.
        assertEquals(activity.getFilesDir().getAbsolutePath() + "/", SdkConfig.storageDir);
    }

    @Test
    public void initAndLoginReachTheGame() {
        awaitOutput("onResult: 1 init success");
        login();
        // The login result JSON carries userId 10001 and a token beginning with T10001-.
        assertTrue(output(), output().contains("onLoginResult: {\"userId\":\"10001\",\"token\":\"T10001-"));
    }

    @Test
    public void loginWithoutUserInfoStillReachesTheGame() {
        GuanghuiSDK.getInstance().login();
        await(() -> dialog() != null);
        // Passing null user info still produces the login callback, with an empty JSON object.
        ResultNotifier.notifyLoginSuccess(null);
        awaitOutput("onLoginResult: {}");
    }

    @Test
    public void cancelledLoginAndNoNetworkAreReported() {
        GuanghuiSDK.getInstance().login();
        await(() -> dialog() != null);
        dialog().cancel();
        awaitOutput("onResult: 5 login failed.result:取消登录");
        // With no active network, the next login reports code 0.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GuanghuiSDK.getInstance().login();
        awaitOutput("onResult: 0 The network now is unavailable");
    }

    @Test
    public void logoutAndSwitchTellTheGame() {
        GuanghuiSDK.getInstance().logout();
        awaitOutput("onSwitchAccount");
        assertTrue(output().contains("onLogout"));
        GuanghuiSDK.getInstance().switchLogin();
        // split gives 3 pieces when the text appears twice: once from logout, once from
        // switchLogin.
        await(() -> output().split("onSwitchAccount").length == 3);
    }

    @Test
    public void payGuards() {
        // Before login a payment reports code 2; after login a short order id is refused with a
        // toast and no showing dialog, and a null id shows a second toast.
        pay(1);
        awaitOutput("onResult: 2 The sdk is not logined.");
        login();
        pay(1, "SHORT-ORDER");
        awaitToast("订单号异常,请稍候重试");
        assertFalse(dialog().isShowing());
        pay(1, null);
        await(() -> ShadowToast.shownToastCount() == 2);
    }

    @Test
    public void secondPayWaitsForTheFirstOrder() {
        login();
        pay(1, "GAME-ORDER-FIRST-0000000001");
        pay(1, "GAME-ORDER-SECOND-000000002");
        // The second request only gets a toast while the first is pending, and PayHelper keeps the
        // first order id.
        awaitToast("订单提交中，请稍候..");
        await(() -> find(content(dialog()), "btn_pay") != null);
        assertEquals("GAME-ORDER-FIRST-0000000001", PayHelper.getInstance().getOrderId());
    }

    @Test
    public void alipayRouteAndLastPayType() {
        login();
        install(ALIPAY);
        pay(1);
        // With only the Alipay app, an unpaid payment reports 11 and the stored last type stays
        // -1; once PayTask reports paid, code 10 follows and the last type becomes 1.
        awaitOutput("onResult: 11");
        assertEquals(-1, PayTypeStore.getInstance().getLastPayType());
        PayTask.setPaidForTest(true);
        try {
            pay(1);
            awaitOutput("onResult: 10");
        } finally {
            // Resetting the flag in finally keeps the unpaid default for later tests even if the
            // wait fails.
            PayTask.setPaidForTest(false);
        }
        assertEquals(1, PayTypeStore.getInstance().getLastPayType());
        install(WECHAT);
        pay(1);
        // Three pieces means a second code 11; after a stored last type, no choice dialog is
        // expected, unlike bothPayAppsOfferTheChoice where none is stored.
        await(() -> output().split("onResult: 11").length == 3);
        assertFalse(dialog() instanceof PaySelectDialog);
    }

    @Test
    public void bothPayAppsOfferTheChoice() {
        login();
        install(ALIPAY);
        install(WECHAT);
        pay(1);
        await(() -> dialog() instanceof PaySelectDialog);
        withText(content(dialog()), "支付宝支付").performClick();
        awaitOutput("onResult: 11");
    }

    @Test
    public void weChatRouteAsksTheServerWhenTheGameResumes() {
        login();
        install(WECHAT);
        pay(1);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("weixin://"));
        // Calling onResume here triggers the server check, which answers unpaid with code 11.
        BzSDK.getInstance().onResume();
        awaitOutput("onResult: 11 支付失败");
    }

    @Test
    public void localRuleOpensTheWebPayPage() throws Exception {
        login();
        // The rule file must exist before pay; with it the page opens as a fragment tagged
        // InternalWebPayContainer.
        try (FileWriter rule = new FileWriter(SdkConfig.storageDir + "cgcc_swap_hack")) {
            rule.write("{\"paytype\":0,\"flag\":\"p_web\"}");
        }
        pay(1);
        await(() -> activity.getFragmentManager().findFragmentByTag("InternalWebPayContainer") != null);
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("InternalWebPayContainer");
        WebView page = (WebView) fragment.getView();
        // The page's client hands the non-http link to an activity, and dismissing the fragment
        // runs the order query that reports 11.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wxpay/bizpayurl?pr=1"));
        assertEquals("weixin://wxpay/bizpayurl?pr=1", shadowOf(activity).getNextStartedActivity().getDataString());
        fragment.dismiss();
        awaitOutput("onResult: 11");
    }

    @Test
    public void exitConfirmsThenReportsTheRole() {
        GuanghuiSDK.getInstance().exit();
        await(() -> dialog() != null);
        // The negative button closes the dialog without finishing the activity; the positive one
        // finishes it and sends one role report with type "5".
        alertButton(DialogInterface.BUTTON_NEGATIVE);
        await(() -> !dialog().isShowing());
        assertFalse(activity.isFinishing());
        GuanghuiSDK.getInstance().exit();
        await(() -> dialog() != null && dialog().isShowing());
        alertButton(DialogInterface.BUTTON_POSITIVE);
        await(() -> activity.isFinishing() && SdkServer.roleReports().size() == 1);
        assertEquals("5", SdkServer.roleReports().get(0).get("type"));
        // Waits for the pending report's answer so it completes before the test ends.
        awaitRoleReport();
    }

    @Test
    public void functionCallRunsOnceAtATimePerCmd() {
        UserExtraData data = new UserExtraData();
        // A data type of 3 reaches the server as type "2", while roleName passes through
        // unchanged.
        data.setDataType(3);
        data.setRoleName("hero");
        GuanghuiSDK.getInstance().submitGameData(data);
        // The listener's call uses the same command while the report runs, so it receives the
        // report's answer and the server still counts a single report.
        assertEquals("上报成功", awaitRoleReport());
        assertEquals(1, SdkServer.roleReports().size());
        assertEquals("2", SdkServer.roleReports().get(0).get("type"));
        assertEquals("hero", SdkServer.roleReports().get(0).get("roleName"));
    }

    // Dropped while a role report runs, whose answer this listener gets.
    private static String awaitRoleReport() {
        String[] answer = new String[1];
        // The call is made on the main thread; the listener stores the message in a one-element
        // array that await polls.
        BzSDK.getInstance().runOnMainThread(() -> FunctionCaller.getInstance().call(JzUnionSDK.CMD_ROLE_INFO, new Hashtable<>(), (success, msg, data) -> answer[0] = msg));
        await(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void decodesHiddenNames() {
        assertEquals("com.tencent.mm", StringCodec.decode("2036025B57545B4E52434C6D3402"));
        assertEquals(ALIPAY, StringCodec.decode("2036025B46561B4C59494A2C300B5B625D5C5D56547F3331001B46"));
        assertEquals("cgcc_swap_hack", StringCodec.decode("203E0C167C42424C477250223A04"));
        assertEquals("paytype", StringCodec.decode("333816015A4150"));
        assertEquals("flag", StringCodec.decode("25350E12"));
    }
}
