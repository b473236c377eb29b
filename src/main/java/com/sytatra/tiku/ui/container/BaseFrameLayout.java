/*
 * A FrameLayout base that runs an init hook and then applyTheme from every constructor. It reports
 * theming through ThemeUtils and the ThemePlugin singleton, and offers helpers that find child
 * views by id and set their text.
 */
package com.sytatra.tiku.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.theme.ThemeUtils;

public class BaseFrameLayout extends FrameLayout implements IThemable {
  /**
   * init and applyTheme are empty here; overrides run during construction, before a subclass's own
   * field initializers.
   */
  public BaseFrameLayout(Context context) {
    super(context);
    init(context, LayoutInflater.from(context), null);
    applyTheme();
  }

  public BaseFrameLayout(Context context, AttributeSet attrSet) {
    super(context, attrSet);
    init(context, LayoutInflater.from(context), attrSet);
    applyTheme();
  }

  public BaseFrameLayout(Context context, AttributeSet attrSet, int defStyle) {
    super(context, attrSet, defStyle);
    init(context, LayoutInflater.from(context), attrSet);
    applyTheme();
  }

  @Override
  public void applyTheme() {

  }

  protected EditText editText(int viewId) {
    // Returns null when no child has that id, and throws ClassCastException when the found view is
    // not an EditText.
    return (EditText) findViewById(viewId);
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

  protected void setText(int viewId, int textId) {
    // textId is a string resource id; a missing view gives a NullPointerException.
    textView(viewId).setText(textId);
  }

  protected void setText(int viewId, String text) {
    textView(viewId).setText(text);
  }

  protected TextView textView(int viewId) {
    return (TextView) findViewById(viewId);
  }
}
