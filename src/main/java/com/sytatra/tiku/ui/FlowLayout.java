/*
 * Turns an array of items into a set of identically styled, single-line text buttons and passes
 * their clicks to a delegate. render asks the subclass's getAdapter for a FlowLayoutAdapter, then
 * setAdapter removes all current children and adds one button per item, which the BaseFlowLayout
 * container spaces 10dp apart in both directions. A FlowLayoutDelegate is attached with
 * setDelegate or its own delegate(layout), and each button's click handler reads that field when
 * the click happens. applyTheme re-applies the text color and background to every TextView child
 * after a theme change.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.android.common.R;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.ui.container.BaseFlowLayout;

/**
 * 将一组相同样式的按钮摆放在一起. 子view的点击事件采用委托模式, 传递给使用者.
 */
public abstract class FlowLayout<T> extends BaseFlowLayout {

    /**
     * Read inside each button's click listener at click time, so a delegate set after render still
     * receives the clicks.
     */
    private FlowLayoutDelegate<T> delegate;
    private static final int SPACING = UIUtils.dip2pix(10);


    /**
     * 适配器, 所有使用FlowLayout的地方都要使用这个适配器
     */
    protected abstract class FlowLayoutAdapter extends BaseAdapter{
        /**
         * A null array is allowed and counts as zero items, so render(null) just clears the
         * layout.
         */
        private final T[] items;

        public FlowLayoutAdapter(T[] items){
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null? 0 : items.length;
        }

        @Override
        public T getItem(int i) {
            return items[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final T item = getItem(i);
            TextView btn = new TextView(getContext());
            btn.setSingleLine(true);
            btn.setEllipsize(TextUtils.TruncateAt.END);
            btn.setPadding(
                    UIUtils.dip2pix(17),
                    UIUtils.dip2pix(6),
                    UIUtils.dip2pix(17),
                    UIUtils.dip2pix(6));
            // Uses the same color and drawable as applyTheme, so buttons look the same whether
            // they were just built or restyled after a theme change.
            getThemePlugin()
                    .applyTextColor(btn, R.color.text_action)
                    .applyBackgroundDrawable(btn, com.sytatra.tiku.architect.R.drawable.selector_kaodian_view);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(com.sytatra.tiku.architect.R.dimen.text_normal));
            btn.setText(getBtnText(item));
            btn.setGravity(Gravity.CENTER);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    delegate.onItemClick(item);
                }
            });
            return btn;
        }

        /**
         * 获取按钮上显示的文字.
         */
        protected abstract CharSequence getBtnText(T item);
    }

    /**
     * 委托函数, 专用于分发按钮点击事件
     */
    static public abstract class FlowLayoutDelegate<T> {
        public abstract void onItemClick(T item);
        /**
         * Convenience form of layout.setDelegate(this); it replaces any delegate the layout
         * already had.
         */
        public void delegate(FlowLayout<T> layout){
            layout.setDelegate(this);
        }
    }

    /**
     * 通过入参获得适配器. 需要重写.
     */
    protected abstract FlowLayout<T>.FlowLayoutAdapter getAdapter(T[] ts);

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebuilds every child from scratch rather than reusing existing views; old buttons are
     * dropped before the new ones are added in item order.
     */
    private void setAdapter(FlowLayoutAdapter adapter){
        this.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++)
            this.addView(adapter.getView(i, null, this));
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        for(int i = 0; i < getChildCount(); i++){
            // Only TextView children are restyled; children of any other type are left untouched.
            if(getChildAt(i) instanceof TextView){
                TextView btn = (TextView) getChildAt(i);
                getThemePlugin()
                        .applyTextColor(btn, R.color.text_action)
                        .applyBackgroundDrawable(btn, com.sytatra.tiku.architect.R.drawable.selector_kaodian_view);
            }
        }
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // Both spacings use SPACING, which is 10dp converted to pixels once when the class loads.
        this.setHorizontalSpacing(SPACING);
        this.setVerticalSpacing(SPACING);
    }

    public void render(T[] ts){
        setAdapter(getAdapter(ts));
    }

    public void setDelegate(FlowLayoutDelegate<T> delegate){
        this.delegate = delegate;
    }
}
