/*
 * Parses sample JSON with JsonMapper and checks that the polymorphic answer and accessory fields
 * come back as the subclass chosen by their "type" value. It also checks how choice indexes are
 * turned back into text, both for a single parse and for a write-then-read round trip.
 */
package com.sytatra.tiku.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.edu.android.json.JsonMapper;

/**
 * API.md's JSON through JsonMapper, with the deserializers TiKuApplication (the manifest's
 * application, created by the runner) registers.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerJsonTest {

	@Test
	public void choiceAnswerOfASolution() throws Exception {
		QuestionWithSolution q = JsonMapper.parseJsonObject("{\"id\":3,\"type\":1,"
				+ "\"answer\":{\"type\":201,\"answer\":[2,0]},"
				+ "\"userAnswer\":{\"questionId\":3,\"result\":4,\"answer\":{\"type\":201,\"answer\":[]}}}",
				QuestionWithSolution.class);
		ChoiceAnswer correct = (ChoiceAnswer) q.answer;
		// The correct answer arrives as [2,0] but reads back as "0,2": the assertion expects the
		// indexes in ascending order, joined by commas.
		assertEquals("0,2", correct.getAnswer());
		assertTrue(correct.isDone());
		ChoiceAnswer user = (ChoiceAnswer) q.userAnswer.answer;
		// An empty index array gives "" and counts as not done.
		assertEquals("", user.getAnswer());
		assertFalse(user.isDone());
	}

	@Test
	public void submittedChoiceAnswerKeepsTypeAndIndexes() throws Exception {
		UserAnswer ua = new UserAnswer(Answer.CHOICE_TYPE, 3, 0);
		ua.setAnswer(new ChoiceAnswer(new int[] { 1, 3 }));
		// M8 sends userAnswers as this JSON; the server reads it back the same way
		UserAnswer[] back = JsonMapper.readValue(JsonMapper.writeValue(new UserAnswer[] { ua }), UserAnswer[].class);
		// The round trip must keep ChoiceAnswer as the concrete class, so the type value has to be
		// written along with the indexes.
		assertEquals("1,3", ((ChoiceAnswer) back[0].getAnswer()).getAnswer());
	}

	@Test
	public void accessoryClassFollowsItsType() throws Exception {
		// Type 151 must give a TranslationAccessory; the second parse asks for the base Accessory
		// yet still gets a LabelContentAccessory for type 181.
		Question q = JsonMapper.parseJsonObject("{\"id\":3,\"accessories\":"
				+ "{\"type\":151,\"words\":[\"apple\"],\"transWords\":[\"苹果\"]}}", Question.class);
		TranslationAccessory t = (TranslationAccessory) q.accessories;
		assertEquals("苹果", t.transWords[0]);
		Accessory label = JsonMapper.parseJsonObject("{\"type\":181,\"label\":\"translate\"}", Accessory.class);
		assertEquals("translate", ((LabelContentAccessory) label).label);
	}
}
