/*
 * Runs a withdrawal screen for the user's platform coin balance. It loads the balance and the
 * withdrawal accounts, lets the user pick one account and request a verification code for the
 * session user's phone, then submits an amount with that code. loadData uses fields that initViews
 * binds, so initViews has to run first. Server replies arrive in static nested callbacks that hold
 * the view and write back into it: BalanceCallback sets remainingMoney, AccountsCallback replaces
 * accounts on the UI thread, and a successful withdrawal calls loadData again. The accounts list
 * is shared with each account button's click listener, and submitWithdraw reads the selected flags
 * that the listener sets.
 */
package com.cytatec.game.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PTBDrawAccountBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.net.AccountService;
import com.cytatec.game.net.ApiClient;
import com.cytatec.game.net.HttpCallback;
import com.cytatec.game.login.CodeTimer;
import com.cytatec.game.login.ResourceHelper;
import com.cytatec.game.login.UserSession;
import com.common.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GameDrawMoneyView extends GameBaseView {

    private TextView phoneText,totalText,getCodeText;
    TextView ptbTotalText;
    private EditText codeEdit,moneyEdit;
    private Button submitButton;
    private ImageView backButton;
    DrawCallback callback;
    RadioGroup drawWayGroup;
    private CodeTimer codeTimer;
    /**
     * Balance text exactly as the server sent it; used both to prefill the amount field and as the
     * upper limit in submitWithdraw.
     */
    String remainingMoney;
    /**
     * Holds the beans behind the radio buttons; their selected flags are the only record of which
     * account the user chose.
     */
    List<PTBDrawAccountBean> accounts = new ArrayList<>();

    public GameDrawMoneyView(Context context, DrawCallback callback){
        super(context);
        this.callback = callback;
        // context is used to build radio buttons, and AccountsCallback casts it to Activity, so it
        // must be an Activity.
        this.context = context;
    }

    @Override
    final String getLayoutName() {
        return "game_draw_platform_money";
    }

    @Override
    final void loadData() {
        // Stops any running code count-down, so a reload does not leave an earlier count-down
        // going.
        this.codeTimer.onFinish();
        super.loadData();
        requestUserInfo();
        requestAccounts();
        // The two requests above are asynchronous, so the phone number shows before the balance
        // and accounts arrive.
        phoneText.setText("手机号："+ UserSession.instance.getUser().getPhoneNum());
    }

    @Override
    final void initViews() {
        backButton = (ImageView) findView(ResourceHelper.getResId("id","game_promotion_back"));
        ptbTotalText = (TextView)findView(ResourceHelper.getResId("id", "tv_ptb_total"));
        moneyEdit = (EditText)findView(ResourceHelper.getResId("id", "et_draw_money"));
        drawWayGroup = (RadioGroup)findView(ResourceHelper.getResId("id","game_rg_draw_way"));
        codeEdit = (EditText)findView(ResourceHelper.getResId("id","game_edit_bind_email_code"));
        submitButton = (Button) findView(ResourceHelper.getResId("id","game_draw_submit"));
        getCodeText = (TextView) findView(ResourceHelper.getResId("id","game_get_code"));
        totalText = (TextView)findView(ResourceHelper.getResId("id","tv_draw_total"));
        phoneText = (TextView)findView(ResourceHelper.getResId("id","tv_draw_user_phone"));
        codeTimer = new CodeTimer(getCodeText);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback the back button does nothing; otherwise the count-down is
                // stopped before control is handed back.
                if(callback != null){
                    codeTimer.onFinish();
                    callback.onSuccess();
                }
            }
        });
        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode(codeTimer, UserSession.instance.getUser().getPhoneNum(),"0");
            }
        });

        totalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the last loaded balance into the amount field, so the user can withdraw
                // everything with one tap.
                moneyEdit.setText(""+remainingMoney);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWithdraw();
            }
        });
    }

    private void requestAccounts() {
        final UserBean user = UserSession.instance.getUser();
        ApiClient.getInstance().drawAccounts(AccountService.userIdParams(user.getUserID()))
                .enqueue(new AccountsCallback(this));
    }

    private void sendVerifyCode(final CodeTimer codeTimer, final String phone, String flag) {
        // The count-down starts before the request is sent; CodeCallback stops it if the server
        // answers with a non-zero code.
        codeTimer.start();
        ApiClient.getInstance().sendCode(AccountService.verifyParams(phone,flag))
                .enqueue(new CodeCallback(this, codeTimer));
    }

    private void requestUserInfo() {
        final UserBean user = UserSession.instance.getUser();

        ApiClient.getInstance().userInfo(AccountService.userIdParams(user.getUserID()))
                .enqueue(new BalanceCallback(this));
    }


    private void showAccounts(final List<PTBDrawAccountBean> accounts) {
        // An empty reply leaves the previous list and radio buttons in place.
        if (accounts.isEmpty()) {
            return;
        }
        // The same list object goes to every click listener below, so the flags they set are the
        // ones submitWithdraw reads.
        this.accounts = accounts;
        // Clears buttons from an earlier load so a reload after a withdrawal does not duplicate
        // them.
        drawWayGroup.removeAllViews();
        for (PTBDrawAccountBean account : accounts) {
            RadioButton rb = new RadioButton(context);
            rb.setText(account.getAccount());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            Drawable drawable = context.getResources().getDrawable(
                    ResourceHelper.getResId("drawable", "game_pay_way_sel"));
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rb.setCompoundDrawables(null, null, drawable, null);
            // Removes the default radio circle; the right-hand drawable is then the only selection
            // marker.
            rb.setButtonDrawable(null);

            // The first checked state comes from the selected flag in the server reply.
            if (account.isSelected()){
                rb.setChecked(true);
            } else{
                rb.setChecked(false);
            }
            // The bean is stored as the tag so the click listener can find it by reference.
            rb.setTag(account);
            rb.setOnClickListener(new AccountClickListener(this, accounts));

            drawWayGroup.addView(rb, params);
        }
    }


    private void submitWithdraw() {
        final UserBean user = UserSession.instance.getUser();

        String accountId = null;
        // There is no break, so if several beans are flagged the last one wins; after any click
        // the listener leaves exactly one flagged.
        for (PTBDrawAccountBean account : accounts) {
            if (account.isSelected()){
                accountId = account.getId();
            }
        }
        if(accountId == null){
            ToastUtil.show("请先选择提现账号");
            return;
        }

        String money = moneyEdit.getText().toString().trim();
        try {
            // Both strings are parsed as doubles; input such as "abc" throws
            // NumberFormatException, caught below. With balance "10" and amount "10.5", 10.5 > 10
            // and the request stops here.
            if(Double.valueOf(money) > Double.valueOf(remainingMoney)){
                ToastUtil.show("提现金额不能大于剩余金额");
                return;
            }
            // Converts to an integer count of hundredths: "12.5" becomes 1250, and "12.345"
            // becomes 1234.5, which intValue truncates to 1234.
            money = ""+ new BigDecimal(money).movePointRight(2).intValue();
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入正确的提现金额");
            return;
        }
        // The code is checked only after the amount passes, so an invalid amount is reported
        // first.
        String code = codeEdit.getText().toString().trim();
        if(code.isEmpty()){
            ToastUtil.show("请输入验证码");
            return;
        }

        // The amount is sent as the integer string from the conversion above, not as typed.
        ApiClient.getInstance().withdraw(AccountService.withdrawParams(user.getUserID(),accountId,money,code))
                .enqueue(new WithdrawCallback(this));
    }
    public interface DrawCallback {
        void onSuccess();

    }

    // Shows the user's platform coin balance.
    static final class BalanceCallback extends HttpCallback<HttpResult<UserBean>> {
        final GameDrawMoneyView view;

        BalanceCallback(GameDrawMoneyView view) {
            this.view = view;
        }

        @Override
        public void onSuccess(HttpResult<UserBean> result) {
            // Code 0 is treated as success; the balance string is kept unparsed.
            if (result.getCode() == 0) {
                view.remainingMoney = result.getResult().getPtb();
                view.ptbTotalText.setText("平台币余额：" + view.remainingMoney);
            } else {
                ToastUtil.show(result.getMsg());
            }
        }
    }

    // Result of sending a verification code; a failure stops the count-down.
    static class CodeCallback extends HttpCallback<HttpResult<Object>> {
        final GameBaseView view;
        final CodeTimer codeTimer;

        CodeCallback(GameBaseView view, CodeTimer codeTimer) {
            this.view = view;
            this.codeTimer = codeTimer;
        }

        @Override
        public void onSuccess(HttpResult<Object> result) {
            // The server's message is shown whatever the result code.
            ToastUtil.show(result.getMsg());
            if (result.getCode() != 0) {
                codeTimer.onFinish();
            }
        }
    }

    // Receives the withdrawal accounts.
    static final class AccountsCallback extends HttpCallback<HttpResult<List<PTBDrawAccountBean>>> {
        final GameDrawMoneyView view;

        AccountsCallback(GameDrawMoneyView view) {
            this.view = view;
        }

        @Override
        public void onSuccess(HttpResult<List<PTBDrawAccountBean>> result) {
            // Non-zero replies are dropped without a message; the list is shown on the UI thread
            // because showAccounts adds and removes views.
            if (result.getCode() == 0) {
                ((Activity) view.context).runOnUiThread(new ShowAccounts(this, result.getResult()));
            }
        }
    }

    // Shows the loaded withdrawal accounts on behalf of the account list callback.
    static final class ShowAccounts implements Runnable {
        final AccountsCallback parent;
        /**
         * Raw list type; it receives the List<PTBDrawAccountBean> from AccountsCallback.
         */
        final List accounts;

        ShowAccounts(AccountsCallback parent, List accounts) {
            this.parent = parent;
            this.accounts = accounts;
        }

        @Override
        public final void run() {
            parent.view.showAccounts(accounts);
        }
    }

    // Marks the clicked withdrawal account as the only selected one.
    static final class AccountClickListener implements View.OnClickListener {
        final GameDrawMoneyView view;
        final List<PTBDrawAccountBean> accounts;

        AccountClickListener(GameDrawMoneyView view, List<PTBDrawAccountBean> accounts) {
            this.view = view;
            this.accounts = accounts;
        }

        @Override
        public void onClick(View v) {
            for (PTBDrawAccountBean account : accounts) {
                // Compares by reference with the tag set in showAccounts, so only the clicked
                // account's bean stays selected and all others are cleared.
                account.setSelected(account == v.getTag());
            }
        }
    }

    // Result of a withdrawal; a success reloads the balance.
    static final class WithdrawCallback extends HttpCallback<HttpResult<Object>> {
        final GameDrawMoneyView view;

        WithdrawCallback(GameDrawMoneyView view) {
            this.view = view;
        }

        @Override
        public void onSuccess(HttpResult<Object> result) {
            ToastUtil.show(result.getMsg());
            if (result.getCode() == 0) {
                // Reloads the whole screen: stops the count-down, refetches balance and accounts,
                // and rebuilds the radio buttons.
                view.loadData();
            }
        }
    }
}
