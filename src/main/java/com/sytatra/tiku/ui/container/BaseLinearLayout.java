/*
 * A LinearLayout base that adds an optional aspect ratio on top of normal linear measurement. It
 * also has the same construction hooks, theming queries and find-and-set-text helpers as the other
 * base containers. Constructors call init and then applyTheme, and setRatio changes how later
 * measure passes size the view.
 */
package com.sytatra.tiku.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.theme.ThemeUtils;
import com.sytatra.tiku.ui.AspectRatio;

public class BaseLinearLayout extends LinearLayout implements IThemable {
  /**
   * Null means plain LinearLayout measurement.
   */
  private AspectRatio ratio;

  public BaseLinearLayout(Context context) {
    super(context);
    init(context, LayoutInflater.from(context), null);
    applyTheme();
  }

  public BaseLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, LayoutInflater.from(context), attrs);
    applyTheme();
  }

  public BaseLinearLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, LayoutInflater.from(context), attrs);
    applyTheme();
  }

  @Override
  public void applyTheme() {

  }

  protected EditText editText(int resourceId) {
    return (EditText) findViewById(resourceId);
  }

  @Override
  public ThemePlugin getThemePlugin() {
    return ThemePlugin.getInstance();
  }

  protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attrSet) {

  }

  @Override
  public boolean isThemeEnable() {
    return ThemeUtils.isThemeEnable(getContext());
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The first pass gives the view a measured size. When a ratio is set, makeMeasureSpec receives
    // this view after that pass and returns width and height specs at indexes 0 and 1, and a
    // second pass with them sets the final size.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (ratio != null) {
      int[] arrSpec = ratio.makeMeasureSpec(this);
      super.onMeasure(arrSpec[0], arrSpec[1]);
    }

  }

  public void setRatio(AspectRatio aspectRatio) {
    // Takes effect only on the next measure pass, since nothing here requests a layout.
    ratio = aspectRatio;
  }

  protected void setText(int resourceId, int value) {
    // value is passed to TextView.setText as a string resource id; a missing view gives a
    // NullPointerException.
    textView(resourceId).setText(value);
  }

  protected void setText(int resourceId, String text) {
    textView(resourceId).setText(text);
  }

  protected TextView textView(int resourceId) {
    return (TextView) findViewById(resourceId);
  }
}
