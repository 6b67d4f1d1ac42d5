/*
 * Builds the SDK's login, sub-account and payment dialogs on one Activity and sends their requests
 * through ApiClient. login() shows the account dialog. A successful login or register stores the
 * user in UserSession and swaps the same Dialog's content to the sub-account list, whose row and
 * panel listeners add, rename or log in with a sub-account and then notify the game through
 * ResultNotifier. pay() shows a payment dialog whose listeners share the builder's payWay, orderId
 * and payListener fields. When an external pay app or the WeChat H5 page is used, the order state
 * is queried once the game resumes or the page closes, and the result goes to payListener.
 */
package com.cytatec.game.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.ToastUtil;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PTBPayStatusBean;
import com.cytatec.game.bean.SubAccountInfoBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.net.AccountService;
import com.cytatec.game.net.ApiClient;
import com.cytatec.game.net.ApiService;
import com.cytatec.game.net.HttpCallback;
import com.cytatec.game.view.UserCenterDialog;
import com.elbeto.sdk.core.util.PayUtil;
import com.elbeto.sdk.dispatch.ResultNotifier;
import com.elbeto.sdk.dispatch.SdkManager;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.bridge.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginDialogBuilder {
    // 已拉起支付应用，等待游戏回到前台
    static boolean waitingForPayApp;
    /**
     * The single registered watcher; watchOrder unregisters the previous one before registering a
     * new one, so resumes only ever trigger queries for the latest builder.
     */
    private static Application.ActivityLifecycleCallbacks resumeWatcher;
    final Activity activity;
    /**
     * The same object as activity, kept as a Context for inflating layouts, building adapters and
     * creating prompts.
     */
    final Context context;
    /**
     * Assigned by showDialog; showSubAccounts and the sub-account login reuse it, so login() must
     * have run first or it is null.
     */
    Dialog dialog;
    // 选中的支付方式: "1" 微信, "2" 支付宝, "66" 平台币, "99" 代币
    String payWay;
    // 当前订单号
    String orderId;
    /**
     * Receives the results of queryOrder; pay() sets it and openWeChatPage overwrites it with the
     * listener it is given.
     */
    OnPayListener payListener;

    public LoginDialogBuilder(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Resolves the layout by name through ResourceHelper and inflates it without a parent, so the
     * view can become a dialog's content.
     */
    private View inflate(String layout) {
        return LayoutInflater.from(context).inflate(ResourceHelper.getResId("layout", layout), null);
    }

    /**
     * Looks up a child by its id name through ResourceHelper, so layouts are addressed by string
     * names.
     */
    private static View find(View root, String id) {
        return root.findViewById(ResourceHelper.getResId("id", id));
    }

    /**
     * Casts to EditText, so the id must name one; the text is trimmed, so input made only of
     * spaces counts as empty.
     */
    private static String text(View root, String id) {
        return ((EditText) find(root, id)).getText().toString().trim();
    }

    /**
     * Replaces the dialog field with a new non-cancelable dialog each time; later screens keep
     * that dialog and only change its content.
     */
    private void showDialog(View content) {
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(content);
        dialog.show();
    }

    public void login() {
        final View view = inflate("game_login_dialog");
        find(view, "tv_register").setOnClickListener(new SlideInViewClickListener(this));
        find(view, "btn_login").setOnClickListener(v -> submitAccount(view, false));
        showDialog(view);
        // Unlike the default set in showDialog, the login dialog can be cancelled, and cancelling
        // reports a login failure to the game.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(d -> ResultNotifier.notifyLoginFailed("取消登录"));
    }

    // 注册页
    static View registerView(final LoginDialogBuilder builder) {
        // Reuses the login layout, hides the register link and relabels the button so that it
        // calls submitAccount with register set to true.
        final View view = builder.inflate("game_login_dialog");
        find(view, "tv_register").setVisibility(View.GONE);
        Button registerButton = (Button) find(view, "btn_login");
        registerButton.setText("注册并登录");
        registerButton.setOnClickListener(v -> builder.submitAccount(view, true));
        return view;
    }

    /**
     * Login and register share the same signed account and password params and differ only in the
     * endpoint called.
     */
    private void submitAccount(View view, boolean register) {
        String account = text(view, "et_account");
        String password = text(view, "et_password");
        // Checked after trimming, so no request is sent for blank fields.
        if (account.isEmpty() || password.isEmpty()) {
            ToastUtil.show("请输入账号和密码");
            return;
        }
        ApiService api = ApiClient.getInstance();
        Map<String, String> params = AccountService.accountParams(account, password);
        (register ? api.register(params) : api.login(params)).enqueue(new HttpCallback<HttpResult<UserBean>>() {
            @Override
            public void onSuccess(HttpResult<UserBean> result) {
                // On code 0 the returned user becomes the session user and the open dialog
                // switches to the sub-account list; any other code just shows the server message
                // and keeps the form.
                if (result.getCode() == 0) {
                    UserSession.instance.setUser(result.getResult());
                    showSubAccounts();
                } else {
                    ToastUtil.show(result.getMsg());
                }
            }
        });
    }

    /**
     * Needs a session user and an open dialog. The adapter and the item listener hold this same
     * list instance, so changes made to it elsewhere appear once notifyDataSetChanged is called.
     */
    void showSubAccounts() {
        UserBean user = UserSession.instance.getUser();
        View view = inflate("game_subaccount_dialog");
        TextView accountText = (TextView) find(view, "tv_account");
        accountText.setText(user.getAccount());
        find(view, "tv_change_password").setOnClickListener(new SlideInBeanClickListener(this, user));
        final ArrayList<SubAccountInfoBean.DataBean> list = new ArrayList<>();
        final SubAccountAdapter adapter = new SubAccountAdapter(context, list);
        ListView listView = (ListView) find(view, "lv_subaccount");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SubAccountItemClickListener(this, list, view, adapter, accountText));
        // Changes the content of the existing dialog instead of opening a new one, so the login
        // form is replaced in place.
        dialog.setContentView(view);
        ApiClient.getInstance().subAccounts(AccountService.userIdParams(user.getUserID())).enqueue(new HttpCallback<HttpResult<List<SubAccountInfoBean.DataBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<SubAccountInfoBean.DataBean>> result) {
                list.clear();
                if (result.getCode() == 0) {
                    list.addAll(result.getResult());
                }
                // The sentinel row with id -1 is always appended last, even when the request
                // fails; SubAccountItemClickListener treats it as "add", and editSubAccount
                // inserts new items just before it.
                list.add(new SubAccountInfoBean.DataBean(-1, "+ 添加小号"));
                adapter.notifyDataSetChanged();
            }
        });
    }

    // 修改密码页
    static View changePasswordView(final LoginDialogBuilder builder, final UserBean user) {
        // Both fields must be non-empty. The server message is always shown, and only code 0
        // returns the user to the sub-account list.
        final View view = builder.inflate("game_change_password_view");
        find(view, "btn_submit").setOnClickListener(v -> {
            String oldPassword = text(view, "et_old_password");
            String password = text(view, "et_password");
            if (oldPassword.isEmpty() || password.isEmpty()) {
                ToastUtil.show("请输入密码");
                return;
            }
            ApiClient.getInstance().changePassword(AccountService.passwordParams(user.getUserID(), oldPassword, password)).enqueue(new HttpCallback<HttpResult<Object>>() {
                @Override
                public void onSuccess(HttpResult<Object> result) {
                    ToastUtil.show(result.getMsg());
                    if (result.getCode() == 0) {
                        builder.showSubAccounts();
                    }
                }
            });
        });
        return view;
    }

    // 添加(rename=false)或修改(rename=true)小号
    static void editSubAccount(LoginDialogBuilder builder, View view, final SubAccountInfoBean.DataBean item, final boolean rename, final SubAccountAdapter adapter, final ArrayList list) {
        // A plain EditText serves as the prompt's input and is prefilled with the current name
        // when renaming.
        final EditText input = new EditText(builder.context);
        if (rename) {
            input.setText(item.getAccount());
        }
        new AlertDialog.Builder(builder.context).setTitle(rename ? "修改小号名称" : "添加小号").setView(input)
                .setPositiveButton("确定", (d, which) -> {
                    String name = input.getText().toString().trim();
                    if (name.isEmpty()) {
                        ToastUtil.show("请输入小号名称");
                        return;
                    }
                    String userId = UserSession.instance.getUser().getUserID();
                    ApiService api = ApiClient.getInstance();
                    // The sub-account id is sent only for a rename; adding sends an empty string
                    // and the server returns the new item.
                    Map<String, String> params = AccountService.subAccountParams(userId, rename ? "" + item.getId() : "", name);
                    (rename ? api.renameSubAccount(params) : api.addSubAccount(params)).enqueue(new HttpCallback<HttpResult<SubAccountInfoBean.DataBean>>() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void onSuccess(HttpResult<SubAccountInfoBean.DataBean> result) {
                            if (result.getCode() != 0) {
                                ToastUtil.show(result.getMsg());
                                return;
                            }
                            if (rename) {
                                // A rename updates the item in place; an add inserts before the
                                // final add row, e.g. [A, B, add] has size 3, so the new C goes to
                                // index 2, giving [A, B, C, add].
                                item.setAccount(result.getResult().getAccount());
                            } else {
                                list.add(list.size() - 1, result.getResult());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                })
                .setNegativeButton("取消", null).show();
    }

    public void pay(PayInfo payInfo, OnPayListener listener) {
        payListener = listener;
        // Cleared so that no payment method counts as chosen until a method view is tapped.
        payWay = null;
        View view = inflate("game_pay_dialog");
        PayDialogClickListener wayListener = new PayDialogClickListener(this, listener, payInfo, UserSession.instance.getUser());
        ((TextView) find(view, "tv_pay_order")).setText("订单号：" + payInfo.getOrderId());
        ((TextView) find(view, "tv_pay_amount")).setText("金额：" + wayListener.amount + "元");
        // Each method view is tagged with its way code, and PayDialogClickListener reads the tag
        // back to set payWay on click.
        for (String way : new String[]{"1", "2", "66", "99"}) {
            View wayView = find(view, "tv_pay_way_" + way);
            wayView.setTag(way);
            wayView.setOnClickListener(wayListener);
        }
        // Must run before the pay button listener is built, because that listener is handed the
        // dialog that showDialog assigns.
        showDialog(view);
        Button payButton = (Button) find(view, "btn_pay");
        payButton.setOnClickListener(new PayButtonClickListener(wayListener, payButton, dialog, "1"));
        find(view, "iv_pay_close").setOnClickListener(new PayConfirmClickListener(wayListener, dialog));
    }

    // 关闭支付框
    static void closePay(LoginDialogBuilder builder, Dialog dialog, OnPayListener listener) {
        // Dismisses the dialog and then reports the cancellation to the game's listener.
        dialog.dismiss();
        listener.onPayCancel();
    }

    // 微信未安装或无法拉起：打开微信H5支付页，关闭时查询结果
    static void openWeChatPage(final LoginDialogBuilder builder, OnPayListener listener, String amount, String productId, String productName, String productDesc, String cpOrderId, String extension,
                            String roleId, String roleName, String serverId, String serverName, SubAccountInfoBean.DataBean subAccount, String orderId) {
        // The listener and orderId are stored on the builder because queryOrder reads both from
        // there when the page closes. The params are sent as a page load with payMode and payWay
        // both "1", and with the selected sub-account id or an empty string.
        UserBean user = UserSession.instance.getUser();
        builder.payListener = listener;
        builder.orderId = orderId;
        ApiClient.getInstance().weChatPage(AccountService.buildPayRequest(user.getUserID(), amount, "1", productId, productName, productDesc, cpOrderId, extension, "" + user.getSubAccountId(),
                roleId, roleName, serverId, serverName, "1", subAccount == null ? "" : "" + subAccount.getId(), orderId, "")).enqueue(new HttpCallback<WebView>() {
            @Override
            public void onSuccess(WebView webView) {
                Dialog page = new Dialog(builder.activity);
                page.setContentView(webView);
                // The page runs in its own dialog, and dismissing it for any reason triggers one
                // "pay" state query.
                page.setOnDismissListener(d -> queryOrder(builder, "pay"));
                page.show();
            }
        });
    }

    // 记录订单，游戏回到前台时查询
    static void watchOrder(LoginDialogBuilder builder, String orderId) {
        // Does not set waitingForPayApp itself; the caller sets it only after the pay app has
        // started.
        builder.orderId = orderId;
        Application application = builder.activity.getApplication();
        if (resumeWatcher != null) {
            application.unregisterActivityLifecycleCallbacks(resumeWatcher);
        }
        // Any earlier watcher is removed before this one is added, so two watchers never query at
        // the same resume.
        resumeWatcher = new PayReturnWatcher(builder);
        application.registerActivityLifecycleCallbacks(resumeWatcher);
    }

    // 查询订单 orderId 的状态, type: pay / db / ptb
    static void queryOrder(final LoginDialogBuilder builder, String type) {
        // Uses builder.orderId and the session user, so both must be set before calling. Code 0
        // reports success with an empty Bundle; any other code reports failure with the server
        // message.
        ApiClient.getInstance().orderState(AccountService.orderParams(UserSession.instance.getUser().getUserID(), builder.orderId, type)).enqueue(new HttpCallback<HttpResult<PTBPayStatusBean>>() {
            @Override
            public void onSuccess(HttpResult<PTBPayStatusBean> result) {
                if (result.getCode() == 0) {
                    builder.payListener.onPaySuccess(new Bundle());
                } else {
                    builder.payListener.onPayFailed(result.getMsg());
                }
            }
        });
    }

    static boolean isWeChatInstalled(Context context) {
        // Detects WeChat by its package name through PayUtil.
        return PayUtil.isAvailable(context, "com.tencent.mm");
    }

    /**
     * http and https links load inside the WebView; any other scheme is handed to the system as an
     * ACTION_VIEW intent, which is how links to pay apps leave the page.
     */
    final class OrderWebViewClient extends WebViewClient {
        private final String orderId;

        OrderWebViewClient(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http")) {
                return false;
            }
            // Registered before startActivity so that the resume after returning from the pay app
            // is caught.
            watchOrder(LoginDialogBuilder.this, orderId);
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // Set only once startActivity has returned, so a missing handler leaves no pending
                // query.
                waitingForPayApp = true;
            } catch (ActivityNotFoundException e) {
                payListener.onPayFailed("未安装支付应用");
            }
            // Returns true in both branches so the WebView never tries to load a non-http URL
            // itself.
            return true;
        }
    }

    /**
     * Uses simple_list_item_1, so ArrayAdapter fills each row with the item's toString().
     */
    static final class SubAccountAdapter extends ArrayAdapter<SubAccountInfoBean.DataBean> {
        SubAccountAdapter(Context context, List<SubAccountInfoBean.DataBean> list) {
            super(context, android.R.layout.simple_list_item_1, list);
        }
    }

    /**
     * Handles the pay button. When WeChat is chosen but not installed it falls back to the H5
     * page; otherwise it creates the order and passes the response to PayCallback.
     */
    static final class PayInfoButtonClickListener implements View.OnClickListener {
        PayInfoButtonClickListener(PayInfoCallback payInfoCallback, TextView payButton, Dialog dialog, int subAccountId){
            this.payInfoCallback=payInfoCallback;
            this.payButton=payButton;
            this.dialog=dialog;
            this.subAccountId=subAccountId;
        }

        @Override
        public void onClick(View v) {
            // Disabled before any request, so a second tap cannot send a second order while the
            // first is pending.
            payButton.setClickable(false);

            // Stays empty unless a selected sub-account exists and has a non-null id.
            String subAccount = "";
            if (payInfoCallback.selectedSubAccount != null && payInfoCallback.selectedSubAccount.getId() != null){
                subAccount = payInfoCallback.selectedSubAccount.getId() + "";
            }

                // This fallback sends an empty order id and returns before any order is created.
                if (PayChannelChecker.isChosen("1", payInfoCallback.builder.payWay)&&!isWeChatInstalled(payInfoCallback.builder.activity)){
                    dialog.dismiss();
                    openWeChatPage(payInfoCallback.builder, payInfoCallback.payListener, payInfoCallback.amount, payInfoCallback.productId, payInfoCallback.productName, payInfoCallback.productDesc, payInfoCallback.cpOrderId, payInfoCallback.extension, payInfoCallback.roleId, payInfoCallback.roleName, payInfoCallback.serverId, payInfoCallback.serverName, payInfoCallback.selectedSubAccount, "");
                    return;
                }


            // 下单
                    ApiClient.getInstance()
                            .createPayOrder(AccountService.buildPayRequest(payInfoCallback.user.getUserID(), payInfoCallback.amount, subAccountId + "", payInfoCallback.productId, payInfoCallback.productName, payInfoCallback.productDesc, payInfoCallback.cpOrderId, payInfoCallback.extension, payInfoCallback.user.getSubAccountId() + "", payInfoCallback.roleId, payInfoCallback.roleName, payInfoCallback.serverId, payInfoCallback.serverName,
                                    payInfoCallback.builder.payWay, subAccount,"",""))
                            .enqueue(new PayCallback(this));

        }

        /**
         * Holds this payment's parameters, the builder and the listener.
         */
        final PayInfoCallback payInfoCallback;

        final Dialog dialog;

        /**
         * Sent as the payMode value of the order request.
         */
        final int subAccountId;

        final TextView payButton;

    }

    /**
     * Handles the close button by dismissing the dialog and reporting cancellation through
     * closePay.
     */
    static final class PayInfoCloseClickListener implements View.OnClickListener {
        PayInfoCloseClickListener(PayInfoCallback payInfoCallback, Dialog dialog){
            this.payInfoCallback=payInfoCallback;
            this.dialog=dialog;
        }

        @Override
        public void onClick(View v) {
            closePay(payInfoCallback.builder, dialog, payInfoCallback.payListener);
        }

        final PayInfoCallback payInfoCallback;

        final Dialog dialog;

    }

    /**
     * Stays registered until watchOrder replaces it, and acts only while waitingForPayApp is set.
     */
    static final class PayReturnWatcher extends ActivityLifecycleAdapter {
        final LoginDialogBuilder builder;

        PayReturnWatcher(LoginDialogBuilder builder) {
            this.builder = builder;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (waitingForPayApp) {
                // Only the builder's own activity counts, so resumes of other activities leave the
                // flag set; it is cleared before the query so later resumes do nothing.
                if (activity == builder.activity) {
                    waitingForPayApp = false;
                    queryOrder(builder, "pay");
                }
            }
        }
    }

    /**
     * On a row tap, the sentinel row with id -1 opens the add prompt; any other row puts its name
     * at the top and wires and shows the operation panel for that item.
     */
    static final class SubAccountItemClickListener implements AdapterView.OnItemClickListener {
        SubAccountItemClickListener(LoginDialogBuilder builder, ArrayList subAccountList, View dialog, SubAccountAdapter subAccountAdapter, TextView accountTextView){
            this.builder=builder;
            this.subAccountList=subAccountList;
            this.dialog=dialog;
            this.subAccountAdapter=subAccountAdapter;
            this.accountTextView=accountTextView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SubAccountInfoBean.DataBean item = (SubAccountInfoBean.DataBean) subAccountList.get(position);
            if (item.getId() == -1) {
                editSubAccount(builder, dialog, item, false, subAccountAdapter, subAccountList);
            }else{
                accountTextView.setText(item.getAccount());
                // show the operation panel for the chosen sub-account
                RelativeLayout operateLayout = (RelativeLayout) dialog.findViewById(ResourceHelper.getResId("id", "ll_operate_subaccount"));
                TextView changeNameView = (TextView) dialog.findViewById(ResourceHelper.getResId("id", "tv_subaccount_changename"));
                TextView loginView = (TextView) dialog.findViewById(ResourceHelper.getResId("id", "tv_subaccount_login"));
                // The listeners are rebuilt on each tap, so the panel acts on the most recently
                // tapped row; tapping the panel itself hides it.
                operateLayout.setOnClickListener(new HidePanelClickListener(builder, operateLayout));
                changeNameView.setOnClickListener(new RenameSubAccountClickListener(builder, operateLayout, dialog, item, subAccountAdapter, subAccountList));
                UserBean user = UserSession.instance.getUser();
                loginView.setOnClickListener(new SubAccountLoginClickListener(builder, operateLayout, user, item));
                operateLayout.setVisibility(View.VISIBLE);
            }
        }

        final LoginDialogBuilder builder;

        final ArrayList subAccountList;

        /**
         * Holds the root view of the sub-account screen, which is searched for the panel's views.
         */
        final View dialog;

        final SubAccountAdapter subAccountAdapter;

        final TextView accountTextView;

    }

    static final class HidePanelClickListener implements View.OnClickListener {
        HidePanelClickListener(LoginDialogBuilder builder, RelativeLayout operateLayout) {
            this.builder = builder;
            this.operateLayout = operateLayout;
        }

        @Override
        public void onClick(View v) {
            // Only hides the panel; nothing is sent.
            operateLayout.setVisibility(View.GONE);
        }

        final LoginDialogBuilder builder;

        final RelativeLayout operateLayout;
    }

    static final class RenameSubAccountClickListener implements View.OnClickListener {
        RenameSubAccountClickListener(LoginDialogBuilder builder, RelativeLayout operateLayout, View dialog, SubAccountInfoBean.DataBean item, SubAccountAdapter subAccountAdapter, ArrayList subAccountList) {
            this.builder = builder;
            this.operateLayout = operateLayout;
            this.dialog = dialog;
            this.item = item;
            this.subAccountAdapter = subAccountAdapter;
            this.subAccountList = subAccountList;
        }

        @Override
        public void onClick(View v) {
            // Hides the panel before opening the rename prompt for the item.
            operateLayout.setVisibility(View.GONE);
            editSubAccount(builder, dialog, item, true, subAccountAdapter, subAccountList);
        }

        final LoginDialogBuilder builder;

        final RelativeLayout operateLayout;

        final View dialog;

        final SubAccountInfoBean.DataBean item;

        final SubAccountAdapter subAccountAdapter;

        final ArrayList subAccountList;
    }

    /**
     * Logs in as the chosen sub-account using the parent user's id with the item's id and name.
     */
    static final class SubAccountLoginClickListener implements View.OnClickListener {
        SubAccountLoginClickListener(LoginDialogBuilder builder, RelativeLayout operateLayout, UserBean user, SubAccountInfoBean.DataBean item) {
            this.builder = builder;
            this.operateLayout = operateLayout;
            this.user = user;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            operateLayout.setVisibility(View.GONE);
            ApiClient.getInstance().subAccountLogin(AccountService.subAccountParams(user.getUserID(), "" + item.getId(), item.getAccount()))
                    .enqueue(new HttpCallback<HttpResult<UserBean>>() {
                        @Override
                        public void onSuccess(HttpResult<UserBean> result) {
                            if (result.getCode() != 0) {
                                ToastUtil.show(result.getMsg());
                                return;
                            }
                            UserBean loginUser = result.getResult();
                            // Epoch seconds, computed once so SdkManager and the game's UserInfo
                            // get the same value.
                            long loginTime = System.currentTimeMillis() / 1000;
                            // The session user becomes the sub-account user returned by the
                            // server.
                            UserSession.instance.setUser(loginUser);
                            SdkManager.setUser(loginUser.getToken(), loginTime);
                            // The login dialog is closed before the floating user center appears
                            // and the game is told the login succeeded.
                            builder.dialog.dismiss();
                            UserCenterDialog.showFloat(builder.activity);
                            ResultNotifier.notifyLoginSuccess(new UserInfo(loginUser.getUserID(), loginUser.getAccount(), loginUser.getToken(), "" + loginTime));
                        }
                    });
        }

        final LoginDialogBuilder builder;

        final RelativeLayout operateLayout;

        final UserBean user;

        final SubAccountInfoBean.DataBean item;
    }
}
