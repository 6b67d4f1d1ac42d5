package com.cytatec.game.login;

import com.cytatec.game.bean.SubAccountInfoBean;
import com.cytatec.game.bean.UserBean;
import com.elbeto.sdk.union.api.OnPayListener;

/**
 * Groups, in one package-private holder, the builder, pay listener, order and role strings, chosen
 * sub-account and user for a pay flow. It has no methods.
 */
final class PayInfoCallback {
    LoginDialogBuilder builder;
    OnPayListener payListener;
    String amount, productId, productName, productDesc, cpOrderId, extension, roleId, roleName, serverId, serverName;
    SubAccountInfoBean.DataBean selectedSubAccount;
    UserBean user;
}
