/*
 * Runs one payment at a time: startPay checks the request and stores the activity and PayInfo in
 * the shared singleton. For an internal plugin it posts straight to the main-thread handler;
 * otherwise it asks a background HandlerThread to fetch server pay data. The worker shows and
 * hides a progress dialog with messages 16 and 19, calls fetchPayResponse, then posts 17 with the
 * response or 18 on failure. Message 17 copies the server fields into PayInfo, lets a local rules
 * file override the flag and fallback pay type, and picks a launch route from the flag. Messages
 * 17 and 18 both clear the activity and the in-progress flag.
 */
package com.elbeto.sdk.dispatch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elbeto.sdk.core.data.PayTypeStore;
import com.elbeto.sdk.core.net.PayApi;
import com.elbeto.sdk.core.util.FileUtil;
import com.elbeto.sdk.core.util.LogUtil;
import com.elbeto.sdk.core.util.PayUtil;
import com.elbeto.sdk.core.util.StringCodec;
import com.common.util.ToastUtil;
import com.elbeto.sdk.core.web.WebPayFragment;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.base.BaseResponse;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.dialog.PaySelectDialog;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper {
    private static PayHelper instance;
    /**
     * Set by startPay and reset to null at the end of message 17 or 18.
     */
    private Activity activity;
    /**
     * Never cleared when a payment ends, so getOrderId keeps returning the last order id, which
     * ResultNotifier puts in the success bundle.
     */
    private PayInfo payInfo;
    //支付流程管控标识
    private boolean payInProgress;
    //拉起运行在主线程中
    private ProgressDialog progressDialog;
    /**
     * Bound to the main looper so dialogs, toasts and payment launches run on the UI thread; the
     * worker thread reaches it only through message codes 16 to 19.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16: //显示进度框
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                case 19: //关闭进度框
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        // Dropping the reference means a later show message does nothing until
                        // startPay creates a new dialog.
                        progressDialog = null;
                    }
                    break;
                case 18: { //请求订单失败
                    ToastUtil.show("订单提交失败，请重试.");
                    // Failure releases the payment lock so the user can retry; the toast is the
                    // only feedback.
                    activity = null;
                    payInProgress = false;
                    break;
                }
                case 17: { //拉起支付
                    // Both must still be set; if not, or if obj is null or neither a PayResponse
                    // nor a String, the handler falls through to an internal-error toast.
                    if (activity != null && payInfo != null) {
                        Object obj = msg.obj;
                        if (obj != null) {
                            if (obj instanceof AbsSDKPlugin.PayResponse || obj instanceof String) {
                                //回调接入业务的
                                if (obj instanceof AbsSDKPlugin.PayResponse) {
                                    AbsSDKPlugin.PayResponse payResponse = (AbsSDKPlugin.PayResponse) obj;
                                    payInfo.setServerPayData(payResponse.getPayData());
                                    payInfo.setServerOrderId(payResponse.getOrderId());
                                    payInfo.setServerExt(payResponse.getExt());
                                    payInfo.setFlagMsg(payResponse.getFlagMsg());
                                    LogUtil.debug("--serverPayData=" + payInfo.getServerPayData());
                                    LogUtil.debug("--flagMsg=" + payInfo.getFlagMsg());
                                    //默认的尝试拉起的支付方式
                                    int tryPayType = PayTypeStore.getInstance().getLastPayType();
                                    LogUtil.debug("--lastPayType=" + tryPayType);
                                    //本地可能请求的扩展规则~
                                    StringBuilder rules = FileUtil.readFile(SdkConfig.storageDir + StringCodec.decode("203E0C167C42424C477250223A04"));
                                    if (rules != null) {
                                        String rule = rules.toString();
                                        if (!TextUtils.isEmpty(rule)) {
                                            try {
                                                JSONObject object = new JSONObject(rule);
                                                tryPayType = object.getInt(StringCodec.decode("333816015A4150"));
                                                payInfo.setFlagMsg(object.getString(StringCodec.decode("25350E12")));
                                                LogUtil.debug("--change flagMsg:" + payInfo.getFlagMsg());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    //指定了付费方式时按照指定的方式拉起
                                    String flagMsg = payInfo.getFlagMsg();
                                    if (!TextUtils.isEmpty(flagMsg)) {
                                        //网页
                                        if ("p_web".equalsIgnoreCase(flagMsg)) {
                                            boolean success = false;
                                            String serverPayData = payInfo.getServerPayData();
                                            if (!TextUtils.isEmpty(serverPayData)) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(serverPayData);
                                                    String payUrl = jsonObject.optString("payurl");
                                                    if (!TextUtils.isEmpty(payUrl)) {
                                                        success = true;
                                                        WebPayFragment.newInstance(payUrl)
                                                                .show(activity.getFragmentManager(), "InternalWebPayContainer");
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (!success) {
                                                ToastUtil.show("订单提交失败，请重试.(invoke error)");
                                            }
                                        } else if ("cgxp_ali".equalsIgnoreCase(flagMsg)) {
                                            PayUtil.launchPay(activity, payInfo, 1);
                                        } else if ("cgxp_wx".equalsIgnoreCase(flagMsg)) {
                                            PayUtil.launchPay(activity, payInfo, 2);
                                        } else if ("cgxp_wx2".equalsIgnoreCase(flagMsg)) {
                                            PayUtil.launchPay(activity, payInfo, 3);
                                        } else if ("cgxp_select".equalsIgnoreCase(flagMsg)) {//双通道
                                            // The activity is copied to a final local because the
                                            // field is set to null right after this branch, before
                                            // the user picks an option in the dialog.
                                            final Activity selectActivity = activity;
                                            PaySelectDialog paySelectDialog = new PaySelectDialog(selectActivity);
                                            paySelectDialog.setCanceledOnTouchOutside(true);
                                            paySelectDialog.setOnPayTypeSelectListener(new PaySelectDialog.OnPayTypeSelectListener() {
                                                @Override
                                                public void onPayTypeSelect(int payType) {
                                                    // Dialog option 1 maps to launch code 2 and option 2
                                                    // to launch code 1; any other value launches
                                                    // nothing.
                                                    if (payType == 1) { //微信
                                                        PayUtil.launchPay(selectActivity, payInfo, 2);
                                                    } else if (payType == 2) { //支付宝
                                                        PayUtil.launchPay(selectActivity, payInfo, 1);
                                                    }
                                                }
                                            });
                                            paySelectDialog.show();
                                        } else if ("cgxp_official".equalsIgnoreCase(flagMsg)) {
                                            // Uses the same two-argument launch as the default and
                                            // no-flag cases.
                                            PayUtil.launchPay(activity, payInfo);
                                        } else {
                                            if (tryPayType != -1) {
                                                if (tryPayType == 1) {
                                                    PayUtil.launchPay(activity, payInfo, 1);
                                                } else if (tryPayType == 2) {
                                                    PayUtil.launchPay(activity, payInfo, 2);
                                                } else {
                                                    PayUtil.launchPay(activity, payInfo);
                                                }
                                            } else {
                                                PayUtil.launchPay(activity, payInfo);
                                            }
                                        }
                                    } else {
                                        PayUtil.launchPay(activity, payInfo);
                                    }
                                } else if (obj instanceof String) {
                                    String serverPayData = (String) obj;
                                    payInfo.setServerPayData(serverPayData);
                                    LogUtil.debug("--j_serverPayData=" + payInfo.getServerPayData());
                                    PayUtil.launchPay(activity, payInfo);
                                }
                            } else {
                                ToastUtil.show("订单提交失败，请重试.(internal error)");
                            }
                        } else {
                            ToastUtil.show("订单提交失败，请重试.(internal error)");
                        }
                    } else {
                        ToastUtil.show("订单提交失败，请重试.(internal error)");
                    }
                    // Reached after every outcome of message 17, including the error toasts, so
                    // the lock is always released here.
                    activity = null;
                    payInProgress = false;
                    break;
                }
                default:
                    break;
            }
        }
    };
    private HandlerThread workThread;
    private PayHelper.PayWorkHandler workHandler;

    /**
     * The worker thread starts once and lives as long as the singleton; its looper must exist
     * before the handler is built on it.
     */
    private PayHelper() {
        workThread = new HandlerThread("PayHelper:" + PayHelper.class.getSimpleName());
        workThread.start();
        workHandler = new PayWorkHandler(workThread.getLooper());
    }

    /**
     * Runs on the worker thread. A successful response from a plugin wins. Otherwise the SDK's own
     * server is asked, sending the last used pay type and 1 or 0 for each of two availability
     * checks.
     */
    private AbsSDKPlugin.PayResponse fetchPayResponse() {
        AbsSDKPlugin plugin = SdkManager.getPlugin();
        if (plugin != null) {
            AbsSDKPlugin.PayResponse payResponse = plugin.requestPayData(payInfo);
            if (payResponse != null && payResponse.isSuccess()) {
                return payResponse;
            }
        }

        String token = SdkManager.getToken();
        long ts = SdkManager.getTimestamp();
        // Converts money to hundredths with BigDecimal scale kept; 12.5 becomes 1250.0.
        BigDecimal totalFee = payInfo.getMoney().multiply(new BigDecimal(100));
        String payParam = payInfo.getOrderId();
        String serverId = payInfo.getServerId();
        String roleId = payInfo.getRoleId();
        String roleName = payInfo.getRoleName();
        String ext = payInfo.getExt();
        Context context = SdkManager.getContext();
        int lastPayType = PayTypeStore.getInstance().getLastPayType();
        int firstSupported = PayUtil.isAvailable(context, StringCodec.decode("2036025B46561B4C59494A2C300B5B625D5C5D56547F3331001B46")) ? 1 : 0;
        int secondSupported = PayUtil.isAvailable(context, StringCodec.decode("2036025B57545B4E52434C6D3402")) ? 1 : 0;
        //插件生成的支付信息json
        String payInfoJson = "";
        if (SdkManager.getPlugin() != null) {
            payInfoJson = SdkManager.getPlugin().createPayInfoJson(payInfo);
        }
        // A null plugin JSON is sent as an empty string; a null or unsuccessful result from the
        // API is treated by the worker as failure.
        return new PayApi().requestPay(token, ts, totalFee, payParam, serverId, roleId, roleName, ext, payInfoJson == null ? "" : payInfoJson, lastPayType, firstSupported, secondSupported);
    }

    public synchronized String getOrderId() {
        return payInfo != null ? payInfo.getOrderId() : "";
    }

    /**
     * Created lazily under the class lock, so only one worker thread is ever started.
     */
    public static synchronized PayHelper getInstance() {
        if (instance == null) {
            instance = new PayHelper();
        }
        return instance;
    }

    /**
     * Rejects a null activity or PayInfo, an empty order id, or a payment already in progress,
     * each with a toast. A new progress dialog is made on every accepted call but is shown only
     * when the worker sends message 16.
     */
    public synchronized void startPay(Activity activity, PayInfo payInfo) {
        if (activity == null) {
            ToastUtil.show("activity is null.");
            return;
        }
        if (payInfo == null) {
            ToastUtil.show("payParams is null.");
            return;
        }

        if (TextUtils.isEmpty(payInfo.getOrderId())) {
            ToastUtil.show("充值订单号不能为空哦.");
            return;
        }

        LogUtil.debug("--payParams=" + payInfo.toString());
        if (payInProgress) {
            ToastUtil.show("订单提交中，请稍候..");
            return;
        }
        this.activity = activity;
        this.payInfo = payInfo;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在提交订单，请稍候...");
        AbsSDKPlugin plugin = SdkManager.getPlugin();
        if (plugin != null && plugin.isInternalPlugin()) {
            uiHandler.obtainMessage(17, payInfo.getOrderId()).sendToTarget();
        } else {
            // Set before queuing so a second startPay call during the request is turned away.
            payInProgress = true;
            workHandler.sendEmptyMessage(32);
        }
    }

    /**
     * Handles only code 32 on the worker thread and reads payInfo from the singleton, which
     * startPay has already set.
     */
    private class PayWorkHandler extends Handler {
        PayWorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 32) { //在工作线程请求支付数据
                if (payInfo == null) {
                    return;
                }
                // Show and hide bracket the blocking fetch so the dialog covers the network wait;
                // 19 is queued before 17 or 18, so the main queue runs it first.
                uiHandler.sendEmptyMessage(16);
                BaseResponse payResp = fetchPayResponse();
                uiHandler.sendEmptyMessage(19);
                if (payResp != null && payResp.isSuccess()) {
                    uiHandler.obtainMessage(17, payResp)
                            .sendToTarget();
                } else {
                    uiHandler.sendEmptyMessage(18);
                }
            }
        }
    }
}
