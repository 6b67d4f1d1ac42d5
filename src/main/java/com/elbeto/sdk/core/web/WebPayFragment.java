/*
 * Shows a payment page in a WebView inside a dialog fragment, and asks the server for the order's
 * result through PayUtil.queryOrder once the dialog goes away. The URL travels in the fragment
 * arguments under "payurl": newInstance stores it and onCreateView reads it back. Links whose
 * scheme does not start with http are handed to whichever app claims them instead of being loaded
 * in the page.
 */
package com.elbeto.sdk.core.web;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.util.ToastUtil;
import com.elbeto.sdk.core.util.PayUtil;

public class WebPayFragment extends DialogFragment {

    /**
     * Arguments are kept when Android recreates the fragment, unlike constructor parameters.
     */
    public static WebPayFragment newInstance(String payUrl) {
        WebPayFragment fragment = new WebPayFragment();
        Bundle args = new Bundle();
        args.putString("payurl", payUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // 钱包应用的链接交给应用打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http")) {
                    return false;
                }
                try {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    ToastUtil.show("未安装支付应用");
                }
                // Returning true stops the WebView from loading the link itself, both when an app
                // opened it and when only the toast was shown.
                return true;
            }
        });
        webView.loadUrl(getArguments().getString("payurl"));
        return webView;
    }

    // 关闭支付页后向服务端查询订单结果
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including a back press, so the order is queried whether or not
        // the user paid.
        super.onDismiss(dialog);
        PayUtil.queryOrder();
    }
}
