/*
 * Checks that UbbParser, fed by a UbbScanner from a QuestionOption tree, gives the first paragraph
 * the alignment named by its li node: left, center or right. align() builds a doc node with an li
 * child and a txt child, scans it and reads paragraph 0's alignment. option() builds each node
 * with its name, value and children.
 */
package com.sytatra.tiku.ubb.parser;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.common.collect.Lists;
import com.sytatra.tiku.data.QuestionOption;
import com.sytatra.tiku.ubb.UbbScanner;
import com.sytatra.tiku.ubb.renderer.FParagraph;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UbbParserTest {

	@Test
	public void aParagraphTakesTheAlignmentItNames() {
		assertEquals(FParagraph.ALIGN_LEFT, align("left"));
		assertEquals(FParagraph.ALIGN_CENTER, align("center"));
		assertEquals(FParagraph.ALIGN_RIGHT, align("right"));
	}

	/** The alignment of a document's paragraph opened by li with the given value, as the question views scan it. */
	private static int align(String value) {
		UbbParser parser = new UbbParser();
		UbbScanner scanner = new UbbScanner();
		scanner.setHandler(parser);
		scanner.scan(option("doc", "", option("li", value), option("txt", "x")));
		// Reads paragraph 0, the one opened by the li node.
		return parser.getDocument().getParagraphs().get(0).getAlign();
	}

	private static QuestionOption option(String name, String value, QuestionOption... children) {
		QuestionOption o = new QuestionOption();
		o.name = name;
		o.value = value;
		// Lists.newArrayList gives a mutable list, which is empty when no children are passed.
		o.children = Lists.newArrayList(children);
		return o;
	}
}
