package com.sytatra.tiku.ubb.parser;

import android.graphics.Color;
import android.util.Pair;

import com.edu.android.common.util.NumberUtils;
import com.edu.android.common.util.StringUtils;
import com.sytatra.tiku.ubb.IUbbHandler;
import com.sytatra.tiku.ubb.UbbTags;
import com.sytatra.tiku.ubb.UbbUtils;
import com.sytatra.tiku.ubb.renderer.FDocument;
import com.sytatra.tiku.ubb.renderer.FFontStyle;
import com.sytatra.tiku.ubb.renderer.FFormula;
import com.sytatra.tiku.ubb.renderer.FImage;
import com.sytatra.tiku.ubb.renderer.FLabel;
import com.sytatra.tiku.ubb.renderer.FLineBreak;
import com.sytatra.tiku.ubb.renderer.FParagraph;
import com.sytatra.tiku.ubb.renderer.FText;
import com.sytatra.tiku.ubb.renderer.FUrl;

import java.util.Stack;

/**
 * Builds an FDocument from handler callbacks. Text collects in sb and becomes an FText, styled by
 * the top of styleStack, when an element starts, a style tag closes, a paragraph closes or the
 * document ends.
 */
public class UbbParser implements IUbbHandler {
	private StringBuilder sb = new StringBuilder();
	private FDocument doc;
	private Stack<FFontStyle> styleStack = new Stack<FFontStyle>();

	private FParagraph paragraph;

	private int lastTagCode = UbbTags.NULL;

	private int currentCode = UbbTags.NULL;

	/**
	 * Falls back to a new default style on an empty stack, so callers can always clone the result.
	 */
	private FFontStyle getCurrentStyle() {
		if (styleStack.empty())
			return FFontStyle.getDefaultStyle();
		else
			return styleStack.peek();
	}

	private int parseAlign(String align) {
		int b = 0;
		if (StringUtils.isBlank(align)) {
			return 0;
		}

		if (align.equals("left"))
			return 0;
		else if (align.equals("right"))
			return 2;
		else if (align.equals("center") || align.equals("centre"))
			return 1;
		else
			return b;
	}

	/**
	 * A six-character value without '#' gets one prefixed before Color.parseColor. Blank input, or
	 * any value it rejects, yields def.
	 */
	private int parseColor(String colorText, int def) {
		if (!StringUtils.isBlank(colorText)) {
			try {
				int cacheKey;
				if (colorText.length() == 6 && !colorText.startsWith("#")) {
					colorText = "#" + colorText;
				}
				cacheKey = Color.parseColor(colorText);
				return cacheKey;
			} catch (Exception e) {
			}
		}
		return def;
	}

	/**
	 * Text still unflushed is flushed first, then the buffer is replaced and seeded with the tag value.
	 * B, I, U, COLOR and EM push a changed clone of the current style. URL, IMG, TEX and LABEL add
	 * a child that parserEndElement fills from the buffer.
	 */
	private void parserStartElement(String tagName, int code, String value,
			FParagraph paragraph) {
		appendReservedText(paragraph);
		sb = new StringBuilder();
		if (value != null && value.length() > 0) {
			sb.append(value);
		}
		FFontStyle sytle = getCurrentStyle().clone();
		if (code == UbbTags.B) {
			sytle.setBold(true);
			styleStack.push(sytle);
		} else if (code == UbbTags.I) {
			sytle.setItalic(true);
			styleStack.push(sytle);
		} else if (code == UbbTags.U) {
			sytle.setUnderline(true);
			styleStack.push(sytle);
		} else if (code == UbbTags.URL) {
			FUrl url = new FUrl();
			url.setUrl(value);
			paragraph.addChild(url);
		} else if (code == UbbTags.IMG) {
			int w = 0;
			int h = 0;
			if (StringUtils.isNotBlank(value)) {
				Pair<Integer, Integer> pair = UbbUtils.myParseImageSize(value);
				// Parsed image size is doubled, e.g. 50x30 becomes 100x60.
				w = pair.first * 2;
				h = pair.second * 2;
			}
			paragraph.addChild(new FImage(null, w, h));
		} else if (code == UbbTags.TEX) {
			float w = 0.0f;
			float h = 0.0f;
			if (StringUtils.isNotBlank(value)) {
				Pair<Float, Float> pair = UbbUtils.parseFormulaSize(value);
				w = pair.first;
				h = pair.second;

			}
			paragraph.addChild(new FFormula(null, w, h));
		} else if (code == UbbTags.COLOR) {
			sytle.setColor(parseColor("ff6c00", 0));
			styleStack.push(sytle);
		} else if (code == UbbTags.LABEL) {
			paragraph.addChild(new FLabel(NumberUtils.toInt(value, 0)));
		} else if (code == UbbTags.BR || code == UbbTags.P) {
			paragraph.addChild(new FLineBreak());
		} else if (code == UbbTags.EM) {
			sytle.setColor(parseColor(value, 0));
			styleStack.push(sytle);
		}
	}

