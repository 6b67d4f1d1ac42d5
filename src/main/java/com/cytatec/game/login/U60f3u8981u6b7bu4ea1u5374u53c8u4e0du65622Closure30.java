package com.cytatec.game.login;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytatec.game.bean.SubAccountInfoBean;
import com.cytatec.game.bean.UserBean;

import java.util.ArrayList;

final class U60f3u8981u6b7bu4ea1u5374u53c8u4e0du65622Closure30 implements AdapterView.OnItemClickListener {
    U60f3u8981u6b7bu4ea1u5374u53c8u4e0du65622Closure30(LoginDialogBuilder builder, ArrayList subAccountList, View dialog, LoginDialogBuilder.SubAccountAdapter subAccountAdapter, TextView accountTextView){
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
            LoginDialogBuilder.access$2400(builder, dialog, item, false, subAccountAdapter, subAccountList);
        }else{
            accountTextView.setText(item.getAccount());
            // show the operation panel for the chosen sub-account
            RelativeLayout operateLayout = (RelativeLayout) dialog.findViewById(ResourceHelper.getResId("id", "ll_operate_subaccount"));
            TextView changeNameView = (TextView) dialog.findViewById(ResourceHelper.getResId("id", "tv_subaccount_changename"));
            TextView loginView = (TextView) dialog.findViewById(ResourceHelper.getResId("id", "tv_subaccount_login"));
            operateLayout.setOnClickListener(new U60f3u8981u6b7bu4ea1u5374u53c8u4e0du65622Closure31(builder, operateLayout));
            changeNameView.setOnClickListener(new U60f3u8981u6b7bu4ea1u5374u53c8u4e0du65622Closure32(builder, operateLayout, dialog, item, subAccountAdapter, subAccountList));
            UserBean user = UserSession.instance.getUser();
            loginView.setOnClickListener(new U60f3u8981u6b7bu4ea1u5374u53c8u4e0du65622Closure33(builder, operateLayout, user, item));
            operateLayout.setVisibility(View.VISIBLE);
        }
    }

    final LoginDialogBuilder builder;

    final ArrayList subAccountList;

    final View dialog;

    final LoginDialogBuilder.SubAccountAdapter subAccountAdapter;

    final TextView accountTextView;

}
