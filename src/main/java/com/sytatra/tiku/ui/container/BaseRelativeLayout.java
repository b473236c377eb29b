/*
 * A RelativeLayout base with optional aspect-ratio measurement, find-and-set-text helpers and an
 * initAttrs hook that subclasses override to read attributes. When the constructor received an
 * attribute set, the hook runs once from init with the layout's own set, and the initAttrs flag
 * records that. When none was received the flag stays false, so generateLayoutParams calls the
 * hook again with each inflated child's attribute set.
 */
package com.sytatra.tiku.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.theme.ThemeUtils;
import com.sytatra.tiku.ui.AspectRatio;

public class BaseRelativeLayout extends RelativeLayout implements IThemable {
  /**
   * True once initAttrs has run from init; it is set before the call, so the hook already sees it
   * as true.
   */
  private boolean initAttrs;
  private AspectRatio ratio;

  public BaseRelativeLayout(Context context) {
    super(context);
    init(context, LayoutInflater.from(context), null);
    applyTheme();
  }

  public BaseRelativeLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    init(context, LayoutInflater.from(context), attributeSet);
    applyTheme();
  }

  public BaseRelativeLayout(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    init(context, LayoutInflater.from(context), attributeSet);
    applyTheme();
  }

  @Override
  public void applyTheme() {

  }

  protected EditText editText(int viewResourceId) {
    return (EditText) findViewById(viewResourceId);
  }

  @Override
  public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
    // Runs before RelativeLayout builds the child's params; for a layout created with attributes
    // this never fires because init already set the flag.
    if (!this.initAttrs) {
      initAttrs(attributeSet);
    }
    return super.generateLayoutParams(attributeSet);
  }

  public ThemePlugin getThemePlugin() {
    return ThemePlugin.getInstance();
  }

  protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attrs) {
    if (attrs != null) {
      this.initAttrs = true;
      initAttrs(attrs);
    }
  }

  /**
   * Empty here; an override may be called once per inflated child when the layout was created
   * without attributes.
   */
  protected void initAttrs(AttributeSet attrs) {

  }

  public boolean isThemeEnable() {
    return ThemeUtils.isThemeEnable(getContext());
  }

  protected void onMeasure(int widthMeasureSpan, int heightMeasureSpan) {
    // A second measure with the ratio's width and height specs replaces the first result; without
    // a ratio, only the normal RelativeLayout pass runs.
    super.onMeasure(widthMeasureSpan, heightMeasureSpan);
    if (this.ratio != null) {
      int[] arrSpec = this.ratio.makeMeasureSpec(this);
      super.onMeasure(arrSpec[0], arrSpec[1]);
    }
  }

  public void setRatio(AspectRatio aspectRatio) {
    this.ratio = aspectRatio;
  }

  protected void setText(int viewResourceId, int value) {
    // value is a string resource id; a missing view gives a NullPointerException.
    textView(viewResourceId).setText(value);
  }

  protected void setText(int viewResourceId, String text) {
    textView(viewResourceId).setText(text);
  }

  protected TextView textView(int viewResourceId) {
    return (TextView) findViewById(viewResourceId);
  }
}
