/*
 * Shows the current user's gifts in a pull-to-refresh list that loads from the server one page at
 * a time. A pull-down sets the page to 1 and fetches again, which replaces the list. A pull-up
 * raises the page and fetches again, which appends to the list. giftList is only changed in place
 * and then the adapter is notified. Tapping a row's claim button either copies a gift's code to
 * the clipboard or hands the gift id to the listener set through setListener.
 */
package com.cytatec.game.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cytatec.game.bean.GiftBean;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.net.AccountService;
import com.cytatec.game.net.ApiClient;
import com.cytatec.game.net.HttpCallback;
import com.cytatec.game.adapter.GiftAdapter;
import com.cytatec.game.login.UserSession;
import com.cytatec.game.login.StringUtils;
import com.cytatec.game.login.ResourceHelper;
import com.cytatec.game.view.xlistview.XListView;
import com.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftView extends GameBaseView {
    /**
     * Page number sent with the next request. It stays at its default of 0 until a refresh sets it
     * to 1.
     */
    int page;
    private XListView listView;
    public GiftAdapter adapter;
    public List<GiftBean> giftList;

    public GiftView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    String getLayoutName() {
        return "game_pop_gift_view";
    }

    @Override
    void initViews() {
        // Created before the adapter and handed to it. After this it is only cleared or appended
        // to, never reassigned.
        giftList = new ArrayList<>();
        listView = (XListView) findView(
                ResourceHelper.getResId("id", "game_gift_rv"));
        adapter = new GiftAdapter(context, giftList, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter must tag each clickable row view with its Integer position in
                // giftList, or this cast and lookup fail.
                int pos = (Integer) view.getTag();
                GiftBean item = giftList.get(pos);
                if (view.getId() == ResourceHelper.getResId("id", "game_gift_get")) {
                    // Status "1" marks a gift that is already claimed. Any other status goes to
                    // the listener so the gift can be claimed.
                    if (StringUtils.isEqual("1", item.getStatus())) {
                        // Gift already claimed: copy its code to the clipboard
                        String giftCode = item.getGiftCode();
                        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                                .setPrimaryClip(ClipData.newPlainText("Label", giftCode));
                        ToastUtil.show("\u793c\u5305\u7801\u5df2\u590d\u5236");
                    } else
                        listener.onGiftSelected(item.getGiftid());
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
                // For example, with pages 1 and 2 already shown, this requests page 3 and the
                // response is appended.
                page++;
                getData();
            }
        });
    }

    private void reloadData() {
        page = 1;
        getData();
    }

    /**
     * Marks every gift whose id matches as claimed and stores its code, so a later tap on it
     * copies the code. The adapter is notified once per match.
     */
    private void updateGiftCode(int giftId, String code) {
        for (GiftBean gift : giftList) {
            if (gift.getGiftid() == giftId) {
                giftList.get(giftList.indexOf(gift)).setStatus("1");
                giftList.get(giftList.indexOf(gift)).setGiftCode(code);
                adapter.notifyDataSetChanged();
            }
        }
    }


    void getData() {
        // The page is sent as a string. onSuccess reads the page field when the response arrives,
        // not when the request was made.
        ApiClient.getInstance().requestGifts(AccountService.giftParams(UserSession.instance.getUser().getUserID(), "" + page)).enqueue(new HttpCallback<HttpResult<List<GiftBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<GiftBean>> result) {
                // Both header and footer spinners are stopped before the result code is checked,
                // so they also stop when the server returns an error code.
                listView.stopRefresh();
                listView.stopLoadMore();
                if (result.getCode() == 0) {
                    List<GiftBean> list = result.getResult();
                    // Page 1 replaces the contents. For example, a refresh after three loaded
                    // pages leaves only the first page's gifts.
                    if (page == 1) {
                        giftList.clear();
                        giftList.addAll(list);
                    } else {
                        giftList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // The empty-string prefix turns a null message into the text "null" instead of
                    // passing null to the toast.
                    ToastUtil.show("" + result.getMsg());
                }
            }
        });
    }

    private GiftSelectListener listener;

    public void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The host implements this to claim the gift with the given id.
     */
    interface GiftSelectListener {
        void onGiftSelected(int giftId);
    }
}
