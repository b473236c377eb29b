package com.edu.android.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import com.edu.android.common.exception.DecodeResponseException;
import com.sytatra.tiku.data.Accessory;
import com.sytatra.tiku.data.Answer;
import com.sytatra.tiku.data.BlankFillingAnswer;
import com.sytatra.tiku.data.ChoiceAnswer;
import com.sytatra.tiku.data.OptionAccessory;
import com.sytatra.tiku.data.Question;
import com.sytatra.tiku.data.UserAnswer;

public class JsonMapperTest {

	@BeforeClass
	public static void register() {
		// as TiKuApplication.onCreate does
		JsonMapper.registerDeserializer(Answer.class, new Answer.Deserializer());
		JsonMapper.registerDeserializer(Accessory.class, new Accessory.Deserializer());
	}

	@Test
	public void registeredDeserializersPickTheSubclassByType() throws Exception {
		UserAnswer[] answers = JsonMapper.readValue("[{\"questionId\":5,\"answer\":{\"type\":201,\"answer\":[0,2]}},"
				+ "{\"questionId\":6,\"answer\":{\"type\":202,\"blanks\":[\"x\"]}},"
				+ "{\"questionId\":7,\"answer\":{\"type\":999}}]", UserAnswer[].class);
		assertArrayEquals(new int[] { 0, 2 }, ((ChoiceAnswer) answers[0].getAnswer()).answer);
		assertArrayEquals(new String[] { "x" }, ((BlankFillingAnswer) answers[1].getAnswer()).getBlanks());
		assertTrue(answers[2].getAnswer() instanceof Answer.UnknowTypeAnswer);

		Question q = JsonMapper.parseJsonObject("{\"id\":3,\"accessories\":{\"type\":101,"
				+ "\"options\":[[{\"name\":\"doc\",\"value\":\"\",\"children\":[]}],[]]}}", Question.class);
		OptionAccessory accessory = (OptionAccessory) q.accessories;
		assertEquals(2, accessory.options.size());
		assertEquals("doc", accessory.options.get(0).get(0).name);
	}

	@Test
	public void malformedJsonIsADecodeResponseException() {
		try {
			JsonMapper.parseJsonObject("{\"id\":", Question.class);
			fail();
		} catch (DecodeResponseException expected) {
			// JsonException, caught where callers only declare DecodeResponseException
		}
	}
}
