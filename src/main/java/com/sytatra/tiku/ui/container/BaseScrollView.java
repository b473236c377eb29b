/*
 * A ScrollView base that calls an init hook and then applyTheme from every constructor, and
 * answers theming queries through ThemeUtils and the ThemePlugin singleton. It adds no scrolling
 * behaviour of its own.
 */
package com.sytatra.tiku.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ScrollView;

import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.theme.ThemeUtils;

public class BaseScrollView extends ScrollView implements IThemable {
  /**
   * Both hooks are empty here; a subclass override runs before that subclass's own field
   * initializers.
   */
  public BaseScrollView(Context context) {
    super(context);
    init(context, LayoutInflater.from(context), null);
    applyTheme();
  }


  public BaseScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, LayoutInflater.from(context), attrs);
    applyTheme();
  }
  
  public BaseScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, LayoutInflater.from(context), attrs);
    applyTheme();
  }

  @Override
  public void applyTheme() {

  }

  @Override
  public ThemePlugin getThemePlugin() {
    return ThemePlugin.getInstance();
  }

  protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attrs) {

  }

  @Override
  public boolean isThemeEnable() {
    // Asks ThemeUtils with this view's context on each call, so the answer is not cached.
    return ThemeUtils.isThemeEnable(getContext());
  }
}
