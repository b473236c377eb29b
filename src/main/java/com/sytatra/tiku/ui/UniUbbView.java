/*
 * Renders question content written in UBB markup, keeping text size, line spacing and text color
 * in step with the shared font and theme plugins. Every constructor calls init, which takes the
 * starting size from FontPlugin. adjustFontSize and applyTheme push new values to this view and to
 * each child paragraph view. Formula and image hooks return their input unchanged, and labels are
 * drawn as text bitmaps on a themed background. Clicks on images or formulas post a big-image
 * message, and clicks on links open a browser. render stores the course id, sets the content, then
 * draws it.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;

import com.edu.android.common.font.FontPlugin;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.theme.ThemeUtils;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.QuestionOption;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.ubb.UbbUtils;
import com.sytatra.tiku.ubb.renderer.FElement;
import com.sytatra.tiku.ubb.renderer.FFormulaSpan;
import com.sytatra.tiku.ubb.renderer.FImageSpan;
import com.sytatra.tiku.ubb.renderer.FUrlSpan;
import com.sytatra.tiku.ubb.view.FUbbParagraphView;
import com.sytatra.tiku.ubb.view.FUbbView;
import com.sytatra.tiku.util.ActivityUtils;

public class UniUbbView extends FUbbView implements ITextResizable, IThemable {

    private String courseId;

    public UniUbbView(Context context) {
        super(context);
        init();
    }

    public UniUbbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UniUbbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * A label whose text equals the optional_question string gets the theme-processed optional
     * color; any other label gets the fixed question-indicator color. A null labelName throws
     * NullPointerException at equals.
     */
    private int getLabelColor(String labelName) {
        return labelName.equals(getContext().getResources().getString(R.string.optional_question)) ? ThemeUtils
                .processColor(getContext(), com.edu.android.common.R.color.text_optional_question) : getContext()
                .getResources().getColor(com.edu.android.common.R.color.text_question_indicator);
    }

    /**
     * Spacing is 30% of the text size, so a 40px size gives 12px of line spacing.
     */
    private float getLineSpacingByTextSize(float textSize) {
        return textSize * 0.3f;
    }

    @Override
    public void adjustFontSize(int textSizeSp) {
        // The sp value is converted to pixels once, and the same pixel size and spacing go to this
        // view and to every child, so paragraphs already laid out match ones rendered later.
        int textSize = UIUtils.sp2pix(textSizeSp);
        float lineSpace = getLineSpacingByTextSize(textSize);
        setTextSize(textSize);
        setLineSpace(lineSpace);
        for (int i = 0; i < getChildCount(); i++) {
            // The cast requires every child to be an FUbbParagraphView; any other child type
            // throws ClassCastException.
            FUbbParagraphView child = (FUbbParagraphView) getChildAt(i);
            child.setTextSize(textSize);
            child.setLineSpace(lineSpace);
            // Each child is laid out again because a new size changes its measured height, and it
            // is redrawn to show the new glyphs.
            child.requestLayout();
            child.invalidate();
        }
    }

    private void adjustTextColor() {
        // The day theme uses plain black; every other theme reads the night content color from
        // resources.
        int textColor = Color.BLACK;
        if (getThemePlugin().getCurrentTheme() != ThemePlugin.THEME.DAY) {
            textColor = getResources().getColor(com.edu.android.common.R.color.text_content_night);
        }
        setTextColor(textColor);
        for (int i = 0; i < getChildCount(); i++) {
            FUbbParagraphView view = (FUbbParagraphView) this.getChildAt(i);
            view.setTextColor(textColor);
            view.requestLayout();
            view.invalidate();
        }
    }

    @Override
    public void applyTheme() {
        // The color is applied before layout and redraw so that the children already carry it when
        // they draw.
        adjustTextColor();
        requestLayout();
        invalidate();
    }

    @Override
    protected String getFormulaUrl(String content, int txtSize) {
        // The formula content is used directly as its URL, and the text size is ignored.
        return content;
    }

    @Override
    protected String getImageUrl(String imageId, int maxWidth, int maxHeight) {
        // The image id is used directly as its URL, and the size limits are ignored.
        return imageId;
    }

    @Override
    protected Bitmap drawLabel(String labelName, int bgResid) {
        String cacheFilename = UbbUtils.genLabelBitmapUrl(labelName, bgResid, getThemePlugin().getTheme().toString());
        Bitmap bmp = null;
        if (bmp == null) {
            // The background resource is passed through the theme first, so the same bgResid
            // yields the drawable for the current theme.
            int bg = ThemeUtils.processDrawableResId(getContext(), bgResid);
            L.d("ubb", "label cache miss, label=" + labelName + ", background=" + bg);
            // The font size is the text_normal dimension in pixels, truncated to an int.
            int fontSize = (int) getContext().getResources().getDimension(R.dimen.text_normal);
            int fontColor = getLabelColor(labelName);
            bmp = UIUtils.createTextBitmap(getContext().getResources().getDrawable(bg), labelName, fontColor,
                    fontSize, 0, 0, 0, 0);
        }
        return bmp;
    }

    @Override
    public ThemePlugin getThemePlugin() {
        // All instances share the singleton plugin, so they all read the same current theme.
        return ThemePlugin.getInstance();
    }

    public void init() {
        // A new view takes the saved font size in place of the base view's 16sp default.
        int textSize = UIUtils.sp2pix(FontPlugin.getInstance().getSize());
        setTextSize(textSize);
        setLineSpace(getLineSpacingByTextSize(textSize));
    }

    @Override
    public boolean isThemeEnable() {
        return ThemeUtils.isThemeEnable(getContext());
    }

    @Override
    protected void onClick(FElement element) {
        // Images and formulas post the same ON_BIG_IMAGE_SHOW message; an image sends its image id
        // and a formula sends its LaTeX source. Links open in a web view with the URL as both
        // arguments, and any other element type is ignored.
        if (element instanceof FImageSpan) {
            String id = ((FImageSpan) element).getImageId();
            CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_BIG_IMAGE_SHOW)
                    .put(CommonUiRefreshMessage.DATA_KEY, id).post();
        } else if (element instanceof FFormulaSpan) {
            String id = ((FFormulaSpan) element).getLatex();
            CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_BIG_IMAGE_SHOW)
                    .put(CommonUiRefreshMessage.DATA_KEY, id).post();
        } else if (element instanceof FUrlSpan) {
            String url = ((FUrlSpan) element).getUrl();
            ActivityUtils.toWebBrowse(getContext(), url, url);
        }
    }

    public void render(String coureseId, QuestionOption strUbb) {
        this.courseId = coureseId;
        // setUbb comes before render so that render draws the new option rather than the previous
        // one.
        setUbb(strUbb);
        render();
    }
}
