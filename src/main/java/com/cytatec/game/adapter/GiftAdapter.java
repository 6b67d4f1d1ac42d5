/*
 * Lists gift beans, one row per item, where each row has a claim button. The inherited view
 * binding writes each item's toString into the row's name text. Every claim button shares one
 * click listener and carries its row position as a tag.
 */
package com.cytatec.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cytatec.game.bean.GiftBean;
import com.cytatec.game.login.ResourceHelper;

import java.util.List;

public class GiftAdapter extends ArrayAdapter<GiftBean> {
    private final View.OnClickListener listener;

    public GiftAdapter(Context context, List<GiftBean> list, View.OnClickListener listener) {
        // Resolves the row layout and text id by name at run time. ArrayAdapter fills the text
        // view with the item's toString.
        super(context, ResourceHelper.getResId("layout", "game_gift_item"), ResourceHelper.getResId("id", "game_gift_name"), list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        View getButton = row.findViewById(ResourceHelper.getResId("id", "game_gift_get"));
        // Rows are recycled, so the tag is set again on every bind. The shared listener reads the
        // position from the tag to tell which row was clicked.
        getButton.setTag(position);
        getButton.setOnClickListener(listener);
        return row;
    }
}
