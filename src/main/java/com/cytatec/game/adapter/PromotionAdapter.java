/*
 * Lists promotion entries in a layout resolved by name, with the inherited binding writing each
 * entry's toString into the title. Each row has a claim button that is hidden when the adapter is
 * read-only. When shown, the button carries its row position as a tag for the shared click
 * listener.
 */
package com.cytatec.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.login.ResourceHelper;

import java.util.List;

public class PromotionAdapter extends ArrayAdapter<PromotionBean.DataBean> {
    private final boolean readOnly;
    private final View.OnClickListener listener;

    public PromotionAdapter(Context context, List<PromotionBean.DataBean> list, boolean readOnly, String type, View.OnClickListener listener) {
        super(context, ResourceHelper.getResId("layout", "game_promotion_item"), ResourceHelper.getResId("id", "game_promotion_title"), list);
        this.readOnly = readOnly;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        View getButton = row.findViewById(ResourceHelper.getResId("id", "game_promotion_get"));
        // Visibility is set both ways on every bind, because a recycled row may come from an
        // adapter state where the button was hidden.
        getButton.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        // The listener reads this tag to find which entry's claim button was clicked.
        getButton.setTag(position);
        getButton.setOnClickListener(listener);
        return row;
    }
}
