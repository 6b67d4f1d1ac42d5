/*
 * Shows a top-up screen where the user picks or types an amount in yuan and a payment method, then
 * pays through a web page returned by the server. Preset labels fill the amount field, and the
 * field's text drives the pay button's label. The pay button validates the input, converts the
 * amount to fen and asks the server to create an order, which comes back as a WebView that
 * replaces this view's content. PayWebViewClient hands http links to the Alipay SDK interceptor
 * and, on result 9000, calls getOrder, which checks the order on the server and notifies the
 * PaySuccessListener when the code is 0. The pay button is disabled while an order is in flight
 * and re-enabled when the WeChat page is shown or the order check returns.
 */
package com.cytatec.game.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.common.util.ToastUtil;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PTBPayStatusBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.net.AccountService;
import com.cytatec.game.net.ApiClient;
import com.cytatec.game.net.ApiService;
import com.cytatec.game.net.HttpCallback;
import com.cytatec.game.login.UserSession;
import com.cytatec.game.login.ResourceHelper;

import java.util.TreeMap;

public class TopupView extends GameBaseView {
    /**
     * Static, so shared by every TopupView; onOrderCreated sets it false and any activity pause
     * sets it true, and resumed activities skip the order check while it is true.
     */
    public static boolean isProcessing;
    private ImageView backButton;
    private RadioGroup payWayGroup;
    RadioButton weixinRadio;
    RadioButton alipayRadio;
    private TextView topup10Label, topup30Label, topup50Label, topup100Label, topup500Label, topup1000Label;
    private EditText amountInput;
    Button payButton;
    /**
     * Sent as the orderId parameter by getOrder; it starts empty and PayWebViewClient overwrites
     * it with the page URL it was built with.
     */
    String orderId = "";

    /**
     * Called after a confirmed payment and also by the back button, so the host gets the same
     * callback for closing and for success.
     */
    private PaySuccessListener paySuccessListener;

    /**
     * The listener may be null; every use checks it first.
     */
    public TopupView(Context context, PaySuccessListener paySuccessListener) {
        super(context);
        this.context = context;
        this.paySuccessListener = paySuccessListener;
    }

    @Override
    final String getLayoutName() {
        return "game_topup_view";
    }

    @Override
    final void initViews() {
        // Ids are looked up by name through ResourceHelper in the layout named by getLayoutName.
        backButton = (ImageView) findView(ResourceHelper.getResId("id", "game_promotion_back"));
        payWayGroup = (RadioGroup) findView(ResourceHelper.getResId("id", "game_rg_pay_way"));
        weixinRadio = (RadioButton) findView(ResourceHelper.getResId("id", "game_rb_pay_wexin"));
        alipayRadio = (RadioButton) findView(ResourceHelper.getResId("id", "game_rb_pay_alipay"));
        topup10Label = (TextView) findView(ResourceHelper.getResId("id", "tv_ptb_topup_10"));
        topup30Label = (TextView) findView(ResourceHelper.getResId("id", "tv_ptb_topup_30"));
        topup50Label = (TextView) findView(ResourceHelper.getResId("id", "tv_ptb_topup_50"));
        topup100Label = (TextView) findView(ResourceHelper.getResId("id", "tv_ptb_topup_100"));
        topup500Label = (TextView) findView(ResourceHelper.getResId("id", "tv_ptb_topup_500"));
        topup1000Label = (TextView) findView(ResourceHelper.getResId("id", "tv_ptb_topup_1000"));
        amountInput = (EditText) findView(ResourceHelper.getResId("id", "et_topup_money"));
        payButton = (Button) findView(ResourceHelper.getResId("id", "btn_pay"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(paySuccessListener != null){
                    paySuccessListener.onSuccess();
                }
            }
        });

