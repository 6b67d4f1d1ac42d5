package com.cytatec.game.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytatec.game.login.ResourceHelper;

/**
 * Serves as a base page that inflates its layout, resolved by name, as its only child and then
 * lets the subclass bind views. show runs loadData and then onShow, and both do nothing unless
 * overridden.
 */
public abstract class GameBaseView extends FrameLayout {
    Context context;

    public GameBaseView(Context context) {
        this(context, null);
    }

    public GameBaseView(Context context, ViewGroup parent) {
        super(context);
        this.context = context;
        // getLayoutName and initViews run inside this constructor, before subclass field
        // initialisers, so they must not depend on subclass fields.
        setContentView(LayoutInflater.from(context).inflate(ResourceHelper.getResId("layout", getLayoutName()), this, false));
        initViews();
    }

    abstract String getLayoutName();

    abstract void initViews();

    void loadData() {
    }

    void onShow() {
    }

    // 由用户中心显示本页时调用
    void show() {
        loadData();
        onShow();
    }

    View findView(int id) {
        return findViewById(id);
    }

    void setContentView(View view) {
        // Clearing first keeps exactly one content child when the content is replaced.
        removeAllViews();
        addView(view);
    }
}
