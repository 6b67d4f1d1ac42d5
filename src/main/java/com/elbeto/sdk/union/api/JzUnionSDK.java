package com.elbeto.sdk.union.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.cytatec.game.login.GamePlugin;
import com.elbeto.sdk.core.util.PayUtil;
import com.elbeto.sdk.dispatch.FunctionCaller;
import com.elbeto.sdk.dispatch.PayHelper;
import com.elbeto.sdk.dispatch.SdkConfig;
import com.elbeto.sdk.dispatch.SdkManager;

import java.util.Hashtable;

/**
 * Serves as the public entry point a game calls. onApplicationCreate stores the context and reads
 * the storage directory and server URL, and it must run before code that uses SdkManager's
 * context. onCreate installs GamePlugin, which login and plugin payments need. login and pay store
 * the caller's listener before starting work, so results can reach it. Among the lifecycle hooks,
 * only onResume does work: it checks a payment left pending by the app-link branch.
 */
public final class JzUnionSDK {
    public static final int CMD_ORDER_STATE = 1;
    public static final int CMD_ROLE_INFO = 2;

    public static void onApplicationCreate(Application application) {
        SdkManager.setContext(application);
        // The trailing slash lets callers append a file name directly.
        SdkConfig.storageDir = application.getFilesDir().getAbsolutePath() + "/";
        SdkConfig.serverUrl = application.getString(application.getResources().getIdentifier("sdk_server_url", "string", application.getPackageName()));
    }

    public static void onCreate(Activity activity) {
        // Each call replaces the plugin with a new GamePlugin.
        SdkManager.setPlugin(new GamePlugin());
    }

    public static void onStart(Activity activity) {}
    public static void onRestart(Activity activity) {}
    public static void onBackPressed(Activity activity) {}
    public static void onNewIntent(Activity activity, Intent intent) {}
    public static void onPause(Activity activity) {}
    public static void onStop(Activity activity) {}
    public static void onDestroy(Activity activity) {}
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    public static void onResume(Activity activity) {
        PayUtil.onResume();
    }

    public static void setOnSdkLogoutListener(OnLogoutListener listener) {
        SdkManager.setLogoutListener(listener);
    }

    public static void login(Activity activity, OnLoginListener listener) {
        // The listener is stored before login starts, so a login that finishes immediately can
        // still find it.
        SdkManager.setLoginListener(listener);
        SdkManager.getPlugin().login(activity);
    }

    public static void pay(Activity activity, PayInfo payInfo, OnPayListener listener) {
        SdkManager.setPayListener(listener);
        // Payment goes through PayHelper rather than straight to the plugin.
        PayHelper.getInstance().startPay(activity, payInfo);
    }

    public static void exitSdk(final Activity activity, final RoleInfo roleInfo, final OnExitListener listener) {
        // Confirming sends role info, calls the exit listener and finishes the Activity in that
        // order. Cancel just closes the dialog.
        new AlertDialog.Builder(activity).setMessage("确定退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitRoleInfo(activity, roleInfo);
                        listener.onSdkExit();
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    public static void submitRoleInfo(Context context, RoleInfo roleInfo) {
        // Null role fields and a null token become empty strings, because Hashtable rejects null
        // values.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("type", roleInfo.getType());
        params.put("roleId", text(roleInfo.getRoleId()));
        params.put("roleName", text(roleInfo.getRoleName()));
        params.put("roleLevel", text(roleInfo.getRoleLevel()));
        params.put("serverId", text(roleInfo.getServerId()));
        params.put("serverName", text(roleInfo.getServerName()));
        params.put("roleLevelExt", text(roleInfo.getRoleLevelExt()));
        params.put("rolePower", text(roleInfo.getRolePower()));
        params.put("token", text(SdkManager.getToken()));
        // The reply to CMD_ROLE_INFO is ignored.
        FunctionCaller.getInstance().call(CMD_ROLE_INFO, params, new OnFunctionListener() {
            @Override
            public void onResult(boolean success, String msg, String data) {
            }
        });
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
