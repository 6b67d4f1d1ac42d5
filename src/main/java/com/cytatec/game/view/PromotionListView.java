/*
 * Shows a pull-to-refresh list of promotions for the session user's account and sub-account,
 * loaded from the API one page at a time. initViews builds the list, its adapter and its callbacks
 * around the shared promotions list. getData requests the current page and, on success, either
 * replaces that list (page 1) or appends to it, then redraws. Back-button taps and claim taps go
 * to the listener.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.net.AccountService;
import com.cytatec.game.net.ApiClient;
import com.cytatec.game.net.HttpCallback;
import com.cytatec.game.adapter.PromotionAdapter;
import com.cytatec.game.login.UserSession;
import com.cytatec.game.login.ResourceHelper;
import com.cytatec.game.view.xlistview.XListView;
import com.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PromotionListView extends GameBaseView{
    /**
     * Callbacks to the host: onClose fires on the back button, onGetPromotion fires with the id of
     * the tapped item.
     */
    interface PromotionActionListener{
        void onClose();
        void onGetPromotion(int promotionId);
    }


    private XListView listView;
    private ImageView backButton;
    private PromotionActionListener listener;
    public PromotionAdapter adapter;
    /**
     * Page number sent with each request; set to 1 on refresh and incremented on load-more, then
     * read again when the response arrives.
     */
    int page;

    /**
     * Backing list given to the adapter, so it is changed in place rather than reassigned; it
     * stays null until initViews runs.
     */
    public List<PromotionBean.DataBean> promotions;

    public PromotionListView(Context c, ViewGroup parent,PromotionActionListener listener){
        super(c,parent);
        this.listener=listener;

    }
    @Override
    final String getLayoutName() {
        return "game_pop_promotion_view";
    }

    @Override
    final void initViews() {
        // Must exist before the adapter is built, because the adapter receives this instance.
        promotions=new ArrayList<>();
        listView=(XListView) findView(ResourceHelper.getResId("id", "game_promotion_rv"));
        backButton=(ImageView) findView(ResourceHelper.getResId("id","game_promotion_back"));
        adapter=new PromotionAdapter(context,promotions,false, "0", v -> {
            // The clicked view's tag is cast to int and used as an index into promotions.
            int pos=(int)v.getTag();
            PromotionBean.DataBean info= promotions.get(pos);
            if(v.getId()== ResourceHelper.getResId("id", "game_promotion_get")){
                if(listener!=null){
                    listener.onGetPromotion(info.getId());
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setFooterDividersEnabled(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }
            @Override
            public void onLoadMore() {
                // After pages 1 and 2 are loaded, this requests page 3 and its items are appended.
                page++;
                getData();
            }
        });
        backButton.setOnClickListener(view -> {
            if(listener!=null){
                listener.onClose();
            }
        });

    }

    private void resetAndLoad(){
        page=1;
        getData();
    }

    private void refreshItem(String promotionId){
        for(PromotionBean.DataBean bean:promotions){
            // Compares by value through Integer.equals; a non-numeric id throws
            // NumberFormatException. A match only redraws the whole list.
            if(Integer.valueOf(promotionId).equals(bean.getId())){//找到相同的ID
                adapter.notifyDataSetChanged();
            }
        }
    }

    void getData(){
        ApiClient.getInstance()
                .promotions(
                        AccountService.promotionParams(
                                UserSession.instance.getUser().getUserID(),
                                UserSession.instance.getUser().getSubAccountId()+"",
                                page+""))
                .enqueue(new HttpCallback<PromotionBean>() {
                    @Override
                    public final void onSuccess(PromotionBean res) {
                        // Both indicators are stopped before the code check, so the spinner ends
                        // whether refresh or load-more started the request.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        if(res.getCode()==0){
                            // Page 1 means a refresh, so earlier pages are discarded.
                            if(page==1){
                                promotions.clear();
                                promotions.addAll(res.getData());
                            }else {
                                promotions.addAll(res.getData());
                            }
                            adapter.notifyDataSetChanged();
                        }else
                            ToastUtil.show(res.getMsg()+"");
                    }
                });
    }

    /**
     * Replaces the constructor's listener; null silences both callbacks, since each call checks
     * for null.
     */
    public void setListener(PromotionActionListener listener) {
        this.listener = listener;
    }
}
