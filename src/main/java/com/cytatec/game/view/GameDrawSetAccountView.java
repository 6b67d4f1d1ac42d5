/*
 * Screen for binding a withdrawal account. It loads the account types from the server and shows
 * them as radio buttons. It sends an SMS code to the session user's phone, then submits the
 * account, the code and the chosen type id. Server replies come back through static callback
 * classes that hold this view, and the types reply is posted to the UI thread by casting the
 * context to an Activity. The chosen type is kept in the beans' selected flags, not in the
 * RadioGroup: each click updates those flags and submitAccount reads them.
 */
package com.cytatec.game.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.util.ToastUtil;
import com.cytatec.game.net.AccountService;
import com.cytatec.game.net.ApiClient;
import com.cytatec.game.net.ApiService;
import com.cytatec.game.net.HttpCallback;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PTBDrawAccountTypeBean;
import com.cytatec.game.login.CodeTimer;
import com.cytatec.game.login.ResourceHelper;
import com.cytatec.game.login.UserSession;

import java.util.List;
import java.util.TreeMap;

/**
 *绑定提现账号
 */

public class GameDrawSetAccountView extends GameBaseView {

    /**
     * Called when back is tapped and after a successful bind; if null, neither of these returns
     * the user anywhere.
     */
    OnBackListener backListener;

    private TextView phoneView;
    private EditText verifyCodeEdit;
    private EditText accountEdit;
    private ImageView backButton;
    private TextView getCodeView;
    private Button submitButton;
    RadioGroup typeGroup;
    /**
     * Set only by showAccountTypes from a non-empty server list; while it is still null,
     * submitAccount sends an empty accountTypeId.
     */
    List<PTBDrawAccountTypeBean> accountTypes;
    /**
     * One shared countdown for the get-code link, finished on back and at the start of every
     * loadData.
     */
    private CodeTimer timer;

    /**
     * Keeps the context in the base field, which later builds radio buttons and is cast to
     * Activity for UI-thread posting.
     */
    public GameDrawSetAccountView(Context context, OnBackListener backListener) {
        super(context);
        this.backListener = backListener;
        this.context = context;
    }

    @Override
    final String getLayoutName() {
        return "game_bind_draw_account";
    }

