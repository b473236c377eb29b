/*
 * Lays out a paragraph of plain text followed by one link in a 600 px wide FUbbParagraphView. It
 * then taps at points worked out from the glyph bounds to show that only a tap inside the link's
 * rectangle reaches the delegate's onClick. The delegate returns null for labels, formula URLs and
 * image URLs, and records every element it is told was clicked.
 */
package com.sytatra.tiku.ubb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.sytatra.tiku.ubb.renderer.FElement;
import com.sytatra.tiku.ubb.renderer.FFormat;
import com.sytatra.tiku.ubb.renderer.FGlyph;
import com.sytatra.tiku.ubb.renderer.FLabel;
import com.sytatra.tiku.ubb.renderer.FParagraph;
import com.sytatra.tiku.ubb.renderer.FRect;
import com.sytatra.tiku.ubb.renderer.FText;
import com.sytatra.tiku.ubb.renderer.FUrl;
import com.sytatra.tiku.ubb.renderer.FUrlSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FUbbParagraphViewHitTest {

	@Test
	public void onlyATapInsideTheLinkRectangleClicksTheLink() {
		final List<FElement> clicked = new ArrayList<FElement>();
		FParagraph paragraph = new FParagraph();
		paragraph.addChild(new FText("plain "));
		FUrl url = new FUrl();
		url.setUrl("http://example.com/a");
		url.setContent("link");
		paragraph.addChild(url);

		FUbbParagraphView view = new FUbbParagraphView(RuntimeEnvironment.getApplication());
		view.setParagraph(paragraph);
		view.setFormat(new FFormat());
		view.setTextSize(40);
		view.setDelegate(new FUbbParagraphView.UbbParagraphDelegate() {
			public Bitmap drawLabel(FLabel label) { return null; }
			public String getFormulaUrl(String latex, int fontsize) { return null; }
			public String getImageUrl(String imgId, int width, int height) { return null; }
			public int getRemainingLineCount(int index) { return 10; }
			public void onClick(FElement elem) { clicked.add(elem); }
			public void registerLineCount(int index, int count) { }
		});
		// The width is exactly 600 and the height unspecified, so the measured height is the
		// paragraph's own. Measure, layout and draw all run before the glyph bounds are read.
		view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, 600, view.getMeasuredHeight());
		view.draw(new Canvas(Bitmap.createBitmap(600, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));

		List<FGlyph> glyphs = paragraph.getLines().get(0).getGlyphs();
		// The link starts where the first glyph, the plain text, ends, so its left edge equals
		// that glyph's width.
		float linkLeft = glyphs.get(0).getBounds().getWidth();
		FRect link = glyphs.get(1).getBounds();
		// Half the measured height lies on the single line.
		float y = view.getMeasuredHeight() / 2f;
		tap(view, linkLeft / 2, y); // plain text
		// A point 5 px past the link's right edge must miss it.
		tap(view, linkLeft + link.getWidth() + 5, y); // right of the link
		assertTrue(clicked.isEmpty());
		tap(view, linkLeft + link.getWidth() / 2, y);
		assertEquals(1, clicked.size());
		// The clicked element is an FUrlSpan carrying the link's URL.
		assertEquals("http://example.com/a", ((FUrlSpan) clicked.get(0)).getUrl());
	}

	private void tap(View view, float x, float y) {
		// Down, then up 10 ms later at the same point, makes a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}
}
