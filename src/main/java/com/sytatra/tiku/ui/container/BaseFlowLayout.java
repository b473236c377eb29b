/*
 * Arranges children left to right in rows. A child moves to a new row when it would pass the
 * available width or when its layout params ask for a break. onMeasure does all the placement
 * work: it measures each visible child, computes its top-left corner and stores that corner in the
 * child's LayoutParams x and y. onLayout only reads those stored corners back. Rows are separated
 * by the view's vertical spacing, and the gap after a child is the child's own horizontal spacing
 * when positive, else the view's.
 */
package com.sytatra.tiku.ui.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.theme.ThemeUtils;
import com.sytatra.tiku.architect.R;

public class BaseFlowLayout extends ViewGroup implements IThemable {
  /**
   * Gap in pixels after each child in a row, used unless the child's params give a positive
   * spacing; 0 when not set.
   */
  private int mHorizontalSpacing;
  /**
   * Gap in pixels added below each row's tallest child before the next row starts.
   */
  private int mVerticalSpacing;

  /**
   * Every constructor reads attributes first and then applies the theme, so an overriding init or
   * applyTheme runs before a subclass's own field initializers.
   */
  public BaseFlowLayout(Context context) {
    super(context);
    init(context, LayoutInflater.from(context), null);
    applyTheme();
  }

  public BaseFlowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, LayoutInflater.from(context), attrs);
    applyTheme();
  }

  public BaseFlowLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, LayoutInflater.from(context), attrs);
    applyTheme();
  }

  @Override
  public void applyTheme() {

  }

  /**
   * Only this class's LayoutParams pass, because onMeasure and onLayout cast each child's params
   * to it to read and write x and y.
   */
  protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
    return layoutParams instanceof LayoutParams;
  }

  protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
    // -2 is WRAP_CONTENT for both sides; this constructor sets horizontalSpacing to 0, so the
    // view's spacing applies.
    return new LayoutParams(-2, -2);
  }

  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
    // Copies only width and height; breakLine stays false and horizontalSpacing becomes 0.
    return new LayoutParams(layoutParams.width, layoutParams.height);
  }

  public ThemePlugin getThemePlugin() {
    return ThemePlugin.getInstance();
  }

  protected void init(Context context, LayoutInflater layoutInflater,
      AttributeSet attrs) {
    if (attrs != null) {
      // Index 0 of the styleable gives the horizontal spacing and index 1 the vertical spacing,
      // each 0 when absent; without attrs both stay 0.
      TypedArray typedArray =
          context.obtainStyledAttributes(attrs, R.styleable.FbFlowLayout);
      this.mHorizontalSpacing = typedArray.getDimensionPixelSize(0, 0);
      this.mVerticalSpacing = typedArray.getDimensionPixelSize(1, 0);
      typedArray.recycle();
    }
  }

  public boolean isThemeEnable() {
    return ThemeUtils.isThemeEnable(getContext());
  }

  protected void onLayout(boolean bChanged, int left, int top, int right, int bottom) {
    int childViewCount = getChildCount();
    // Places each child at the corner written during the last onMeasure; nothing is recomputed
    // here, so a measure pass must have stored x and y first.
    for (int i = 0; i < childViewCount; i++) {
      View childView = getChildAt(i);
      LayoutParams childLayoutParams = (LayoutParams) childView.getLayoutParams();
      childView.layout(childLayoutParams.x, childLayoutParams.y,
          childLayoutParams.x + childView.getMeasuredWidth(),
          childLayoutParams.y + childView.getMeasuredHeight());
    }
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int lineHeightWithSpacing = 0;
    int lineHeight = 0;
    int lineWidthWithSpacing = 0;
    // Usable width excludes horizontal padding; it is only compared when the width mode is not
    // UNSPECIFIED (mode 0).
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();

    int lineY = 0;
    int mWidth = 0;
    int mHeight = 0;
    int count = getChildCount();

    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      // Visibility 8 is GONE; such children take no space and their stored x and y are not
      // updated.
      if (child.getVisibility() == 8) {
        continue;
      }

      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      LayoutParams childLayoutParams = (LayoutParams) child.getLayoutParams();
      int hSpacing;
      if (childLayoutParams.horizontalSpacing > 0) {
        hSpacing = childLayoutParams.horizontalSpacing;
      } else {
        hSpacing = this.mHorizontalSpacing;
      }
      int vSpacing = this.mVerticalSpacing;

      int childWidth = child.getMeasuredWidth();
      int childHeight = child.getMeasuredHeight();
      // lineWidth is where this child's right edge would fall, without its trailing gap;
      // lineWidthWithSpacing is where the next child would start.
      int lineWidth = lineWidthWithSpacing + childWidth;
      lineWidthWithSpacing = lineWidth + hSpacing;
      // start a new line when requested or when the child no longer fits the available width
      if ((childLayoutParams.breakLine) || (widthMode != 0 && lineWidth > widthSize)) {
        // The new row starts below the previous row's tallest child plus vertical spacing; for the
        // first visible child this adds 0, so a break there does not move it down.
        lineY += lineHeightWithSpacing;
        lineHeight = childHeight;
        lineWidth = childWidth;
        lineHeightWithSpacing = childHeight + vSpacing;
        lineWidthWithSpacing = lineWidth + hSpacing;
      }
      lineHeightWithSpacing = Math.max(lineHeightWithSpacing, childHeight + vSpacing);
      lineHeight = Math.max(lineHeight, childHeight);
      // With width 100, spacing 10 and three 40-wide children, the first two start at 0 and 50;
      // the third would end at 140 > 100, so it wraps to x 0 on the next row.
      int posX = getPaddingLeft() + lineWidth - childWidth;
      int posY = getPaddingTop() + lineY;
      childLayoutParams.x = posX;
      childLayoutParams.y = posY;
      mWidth = Math.max(mWidth, lineWidth);
      // Height is the current row's top plus its tallest child, so the last row adds no trailing
      // vertical spacing; width is the widest row without trailing gaps.
      mHeight = lineY + lineHeight;
    }

    mWidth += getPaddingLeft() + getPaddingRight();
    mHeight += getPaddingBottom() + getPaddingTop();
    // resolveSize fits the content size to the parent's constraints according to each spec's mode.
    setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec), resolveSize(mHeight, heightMeasureSpec));
  }

  public void setHorizontalSpacing(int horizontalSpacing) {
    this.mHorizontalSpacing = horizontalSpacing;
  }

  public void setVerticalSpacing(int verticalSpacing) {
    this.mVerticalSpacing = verticalSpacing;
  }

  public static class LayoutParams extends ViewGroup.LayoutParams {
    /**
     * When true the child always starts a new row, even if it would fit.
     */
    public boolean breakLine = false;
    /**
     * -1 and 0 both mean the layout's spacing is used, since only positive values override it.
     */
    public int horizontalSpacing = -1;
    public int x;
    public int y;

    public LayoutParams(int width, int height) {
      super(width, height);
      this.horizontalSpacing = 0;
    }

    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
      TypedArray typedArray =
          context.obtainStyledAttributes(attrs, R.styleable.FbFlowLayout_LayoutParams);
      // Index 1 gives the spacing, -1 if absent, and index 0 gives the break flag, false if
      // absent.
      this.horizontalSpacing = typedArray.getDimensionPixelSize(1, -1);
      this.breakLine = typedArray.getBoolean(0, false);
      typedArray.recycle();
    }
  }
}
