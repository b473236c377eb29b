/*
 * Holds a paragraph's child elements, breaks them into FLine objects that fit the wrapping width,
 * and draws those lines stacked with a gap. typeset clears and rebuilds the lines, and getBounds
 * and render read only those lines, so typeset has to run first. Text is split per element by a
 * LineBreaker, while images, formulas and labels are placed whole. maxLineCount caps the number of
 * lines, and the last allowed line carries an ellipsis.
 */
package com.sytatra.tiku.ubb.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.sytatra.tiku.ubb.view.FUbbParagraphView;

import java.util.ArrayList;
import java.util.List;

public class FParagraph extends FElement {

    public static final int ALIGN_CENTER = 1;

    public static final int ALIGN_LEFT = 0;

    public static final int ALIGN_RIGHT = 2;

    /**
     * One of ALIGN_LEFT, ALIGN_CENTER or ALIGN_RIGHT; any other value draws lines at x 0, the same
     * as left.
     */
    private int align = ALIGN_LEFT;

    private List<FElement> children = new ArrayList<FElement>();

    private Context context;

    /**
     * Gap added between lines only, not after the last one.
     */
    private float lineSpace = 6;

    private List<FLine> lines = new ArrayList<FLine>();

    /**
     * Wrapping width, used both for line breaking and as the box that lines are centred or
     * right-aligned in.
     */
    private float width = 512;

    /**
     * Returns null once maxLineCount lines exist, which ends typesetting. With maxLineCount 3: 0
     * or 1 existing lines give a plain line, 2 give the last line with an ellipsis span and the
     * last-line right indent, and 3 or more give null. A maxLineCount of 0 or less always gives
     * null.
     */
    private FLine newLine(Paint paint, int maxLineCount, FFormat format) {
        FLine line = null;
        if (lines.size() + 1 == maxLineCount) {
            line = new FLine(new FTextSpan(new CharArray(format.getEllipsis()), paint));
            line.setIndentBefore(format.getIndentBefore());
            line.setIndentAfter(format.getLastLineIndentAfter());
        } else if (lines.size() < maxLineCount) {
            line = new FLine();
            line.setIndentBefore(format.getIndentBefore());
            line.setIndentAfter(format.getIndentAfter());
        }
        return line;
    }

    private FTextSpan newTextSpan(FText txt, CharArray content, Paint paint) {
        return txt instanceof FUrl ? new FUrlSpan(((FUrl) txt).getUrl(), content, paint)
                : new FTextSpan(content, paint);
    }

    /**
     * Space left on the line, floored at 0: width 512 with a 530-wide line gives 0, which
     * LineBreaker treats as no room.
     */
    private float restWidth(float maxWidth, FLine line) {
        float width = maxWidth - line.getBounds().getWidth();
        if (width < 0) {
            width = 0;
        }
        return width;
    }

    public void addChild(FElement child) {
        children.add(child);
    }

    public int getAlign() {
        return align;
    }

    /**
     * 该段落的最大边框
     */
    public FRect getBounds() {
        // Height sums the line heights with one gap between each pair, so lines of 40 and 44 with
        // a gap of 6 give 90.
        float maxWidth = 0;
        float totalHeight = 0;
        for (FLine line : lines) {
            FRect bounds = line.getBounds();
            maxWidth = Math.max(maxWidth, bounds.getWidth());
            totalHeight += bounds.getHeight() + lineSpace;
        }
        if (align == ALIGN_CENTER) {
            maxWidth = width;
        }
        if (lines.size() > 0) {
            totalHeight -= lineSpace;
        }
        return new FRect(0, 0, maxWidth, totalHeight);
    }

    public List<FElement> getChildren() {
        return children;
    }

    @SuppressWarnings("unchecked")
    public <E extends FElement> E getLastChild() {
        return (children == null || children.size() == 0) ? null : (E) children
                .get(children.size() - 1);
    }

    /**
     * 寻找类型符合 clazz的最后一个子元素
     */
    @SuppressWarnings("unchecked")
    public <E extends FElement> E getLastChild(Class<E> clazz) {
        if (children == null || children.size() == 0) {
            return null;
        }
        E lastChild = null;
        for (int i = children.size() - 1; i >= 0; --i) {
            FElement child = children.get(i);
            if (clazz.isInstance(child)) {
                lastChild = (E) child;
                break;
            }
        }
        return lastChild;
    }

    public float getLineSpace() {
        return lineSpace;
    }

    public List<FLine> getLines() {
        return lines;
    }

    public float getWrappingWidth() {
        return width;
    }

