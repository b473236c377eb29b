package com.edu.android.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IntUtilsTest {

	@Test
	public void parseHexIntReadsHexAndGivesZeroForAnyOtherChar() {
		assertEquals(31, IntUtils.parseHexInt("1F"));
		assertEquals(0xff8800, IntUtils.parseHexInt("ff8800"));
		assertEquals(0, IntUtils.parseHexInt("1G"));
		assertEquals(0, IntUtils.parseHexInt(""));
	}
}
