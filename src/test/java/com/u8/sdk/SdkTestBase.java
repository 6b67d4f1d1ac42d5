/*
 * Before each test, starts SdkServer on the port of the app's sdk_server_url string, redirects
 * System.out into a buffer and builds a game Activity. It then initialises BzSDK, the proxy
 * application and GuanghuiSDK on that activity. Tests drive the UI with the static helpers, which
 * find views by resource name through ResourceHelper, and they wait with await, which runs queued
 * main-looper work between checks. The login method builds on subAccountStage, and the
 * one-argument pay builds on the two-argument one.
 */
package com.u8.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.cytatec.game.login.ResourceHelper;
import com.cytatec.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

// Starts the server stand-in and, as a U8 host does, the plug-in in a game Activity; records BzSDK's output.
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected ActivityController<Activity> controller;
    protected Activity activity;
    /**
     * Collects everything printed during a test; output() returns the whole history, so checks
     * match text printed at any earlier point.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private PrintStream systemOut;

    @Before
    public void startGame() throws Exception {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier("sdk_server_url", "string", "com.cytatec.game");
        // The port comes from the URL resource, so the server listens where that configured URL
        // points.
        SdkServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(id)).getPort());
        SdkServer.reset();
        systemOut = System.out;
        // Redirected before the SDK starts, so the init result it prints later lands in the
        // buffer.
        System.setOut(new PrintStream(output, true));
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        BzSDK.getInstance().init(activity);
        new GuanghuiProxyApplication().onProxyAttachBaseContext(activity);
        GuanghuiSDK.getInstance().initSDK(activity, new SDKParams());
    }

    @After
    public void restoreOutput() {
        // Restores the real stream so later tests and the runner are not captured here.
        System.setOut(systemOut);
    }

    protected String output() {
        return output.toString();
    }

    protected static void await(BooleanSupplier condition) {
        // Tries up to 300 times with 20 ms sleeps, about 6 seconds plus work time, then fails.
        // Each round first runs pending main-looper tasks so posted callbacks and UI updates land
        // before the check. The sleep gives background work such as network calls time to
        // progress.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected void awaitOutput(String text) {
        await(() -> output().contains(text));
    }

    protected static void awaitToast(String text) {
        // Only the most recent toast is compared, so a wanted toast followed by another one no
        // longer matches.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Dialog dialog() {
        // The newest dialog Robolectric saw, which may already be dismissed; callers check
        // isShowing where that matters.
        return ShadowDialog.getLatestDialog();
    }

    protected static View find(View root, String id) {
        // The id is looked up by name at run time, and a missing view gives null, which tests use
        // to check that a page is gone.
        return root.findViewById(ResourceHelper.getResId("id", id));
    }

    protected static View content(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    protected static void click(Dialog dialog, String id) {
        find(content(dialog), id).performClick();
    }

    protected static void type(Dialog dialog, String id, String text) {
        ((EditText) find(content(dialog), id)).setText(text);
    }

    /**
     * Depth-first search in pre-order: root first, then each child's subtree in order, returning
     * the first match or null.
     */
    protected static View first(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = first(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static TextView withText(View root, String text) {
        return (TextView) first(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    protected static void clickItem(ListView list, int position) {
        // Builds a fresh item view and passes position as both the position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    protected static ListView subAccounts(Dialog dialog) {
        return (ListView) find(content(dialog), "lv_subaccount");
    }

    protected void install(String packageName) {
        // Registers the package with Robolectric's package manager so the SDK sees the app as
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    protected static void pay(int price, String orderId) {
        PayParams params = new PayParams();
        params.setOrderID(orderId);
        params.setPrice(price);
        params.setRoleId("r1");
        params.setRoleName("role");
        params.setServerId("s1");
        params.setServerName("server");
        GuanghuiSDK.getInstance().pay(params);
    }

    protected static void pay(int price) {
        // The nanoTime suffix makes each order id unique and long enough; payGuards shows a short
        // id is refused.
        pay(price, "GAME-ORDER-000000000000" + System.nanoTime());
    }

    protected static void alertButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    }

    // Logs in as the stand-in server's test001 with its first sub-account.
    protected static Dialog subAccountStage() {
        GuanghuiSDK.getInstance().login();
        // Waits for the account field as well as the dialog, so typing happens only once the login
        // view is in place.
        await(() -> dialog() != null && find(content(dialog()), "et_account") != null);
        Dialog dialog = dialog();
        type(dialog, "et_account", "test001");
        type(dialog, "et_password", "123456");
        click(dialog, "btn_login");
        await(() -> subAccounts(dialog) != null && subAccounts(dialog).getCount() == 2);
        return dialog;
    }

    protected void login() {
        Dialog dialog = subAccountStage();
        // Picks the first sub-account and logs in with it; success shows as the game's
        // onLoginResult line.
        clickItem(subAccounts(dialog), 0);
        click(dialog, "tv_subaccount_login");
        awaitOutput("onLoginResult");
    }
}
