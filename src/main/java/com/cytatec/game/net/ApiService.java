/*
 * Maps each server endpoint path to an AccountRequest that carries the Gson Type its response
 * parses into. Private helpers fix the common types: action for HttpResult<Object>, user for
 * HttpResult<UserBean>, subAccount and status for their beans, and page for requests that open a
 * WebView instead of parsing JSON. Callers pass params from AccountService and call enqueue on the
 * result; building a request sends nothing.
 */
package com.cytatec.game.net;

import android.webkit.WebView;

import com.cytatec.game.bean.GiftBean;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.OrderList;
import com.cytatec.game.bean.PTBDrawAccountBean;
import com.cytatec.game.bean.PTBDrawAccountTypeBean;
import com.cytatec.game.bean.PTBPayStatusBean;
import com.cytatec.game.bean.PayOrder;
import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.bean.SubAccountInfoBean;
import com.cytatec.game.bean.UserBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class ApiService {
    /**
     * An anonymous TypeToken subclass keeps the full generic type, e.g.
     * HttpResult<List<GiftBean>>, which Gson needs so list elements become GiftBean objects rather
     * than maps.
     */
    private static <T> AccountRequest<T> request(String path, Map<String, String> params, TypeToken<T> type) {
        return new AccountRequest<>(path, params, type.getType());
    }

    /**
     * Passing WebView.class as the type makes AccountRequest.enqueue load the URL in a WebView
     * instead of posting and parsing JSON.
     */
    private static AccountRequest<WebView> page(String path, Map<String, String> params) {
        return new AccountRequest<>(path, params, WebView.class);
    }

    /**
     * For endpoints whose only useful result is the code and message.
     */
    private static AccountRequest<HttpResult<Object>> action(String path, Map<String, String> params) {
        return request(path, params, new TypeToken<HttpResult<Object>>() {});
    }

    private static AccountRequest<HttpResult<UserBean>> user(String path, Map<String, String> params) {
        return request(path, params, new TypeToken<HttpResult<UserBean>>() {});
    }

    private static AccountRequest<HttpResult<SubAccountInfoBean.DataBean>> subAccount(String path, Map<String, String> params) {
        return request(path, params, new TypeToken<HttpResult<SubAccountInfoBean.DataBean>>() {});
    }

    private static AccountRequest<HttpResult<PTBPayStatusBean>> status(String path, Map<String, String> params) {
        return request(path, params, new TypeToken<HttpResult<PTBPayStatusBean>>() {});
    }

    /**
     * Login, register and sub-account login all parse into HttpResult<UserBean>, so each of them
     * yields a user that can be stored as the session user.
     */
    public AccountRequest<HttpResult<UserBean>> login(Map<String, String> params) { return user("game/login", params); }
    public AccountRequest<HttpResult<UserBean>> register(Map<String, String> params) { return user("game/register", params); }
    public AccountRequest<HttpResult<Object>> changePassword(Map<String, String> params) { return action("game/password", params); }
    /**
     * Each list element is parsed as SubAccountInfoBean.DataBean; showSubAccounts appends its own
     * add row after them.
     */
    public AccountRequest<HttpResult<List<SubAccountInfoBean.DataBean>>> subAccounts(Map<String, String> params) {
        return request("game/sub/list", params, new TypeToken<HttpResult<List<SubAccountInfoBean.DataBean>>>() {});
    }
    public AccountRequest<HttpResult<SubAccountInfoBean.DataBean>> addSubAccount(Map<String, String> params) { return subAccount("game/sub/add", params); }
    public AccountRequest<HttpResult<SubAccountInfoBean.DataBean>> renameSubAccount(Map<String, String> params) { return subAccount("game/sub/rename", params); }
    public AccountRequest<HttpResult<UserBean>> subAccountLogin(Map<String, String> params) { return user("game/sub/login", params); }

    // 创建支付订单
    public AccountRequest<HttpResult<PayOrder>> createPayOrder(Map<String, String> params) {
        // Sent from the pay button with the chosen payWay; the response is parsed into
        // HttpResult<PayOrder>.
        return request("game/order", params, new TypeToken<HttpResult<PayOrder>>() {});
    }
    /**
     * queryOrder calls this with type "pay"; code 0 in the result means success.
     */
    public AccountRequest<HttpResult<PTBPayStatusBean>> orderState(Map<String, String> params) { return status("game/order/state", params); }
    /**
     * Opens the WeChat H5 page; the signed params travel in the URL query string, not in a POST
     * body.
     */
    public AccountRequest<WebView> weChatPage(Map<String, String> params) { return page("game/order/h5", params); }

    public AccountRequest<HttpResult<Object>> sendCode(Map<String, String> params) { return action("game/code", params); }
    public AccountRequest<HttpResult<UserBean>> userInfo(Map<String, String> params) { return user("game/user", params); }
    public AccountRequest<HttpResult<List<PTBDrawAccountBean>>> drawAccounts(Map<String, String> params) {
        return request("game/draw/accounts", params, new TypeToken<HttpResult<List<PTBDrawAccountBean>>>() {});
    }
    public AccountRequest<HttpResult<List<PTBDrawAccountTypeBean>>> getAccountTypes(Map<String, String> params) {
        return request("game/draw/types", params, new TypeToken<HttpResult<List<PTBDrawAccountTypeBean>>>() {});
    }
    public AccountRequest<HttpResult<Object>> bindAccount(Map<String, String> params) { return action("game/draw/bind", params); }
    public AccountRequest<HttpResult<Object>> withdraw(Map<String, String> params) { return action("game/draw/submit", params); }

    public AccountRequest<HttpResult<List<GiftBean>>> requestGifts(Map<String, String> params) {
        return request("game/gift/list", params, new TypeToken<HttpResult<List<GiftBean>>>() {});
    }
    public AccountRequest<HttpResult<Object>> claimGift(Map<String, String> params) { return action("game/gift/claim", params); }
    /**
     * Unlike the others, this is parsed straight into PromotionBean without the HttpResult
     * wrapper, so its fields come from the top level of the JSON.
     */
    public AccountRequest<PromotionBean> promotions(Map<String, String> params) {
        return request("game/promo/list", params, new TypeToken<PromotionBean>() {});
    }
    public AccountRequest<HttpResult<Object>> claimPromotion(Map<String, String> params) { return action("game/promo/claim", params); }
    public AccountRequest<HttpResult<OrderList>> requestPayRecords(Map<String, String> params) {
        return request("game/records", params, new TypeToken<HttpResult<OrderList>>() {});
    }

    /**
     * getPayStatus and checkOrder both parse into PTBPayStatusBean but call different paths;
     * createOrder opens a top-up page in a WebView.
     */
    public AccountRequest<HttpResult<PTBPayStatusBean>> getPayStatus(Map<String, String> params) { return status("game/topup/status", params); }
    public AccountRequest<WebView> createOrder(Map<String, String> params) { return page("game/topup/page", params); }
    public AccountRequest<HttpResult<PTBPayStatusBean>> checkOrder(Map<String, String> params) { return status("game/topup/check", params); }
}