        // Each preset label only writes its fixed amount into amountInput; the text watcher below
        // then updates the button.
        topup10Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTopupMoney("10.0");
            }
        });

        topup30Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTopupMoney("30.0");
            }
        });

        topup50Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTopupMoney("50.0");
            }
        });

        topup100Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTopupMoney("100.0");
            }
        });

        topup500Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTopupMoney("500.0");
            }
        });

        topup1000Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTopupMoney("1000.0");
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPayment();
            }
        });

        amountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including those from setTopupMoney, so tapping the 30
                // label makes the button read 立即支付¥30.0元; the text is not validated here.
                payButton.setText("立即支付\u00a5"+amountInput.getText().toString().trim()+"元");
            }
        });
    }

    private void setTopupMoney(String money) {
        amountInput.setText(money);
    }

    @Override
    final void onShow() {
        super.onShow();

        // Asks for this user's top-up order status each time the view is shown; the reply only
        // produces a toast, with code 0 treated as success, and its data is not read.
        UserBean userBean = UserSession.instance.getUser();
        ApiClient.getInstance()
                .getPayStatus(AccountService.getUserOrders(userBean.getUserID()))
                .enqueue(new HttpCallback<HttpResult<PTBPayStatusBean>>() {
                    @Override
                    public void onSuccess(HttpResult<PTBPayStatusBean> result) {
                        // 请求账号的充值订单状态
                        if (result.getCode() == 0) {
                            ToastUtil.show("请求成功");
                        } else {
                            ToastUtil.show("请求失败");
                        }
                    }
                });
    }

    /**
     * Sends the same status request as onShow, with the same toasts.
     */
    private void queryPayStatus() {
        UserBean userBean = UserSession.instance.getUser();
        ApiClient.getInstance()
                .getPayStatus(AccountService.getUserOrders(userBean.getUserID()))
                .enqueue(new HttpCallback<HttpResult<PTBPayStatusBean>>() {
                    @Override
                    public void onSuccess(HttpResult<PTBPayStatusBean> result) {
                        // 请求账号的充值订单状态
                        if (result.getCode() == 0) {
                            ToastUtil.show("请求成功");
                        } else {
                            ToastUtil.show("请求失败");
                        }
                    }
                });
    }

    /**
     * Validates the amount and pay type, then creates an order and shows the returned payment
     * WebView.
     */
    private void submitPayment() {
        String amount = amountInput.getText().toString().trim();
        double amountDouble;
        try {
            // Empty or non-numeric text throws NumberFormatException and stops here with a toast.
            amountDouble = Double.valueOf(amount);
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入正确的充值金额");
            return;
        }
        // Only negative amounts are rejected, so 0 passes and is sent as "0" fen.
        if (amountDouble < 0) {
            ToastUtil.show("请输入正确的充值金额");
            return;
        }

        // Pay type codes sent to the server are "0" for Alipay and "1" for WeChat; the WeChat
        // check runs second and would win if both were checked.
        String payType = null;
        if(alipayRadio.isChecked()){
            payType = "0";
        }

        if (weixinRadio.isChecked()){
            payType = "1";
        }

        if(payType == null){
            ToastUtil.show("请选择支付方式");
            return;
        }

        // Yuan to fen, truncating toward zero: 30.0 becomes "3000", and 12.345 gives 1234.5, which
        // becomes "1234".
        amount = String.valueOf(Double.valueOf(amountDouble * 100).intValue()); // 转换为分
        // Blocks repeated submission; the button is made clickable again in the WeChat branch
        // below or when getOrder's reply arrives.
        payButton.setClickable(false);
        UserBean userBean = UserSession.instance.getUser();
        final String selectedPayType = payType;
        ApiClient.getInstance()
                .createOrder(AccountService.getPayUrl(userBean.getUserID(),amount, payType))
                .enqueue(new HttpCallback<WebView>() {
                    @Override
                    public void onSuccess(WebView webView) {
                        // The client is built with the page's current URL, which its constructor
                        // also stores as orderId.
                        webView.setWebViewClient(new PayWebViewClient(webView.getUrl()));
                        if (selectedPayType.equals("0")) {
                            // Alipay branch: turns off saved passwords and form data, enables
                            // JavaScript, fits the page to the screen, and shows the view without
                            // calling loadUrl.
                            webView.getSettings().setSavePassword(false);
                            webView.getSettings().setSaveFormData(false);
                            WebSettings settings = webView.getSettings();
                            settings.setJavaScriptEnabled(true);
                            //自适应屏幕
                            settings.setUseWideViewPort(true);
                            settings.setLoadWithOverviewMode(true);
                            // 设置web视图布局算法。
                            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                            settings.setDefaultTextEncodingName("UTF-8");
                            // Uses a cached copy of a resource when one exists, even if expired,
                            // and goes to the network otherwise.
                            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

                            setContentView(webView);
                        } else if (selectedPayType.equals("1")) {
                            webView.getSettings().setJavaScriptEnabled(true);
                            // createInstance must come before getInstance, which throws
                            // IllegalStateException otherwise; sync then writes the cookies to
                            // storage.
                            CookieSyncManager.createInstance(context);
                            CookieSyncManager.getInstance().sync();
                            webView.setVisibility(View.VISIBLE);
                            setContentView(webView);
                            payButton.setClickable(true);
                            // WeChat branch: reloads the view's own current URL after it has been
                            // made visible and shown.
                            webView.loadUrl(webView.getUrl());
                        }
                    }
                });
    }

    /**
     * Stores the order id and registers a listener on the whole Application, so it reacts to
     * pauses and resumes of every activity; each call adds one more listener.
     */
    private void onOrderCreated(String orderId) {
        this.orderId = orderId;
        isProcessing = false;
        ((Activity) context).getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Runs getOrder only while isProcessing is false.
                if (!isProcessing) getOrder();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                isProcessing = true;
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Asks the server for the state of orderId for the current user and reports the outcome
     * through a toast and, on code 0, the listener.
     */
    final void getOrder() {
        UserBean userBean = UserSession.instance.getUser();
        ApiService apiService = ApiClient.getInstance();
        // The TreeMap keeps the keys sorted, so the params reach AccountService.sign in key order.
        TreeMap<String, String> params = AccountService.newParams();
        params.put("orderId", orderId);
        params.put("userId", userBean.getUserID());
        apiService.checkOrder(AccountService.sign(params)).enqueue(new HttpCallback<HttpResult<PTBPayStatusBean>>() {
            @Override
            public void onSuccess(HttpResult<PTBPayStatusBean> result) {
                handlePayResult(result);
            }

            private void handlePayResult(HttpResult<PTBPayStatusBean> result) {
                // Re-enables paying whatever the result; code 0 means the top-up succeeded, any
                // other code shows the server's message.
                payButton.setClickable(true);
                if (result.getCode() == 0) {
                    ToastUtil.show("充值成功");
                    if(paySuccessListener != null){
                        paySuccessListener.onSuccess();
                    }
                } else {
                    ToastUtil.show(result.getMsg());
                }
            }

        });
    }

    /**
     * Intercepts navigation in the payment page and routes it through the Alipay SDK.
     */
    final class PayWebViewClient extends WebViewClient {
        private String url;

        public PayWebViewClient(String url) {
            this.url = url;
            // Writes the enclosing view's orderId, which getOrder later sends.
            orderId = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL starting with "http", https included, goes to the interceptor; other URLs
            // are neither intercepted nor loaded, since true is returned for all.
            if (url.startsWith("http") || url.startsWith("https")) {
                // payInterceptorWithUrl returns at once whether it took the URL; the pay result
                // arrives later in the callback.
                boolean packageInstalled = new PayTask((Activity) context).payInterceptorWithUrl(url, new H5PayCallback() {
                    @Override
                    public void onPayResult(H5PayResultModel result) {
                        String resultCode = result.getResultCode();
                        switch (resultCode) {
                            // 9000 is the SDK's success code; the order is then checked with the
                            // server through getOrder before the listener is told.
                            case "9000":
                                getOrder();
                                break;
                            default:
                                ToastUtil.show("支付失败");
                                break;
                        }
                    }
                });
                // When the interceptor did not take the URL, it is loaded in this same WebView.
                if (!packageInstalled) {
                    view.loadUrl(url);
                }
            }
            // Returning true stops the WebView from loading the URL itself.
            return true;
        }

    }

    /**
     * Implemented by the host to learn that the view should close, either after a confirmed top-up
     * or a back press.
     */
    public interface PaySuccessListener{
        void onSuccess();
    }
}
