/*
 * A checkable bar item holding an icon and text, filled from the BarItem styleable attributes.
 * When clicks are enabled, a tap anywhere on the item is passed to the icon, and the icon's
 * handler calls the client listener only while the item is enabled. Checked and enabled flags are
 * merged into the drawable state, and each refresh is also applied to the icon.
 */
package com.sytatra.tiku.ui.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseLinearLayout;

public class BarItem extends BaseLinearLayout implements Checkable {

    /**
     * Single-state arrays merged into the drawable state by onCreateDrawableState.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private static final int[] ENABLE_STATE_SET = {android.R.attr.state_enabled};

    /**
     * Stored by the overridden setOnClickListener and called only from the icon's click handler.
     */
    private View.OnClickListener listener;

    // 按钮是否被选中
    private boolean mChecked = false;

    public BarItem(Context context) {
        super(context);
    }

    public BarItem(Context context, AttributeSet attSet) {
        super(context, attSet);
    }

    public BarItem(Context context, AttributeSet attSet, int defStyle) {
        super(context, attSet, defStyle);
    }

    // 返回当前显示的图片
    private ImageView iconView() {
        // Looked up on every call rather than cached, so it works only after init has inflated the
        // layout.
        return (ImageView) findViewById(R.id.image);
    }

    // 返回当前显示的文本内容
    private TextView textView() {
        return (TextView) findViewById(R.id.text);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attSet) {
        super.init(context, layoutInflater, attSet);

        layoutInflater.inflate(R.layout.view_bar_item, this);
        setOrientation(LinearLayout.HORIZONTAL);// 横向排列
        UIUtils.setTextSize(textView(), R.dimen.text_small);// 设置字体大小
        // The icon takes its drawable state from this item, so checked and enabled states show on
        // the icon too.
        iconView().setDuplicateParentStateEnabled(true);

        TypedArray arrStyledTypes = getContext().getTheme()
                .obtainStyledAttributes(attSet, R.styleable.BarItem, 0, 0);

        // 从资源文件中提取出来的四个属性
        Drawable drawable = arrStyledTypes.getDrawable(0);
        String textString = arrStyledTypes.getString(1);
        // showClick defaults to true and iconPadding to 0 when the attributes are missing.
        boolean showClick = arrStyledTypes.getBoolean(2, true);
        int iconPadding = arrStyledTypes.getDimensionPixelSize(3,
                                                               0);
        arrStyledTypes.recycle();

        // A padding of 0 keeps the layout's own icon padding; any other value is applied to all
        // four sides.
        if (iconPadding != 0) {
            iconView().setPadding(iconPadding, iconPadding, iconPadding,
                                  iconPadding);
        }

        if (showClick) {// 图标响应点击，整项点击转发给图标
            iconView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != listener && isEnabled()) {
                        listener.onClick(v);
                    }
                }
            });
            // The super call is needed because this class's own setOnClickListener only stores the
            // listener and registers nothing.
            super.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An item click is handed on to the icon view rather than calling the listener
                    // directly.
                    UIUtils.clickView(iconView());
                }
            });
        }

        render(drawable, textString);
    }

    public boolean isChecked() {
        return mChecked;
    }

    /*
     函数的作用是根据按钮的当前状态返回自己的状态组合。
     使用这些状态的组合，可以改变一个视图（View）的背景
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // The extra space grows by the number of states merged. Enabled and checked asks for
        // extraSpace + 2 slots, and either one alone asks for + 1.
        int[] arrayOfInt;
        if ((isEnabled()) && (isChecked())) {
            arrayOfInt = super.onCreateDrawableState(extraSpace + 2);
            mergeDrawableStates(arrayOfInt, ENABLE_STATE_SET);
            mergeDrawableStates(arrayOfInt, CHECKED_STATE_SET);
        } else if (isEnabled()) {
            arrayOfInt = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(arrayOfInt, ENABLE_STATE_SET);
        } else if (isChecked()) {
            arrayOfInt = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(arrayOfInt, CHECKED_STATE_SET);
        } else {
            arrayOfInt = super.onCreateDrawableState(extraSpace);
        }
        return arrayOfInt;
    }

    // 刷新自身及图标视图的状态
    public void refreshDrawableState() {
        super.refreshDrawableState();
        // The icon is refreshed as well, so its duplicated state follows this item's new state.
        iconView().refreshDrawableState();
    }

    public void render(Drawable drawable, String text) {
        iconView().setImageDrawable(drawable);
        textView().setText(text);
    }

    /**
     * Changes the checked flag without invoking the click listener, then rebuilds the drawable
     * state.
     */
    public void setChecked(boolean checked) {
        this.mChecked = checked;
        refreshDrawableState();// 刷新自己持有的视图的背景(使用前一个函数的到的状态组合来设置背景)
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshDrawableState();
    }

    public void setIcon(Drawable drawable) {
        iconView().setImageDrawable(drawable);
    }

    // 只保存监听器，由图标的点击回调触发
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.listener = clickListener;
    }

    public void setText(String text) {
        textView().setText(text);
    }

    public void toggle() {
        setChecked(!mChecked);// 点击后取反
    }

}