    @Override
    final void initViews() {
        backButton = (ImageView) findView(ResourceHelper.getResId("id", "game_promotion_back"));
        typeGroup = (RadioGroup) findView(ResourceHelper.getResId("id", "draw_type_account_rbgroup"));
        phoneView = (TextView) findView(ResourceHelper.getResId("id", "tv_draw_user_phone"));
        getCodeView = (TextView) findView(ResourceHelper.getResId("id", "game_get_code"));
        verifyCodeEdit = (EditText) findView(ResourceHelper.getResId("id", "game_edit_bind_email_code"));//验证码
        accountEdit = (EditText) findView(ResourceHelper.getResId("id", "et_bind_draw_account"));
        submitButton = (Button) findView(ResourceHelper.getResId("id", "game_bind_email_submit"));

        //倒计时计数器
        timer = new CodeTimer(getCodeView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backListener != null) {
                    // The timer is finished only when a listener exists, because back does nothing
                    // else without one.
                    timer.onFinish();
                    backListener.onBack();
                }
            }
        });

        // Left empty because selection is recorded by each button's TypeClickListener instead.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
            }
        });

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always sends to the phone number in the session, not to anything typed on this
                // screen.
                sendVerifyCode(timer, UserSession.instance.getUser().getPhoneNum(), "0");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAccount();
            }
        });
    }

    @Override
    final void loadData() {
        // Each time the screen loads, it finishes any countdown left from before, then requests
        // the types again; the phone label is only written when a number is present.
        timer.onFinish();
        super.loadData();
        loadAccountTypes();
        if (!TextUtils.isEmpty(UserSession.instance.getUser().getPhoneNum())) {
            phoneView.setText("手机号：" + UserSession.instance.getUser().getPhoneNum());
        }
    }


    private void loadAccountTypes() {
        ApiClient.getInstance().getAccountTypes(AccountService.userIdParams(UserSession.instance.getUser().getUserID())).enqueue(new TypesCallback(this));
    }

    /**
     * The countdown starts before the request is queued, and CodeCallback gets the same timer so
     * it can react to the reply.
     */
    private void sendVerifyCode(CodeTimer timer, String account, String smsType) {
        timer.start();
        ApiClient.getInstance().sendCode(AccountService.verifyParams(account, smsType)).enqueue(new CodeCallback(this, timer));
    }


    private void showAccountTypes(List<PTBDrawAccountTypeBean> types) {
        // An empty list leaves the existing buttons and accountTypes unchanged.
        if (types.isEmpty()) {
            return;
        }
        this.accountTypes = types;
        // Clears the buttons from an earlier load so a reload does not duplicate them.
        typeGroup.removeAllViews();
        for (PTBDrawAccountTypeBean bean : types) {
            RadioButton button = new RadioButton(context);
            button.setText(bean.getType());
            Drawable drawable = context.getResources().getDrawable(ResourceHelper.getResId("drawable", "game_pay_way_sel"));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            button.setCompoundDrawables(null, null, drawable, null);
            // Removes the standard radio circle; the selector drawable on the right side marks the
            // state instead.
            button.setButtonDrawable(null);
            if (bean.isSelected()) {
                button.setChecked(true);
            } else {
                button.setChecked(false);
            }

            // The bean itself is the tag, so TypeClickListener can match it by identity.
            button.setTag(bean);
            button.setOnClickListener(new TypeClickListener(this, types));

            typeGroup.addView(button);
        }
    }


    private void submitAccount() {

        String userID = UserSession.instance.getUser().getUserID();
        String account = accountEdit.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        String accountId = "";
        // If several beans are marked selected, the last one wins; if none are, the id stays
        // empty.
        if (accountTypes != null) {
            for(PTBDrawAccountTypeBean b:accountTypes){
                if(b.isSelected()){
                    accountId = b.getId();
                }
            }
        }

        // Only account and code are checked; an empty type id still goes to the server.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show("请输入信息后提交");
            return;
        }

        ApiService api = ApiClient.getInstance();
        // Keys go into a TreeMap, so they are kept in sorted order before AccountService.sign is
        // applied.
        TreeMap<String, String> params = AccountService.newParams();
        params.put("userId", userID);
        params.put("accountTypeId", accountId);
        params.put("account", account);
        params.put("verifyCode", verifyCode);
        api.bindAccount(AccountService.sign(params)).enqueue(new BindCallback(this));
    }



    public interface OnBackListener {
        void onBack();
    }

    // Receives the withdrawal account types.
    static final class TypesCallback extends HttpCallback<HttpResult<List<PTBDrawAccountTypeBean>>> {
        final GameDrawSetAccountView view;

        TypesCallback(GameDrawSetAccountView view) {
            this.view = view;
        }

        @Override
        public void onSuccess(HttpResult<List<PTBDrawAccountTypeBean>> result) {
            // Any code other than 0 is dropped silently, and the old buttons stay.
            if (result.getCode() == 0) {
                ((Activity) view.context).runOnUiThread(new ShowTypes(this, result.getResult()));
            }
        }
    }

    static final class ShowTypes implements Runnable {
        final TypesCallback parent;
        final List list;

        ShowTypes(TypesCallback parent, List list) {
            this.parent = parent;
            this.list = list;
        }

        public final void run() {
            parent.view.showAccountTypes(list);
        }
    }

    /**
     * Reuses the code-reply handling of GameDrawMoneyView, with this view and the same timer.
     */
    static final class CodeCallback extends GameDrawMoneyView.CodeCallback {
        CodeCallback(GameDrawSetAccountView view, CodeTimer timer) {
            super(view, timer);
        }
    }

    // Marks the clicked account type as the only selected one.
    static final class TypeClickListener implements View.OnClickListener {
        final GameDrawSetAccountView view;
        final List<PTBDrawAccountTypeBean> types;

        TypeClickListener(GameDrawSetAccountView view, List<PTBDrawAccountTypeBean> types) {
            this.view = view;
            this.types = types;
        }

        @Override
        public void onClick(View v) {
            for (PTBDrawAccountTypeBean type : types) {
                // This compares by reference. For example, with three types and the second one
                // clicked, the flags become false, true, false, whatever the RadioGroup shows.
                type.setSelected(type == v.getTag());
            }
        }
    }

    // Result of binding a withdrawal account; a success goes back.
    static final class BindCallback extends HttpCallback<HttpResult<Object>> {
        final GameDrawSetAccountView view;

        BindCallback(GameDrawSetAccountView view) {
            this.view = view;
        }

        @Override
        public void onSuccess(HttpResult<Object> result) {
            // The server message is shown for both success and failure, but the screen only goes
            // back on code 0.
            ToastUtil.show(result.getMsg());
            if (result.getCode() == 0 && view.backListener != null) {
                view.backListener.onBack();
            }
        }
    }
}
