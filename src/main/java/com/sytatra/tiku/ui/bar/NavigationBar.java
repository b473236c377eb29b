/*
 * An abstract bar that inflates a subclass-chosen layout and pins up to three of its children: one
 * to the left edge, one to the right edge and one to the centre. Each child's id comes from XML
 * attributes, falling back to the subclass getters, with 0 meaning none. initViews runs at the end
 * of init and again in onFinishInflate, so children from the layout or declared as XML children
 * are both found. Views already bound keep their first binding, and subclasses then get
 * afterInflate as a hook.
 */
package com.sytatra.tiku.ui.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.edu.android.common.BaseApplication;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;

public abstract class NavigationBar extends BaseRelativeLayout implements IThemable {

	/**
	 * Horizontal padding is the margin_normal dimension rounded to the nearest pixel, so 12.6
	 * becomes 13. It is read once, from the application's resources, when the class loads.
	 */
	private static final int PADDING_H = (int) (0.5f + BaseApplication.getInstance().getResources().getDimension(R.dimen.margin_normal));

	private int leftId;
	protected View leftView;
	protected boolean leftVisible;

	private int rightId;
	protected View rightView;
	protected boolean rightVisible;

	private int titleId;
	protected View titleView;
	protected boolean titleVisible;

	public NavigationBar(Context context) {
		super(context);
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initViews() {
		// A view is bound only when its id is set, the id resolves and nothing is bound yet; this
		// keeps the second initViews call from adding the rules again.
		if (leftId != 0 && findViewById(leftId) != null && leftView == null) {
			leftView = findViewById(leftId);

			LayoutParams l1 = (LayoutParams) leftView.getLayoutParams();
			l1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			l1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

			leftView.setLayoutParams(l1);

			// A false flag leaves the view's visibility as the layout gave it; only true forces
			// VISIBLE.
			if (leftVisible) {
				leftView.setVisibility(View.VISIBLE);
			}
		}

		if (rightId != 0 && findViewById(rightId) != null && rightView == null) {
			rightView = findViewById(rightId);

			LayoutParams l1 = (LayoutParams) rightView.getLayoutParams();
			l1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			l1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

			rightView.setLayoutParams(l1);

			if (rightVisible) {
				rightView.setVisibility(View.VISIBLE);
			}
		}

		if (titleId != 0 && findViewById(titleId) != null && titleView == null) {
			titleView = findViewById(titleId);

			LayoutParams l1 = (LayoutParams) titleView.getLayoutParams();
			l1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

			titleView.setLayoutParams(l1);

			if (titleVisible) {
				titleView.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void afterInflate() {

	}

	@Override
	public void applyTheme() {
		ThemePlugin.getInstance().applyBackgroundColor(this, com.edu.android.common.R.color.bg_bar);
	}

	protected int getLeftId() {
		return 0;
	}

	protected int getRightId() {
		return 0;
	}

	protected int getTitleId() {
		return 0;
	}

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
		super.init(context, inflater, attrs);

		setPadding(PADDING_H, getPaddingTop(), PADDING_H, getPaddingBottom());

		inflater.inflate(layoutId(), this, true);

		initViews();
	}

	@Override
	protected void initAttrs(AttributeSet attrs) {
		super.initAttrs(attrs);

		TypedArray arrStyledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationBar, 0, 0);
		// Values are read by position in R.styleable.NavigationBar: three ids, then three
		// visibility flags that default to true.
		leftId = arrStyledAttrs.getResourceId(0, leftId);
		rightId = arrStyledAttrs.getResourceId(1, rightId);
		titleId = arrStyledAttrs.getResourceId(2, titleId);

		leftVisible = arrStyledAttrs.getBoolean(3, true);
		rightVisible = arrStyledAttrs.getBoolean(4, true);
		titleVisible = arrStyledAttrs.getBoolean(5, true);

		arrStyledAttrs.recycle();

		// An id set in XML wins; the subclass getter is only consulted when the attribute is
		// absent or 0.
		if (leftId == 0) {
			leftId = getLeftId();
		}
		if (rightId == 0) {
			rightId = getRightId();
		}
		if (titleId == 0) {
			titleId = getTitleId();
		}
	}

	protected abstract int layoutId();

	public View leftView() {
		return leftView;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		initViews();

		afterInflate();
	}

	public View rightView() {
		return rightView;
	}

	public View titleView() {
		return titleView;
	}
}
