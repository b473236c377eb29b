package com.edu.android.common.cache.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SimpleMemCacheTest {

	@Test
	public void entryIsAMissOnceItsValidTimeHasPassedAndMinusOneKeepsItForever() throws Exception {
		SimpleMemCache<String, String> cache = new SimpleMemCache<String, String>();
		assertNotNull(cache.put("short", "a", 100));
		assertNotNull(cache.put("forever", "b", -1));
		assertEquals("a", cache.get("short").getData());
		Thread.sleep(200);
		assertNull(cache.get("short"));
		assertEquals("b", cache.get("forever").getData());
	}
}