    public void render(Canvas canvas, FUbbParagraphView.RenderDelegate delegate) {
        float x = 0, y = 0;
        for (FLine line : lines) {
            FRect bounds = line.getBounds();
            // Left alignment keeps x at 0; width 512 and a 400-wide line give x 56 when centred or
            // 112 when right-aligned.
            if (align == ALIGN_CENTER) {
                x = (width - bounds.getWidth()) / 2;
            } else if (align == ALIGN_RIGHT) {
                x = width - bounds.getWidth();
            }
            line.render(canvas, x, y, delegate);
            y = y + bounds.getHeight() + lineSpace;
        }
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setWrappingWidth(float width) {
        this.width = width;
    }

    /**
     * 连接段落内所有文本的内容
     */
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (FElement element : children) {
            if (element instanceof FText) {
                result.append(((FText) element).getContent());
            }
        }
        return result.toString();
    }

    /**
     * Rebuilds the lines from the children: paint is the base for text styling and icons, the
     * delegate supplies image URLs and label bitmaps, and maxLineCount with format sets the cap,
     * indents and ellipsis.
     */
    public void typeset(Paint paint, FUbbParagraphView.TypesetDelegate delegate, int maxLineCount, FFormat format) {
        lines.clear();
        // This is null when maxLineCount is 0 or less; the loop then stops at once and produces no
        // lines.
        FLine line = newLine(paint, maxLineCount, format);
        loop: for (FElement element : children) {
            if (line == null) {
                break;
            }
            if (element instanceof FText || element instanceof FUrl) {
                // 文字或链接
                FText txt = (FText) element;
                Paint txtPaint = txt.getPaint(paint);
                // A fresh breaker for each element, so its offsets track progress within this
                // element's content only.
                LineBreaker lineBreaker = new LineBreaker(new CharArray(txt.getContent()
                        .toCharArray()), txtPaint);
                while (true) {
                    float restWidth = restWidth(width, line);
                    int nextOffset = lineBreaker.nextOffset(width, restWidth);
                    CharArray nextLayout = lineBreaker.nextLayout(width, restWidth);
                    if (nextLayout == null || nextLayout.size() <= 0) {
                        if (nextOffset >= txt.getContent().length()) {
                            // 字符串已全部参与layout
                            continue loop;
                        }
                    } else {
                        FTextSpan span = newTextSpan(txt, nextLayout, txtPaint);
                        // Wraps only when the line already has glyphs, so a piece on an empty line
                        // is kept even if too wide; a moved piece is not re-broken for the wider
                        // line.
                        if (line.getGlyphs().size() > 0
                                && restWidth < span.getBounds().getWidth()) {
                            lines.add(line);
                            line = newLine(paint, maxLineCount, format);
                            if (line == null) {
                                break loop;
                            }
                        }
                        line.add(span);
                        if (nextOffset >= txt.getContent().length()) {
                            continue loop;
                        }
                        continue;
                    }
                    // Nothing fit: if the line has lost any width to glyphs or indent, commit it
                    // and retry on a fresh line.
                    if (width != restWidth) {
                        lines.add(line);
                        line = newLine(paint, maxLineCount, format);
                        if (line == null) {
                            break loop;
                        }
                    }
                }
            } else if (element instanceof FImage) {
                // 图片
                FImageSpan span = new FImageSpan((FImage) element, width, delegate, paint, context);
                // Like formulas and labels, an image wraps only when the line already has glyphs.
                if (line.getGlyphs().size() > 0
                        && restWidth(width, line) < span.getBounds().getWidth()) {
                    lines.add(line);
                    line = newLine(paint, maxLineCount, format);
                    if (line == null) {
                        break loop;
                    }
                }
                // Added whole and never split, even when wider than the wrapping width.
                line.add(span);
            } else if (element instanceof FFormula) {
                // 公式
                FFormulaSpan span = new FFormulaSpan((FFormula) element, width, delegate, paint,
                        context);
                if (line.getGlyphs().size() > 0
                        && restWidth(width, line) < span.getBounds().getWidth()) {
                    lines.add(line);
                    line = newLine(paint, maxLineCount, format);
                    if (line == null) {
                        break loop;
                    }
                }
                line.add(span);
            } else if (element instanceof FLabel) {
                // Label
                FIconSpan span = new FIconSpan(delegate.drawLabel((FLabel) element), paint);
                if (line.getGlyphs().size() > 0
                        && restWidth(width, line) < span.getBounds().getWidth()) {
                    lines.add(line);
                    line = newLine(paint, maxLineCount, format);
                    if (line == null) {
                        break loop;
                    }
                }
                line.add(span);
            } else if (element instanceof FLineBreak) {
                // 换行
                lines.add(line);
                line = newLine(paint, maxLineCount, format);
                if (line == null) {
                    break loop;
                }
            }
        }
        // Kept only if it holds glyphs, so a trailing break adds no empty line; when the cap was
        // hit, line is null and the ellipsis line was already committed.
        if (line != null && line.getGlyphs().size() > 0) {
            lines.add(line);
        }
    }
}
