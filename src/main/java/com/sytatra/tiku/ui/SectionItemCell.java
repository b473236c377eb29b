/*
 * Serves as the base for a labelled cell. A subclass supplies the layout, whose views are injected
 * before initView runs. Styled attributes supply the label, the hint, an enterable flag, the
 * cell's position in a group and a flat or gradient style. Position and style pick the background
 * drawable, and applyTheme applies that choice again.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.edu.android.common.R;
import com.edu.android.common.annotation.Injector;
import com.sytatra.tiku.ui.container.BaseLinearLayout;
import com.sytatra.tiku.util.ResourceUtils;

public abstract class SectionItemCell extends BaseLinearLayout{

	/**
	 * Loaded from integer resources when the class loads; positions read from XML are compared
	 * against these values, so the two must agree.
	 */
	public static final int CELL_CENTER = ResourceUtils.getInteger(R.integer.CELL_CENTER);
	public static final int CELL_BOTTOM = ResourceUtils.getInteger(R.integer.CELL_BOTTOM);
	public static final int CELL_TOP = ResourceUtils.getInteger(R.integer.CELL_TOP);
	public static final int CELL_SINGLE = ResourceUtils.getInteger(R.integer.CELL_SINGLE);
	private static final int CELL_TYPE_FLAT = ResourceUtils.getInteger(R.integer.CELL_TYPE_FLAT);
	private static final int CELL_TYPE_GRAD = ResourceUtils.getInteger(R.integer.CELL_TYPE_GRAD);

	protected String label;
	protected String contentHint;
	protected boolean enterable;
	/** CELL_SINGLE | CELL_TOP | CELL_BOTTOM | CELL_CENTER **/
	private int position;
	private int type;

	public SectionItemCell(Context context){
		super(context);
	}

	public SectionItemCell(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public SectionItemCell(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	private boolean hasContentHint(){
		return !TextUtils.isEmpty(contentHint);
	}

	private void renderBackground(int position){
		int resId = R.drawable.bg_flat_btn;
		// The gradient style uses one drawable for every position; a flat cell gets a top, bottom
		// or center drawable, and CELL_SINGLE or any unmatched value keeps the plain flat one.
		if(type == CELL_TYPE_GRAD){
			resId = R.drawable.btn_bg_white_unpressed;
		}else if(position == CELL_BOTTOM){
			resId = R.drawable.bg_flat_btn_bottom;
		}else if(position == CELL_TOP){
			resId = R.drawable.bg_flat_btn_top;
		}else if(position == CELL_CENTER){
			resId = R.drawable.bg_flat_btn_center;
		}
		getThemePlugin().applyBackgroundDrawable(this, resId);
	}

	@Override
	public void applyTheme(){
		super.applyTheme();
		renderBackground(position);
	}

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attrs){
		super.init(context, inflater, attrs);
		// Inflation and injection come before initView, which fills the injected views with the
		// label and hint read below.
		inflater.inflate(getLayoutId(), this, true);
		Injector.inject(this, this);
		setGravity(Gravity.CENTER_VERTICAL);

		TypedArray arr = context.obtainStyledAttributes(attrs, com.sytatra.tiku.architect.R.styleable.SectionItemCell, 0, 0);
		// Values are read by raw index into the styleable array, so these indices must stay in
		// step with it.
		label = arr.getString(0);
		contentHint = arr.getString(1);
		enterable = arr.getBoolean(4, false);
		position = arr.getInt(2, CELL_SINGLE);
		type = arr.getInt(3, CELL_TYPE_FLAT);
		arr.recycle();
		initView();
	}

	protected abstract int getLayoutId();

	protected abstract void initView();

	public void renderPosition(int position){
		// Stored so that the next applyTheme redraws the same position.
		this.position = position;
		renderBackground(position);
	}
}
