package com.edu.android.common.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CollectionUtilsTest {

	@Test
	public void filterKeepsInPlaceTheItemsWhoseTestIsTrue() {
		List<Integer> list = new ArrayList<Integer>(Arrays.asList(3, 0, 5, -1, 0));
		CollectionUtils.filter(list, new CollectionUtils.Tester<Integer>() {
			@Override
			public boolean test(Integer o) {
				return o > 0;
			}
		});
		assertEquals(Arrays.asList(3, 5), list);
	}
}