	/**
	 * Style codes pop once each, matching the single push in parserStartElement. URL, IMG, TEX and
	 * LABEL expect getLastChild to return the child of that class added when the element started.
	 */
	private void parserEndElement(String type, int code, FParagraph paragraph) {
		if (code == UbbTags.BR || code == UbbTags.P) {
			// Nothing to do
		} else if (code == UbbTags.B || code == UbbTags.I
				|| code == UbbTags.U || code == UbbTags.EM
				|| code == UbbTags.COLOR) {
			// Flush the text buffered under this style, then drop the style.
			appendReservedText(paragraph);
			styleStack.pop();
		} else if (code == UbbTags.NULL) {
			appendReservedText(paragraph);
		} else {
			// Get child string
			String s = sb.toString();
			// Assign child string to different element
			switch (code) {
			// Assign to link
			case UbbTags.URL:
				FUrl url = paragraph.getLastChild(FUrl.class);
				url.setContent(s);
				url.setFontStyle(getCurrentStyle().clone());
				break;

			// Assign to image
			case UbbTags.IMG:
				FImage image = paragraph.getLastChild(FImage.class);
				image.setImageId(s);
				break;

			// Assign to formula
			case UbbTags.TEX:
				FFormula f = paragraph.getLastChild(FFormula.class);
				f.setLatex(s);
				break;

			case UbbTags.LABEL:
				FLabel label = paragraph.getLastChild(FLabel.class);
				label.setLabel(s);
				break;
			}
			// Reset and create a new String buffer for the following parsing.
			sb = new StringBuilder();
		}
	}

	@Override
	public void startDocument() {
		// The default root style stays at the bottom of the stack, so getCurrentStyle has a style
		// to return during parsing.
		this.doc = new FDocument();

		// Create the root style object
		styleStack.push(FFontStyle.getDefaultStyle());
	}

	@Override
	public void endDocument() {
		// Flushes trailing text and keeps a paragraph that was never closed.
		if (this.paragraph != null) {
			appendReservedText(this.paragraph);
			this.doc.addParagraph(this.paragraph);
		}
		this.paragraph = null;
	}

	/**
	 * Get the document after parsing has finished.
	 */
	public FDocument getDocument() {
		return this.doc;
	}

	/**
	 * LI only opens a paragraph, taking its alignment from value. Any other code opens a
	 * paragraph if none is open, then starts and ends at once, so the element's content is its
	 * value.
	 */
	@Override
	public void solveElement(String tagName, int code, String value) {
		updateCode(code, false);

		// If we meet a paragraph tag, we will create a new FParagraph object.
		if (code == UbbTags.LI) {
			// A paragraph tag while one is already open is ignored and the first alignment stays.
			if (paragraph == null) {
				paragraph = new FParagraph();
				paragraph.setAlign(parseAlign(value));
			}
		} else {
			// If we can't create the FParagraph object before parse every other
			// tag, we will do it here.
			if (paragraph == null) {
				paragraph = new FParagraph();
			}

			parserStartElement(tagName, code, value, paragraph);
			endElement(tagName, code);
		}
	}

	private void endElement(String tagName, int code) {
		updateCode(code, true);
		if (paragraph != null) {
			// If we meet the end tag of a paragraph, we will append the
			// paragraph to the document.
			if (code == UbbTags.LI) {
				appendReservedText(paragraph);
				doc.addParagraph(paragraph);
				paragraph = null;
			} else
				// If we meet an end tag of the other lable, then we will parse
				// it.
				parserEndElement(tagName, code, paragraph);
		}
	}

	public void text(String name) {
		insertSpaceIfNeeded(false);
		sb.append(name);

	}

	/**
	 * Flushes the buffered text into the paragraph as a text element with the
	 * current style.
	 * 
	 * @param p
	 */
	private void appendReservedText(FParagraph p) {
		if (sb.length() > 0) {
			insertSpaceIfNeeded(true);
			FText text = new FText();
			text.setFontStyle(getCurrentStyle().clone());
			text.appendContent(sb.toString());
			p.addChild(text);
			sb = new StringBuilder();
		}
	}

	/**
	 * lastTagCode takes the ending code only if no other start came in between. currentCode is NULL
	 * outside a start/end pair.
	 */
	private void updateCode(int code, boolean endtag) {
		if (endtag && currentCode == code) {
			lastTagCode = currentCode;
		}
		currentCode = endtag ? UbbTags.NULL : code;

	}

	/**
	 * Puts one space into an empty buffer next to IMG, ICON and LABEL. On flush this depends on
	 * currentCode, and on new text it depends on the last closed tag.
	 */
	private void insertSpaceIfNeeded(boolean endText) {
		if (sb.length() == 0)
			if (endText) {
				switch (currentCode) {
				case UbbTags.IMG:
				case UbbTags.ICON:
				case UbbTags.LABEL:
					sb.append(' ');
					break;
				}
			} else {
				switch (lastTagCode) {
				case UbbTags.IMG:
				case UbbTags.ICON:
				case UbbTags.LABEL:
					sb.append(' ');
					break;
				}
			}
	}
}
