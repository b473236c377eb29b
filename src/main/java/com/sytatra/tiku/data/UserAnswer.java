/*
 * One user's answer to a question, located by question id and index, with a time value and a flag
 * bitmask. The constructor picks the Answer subclass from the question type, so answer is non-null
 * after construction, and isDone defers to that answer.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;
import com.edu.android.common.data.IUserAnswer;
import com.sytatra.tiku.util.TiKuAnswerUtils;

public class UserAnswer extends BaseData implements IUserAnswer{
  private int questionId;
  private int questionIndex;
  private int time;
  private Answer answer;
  private int flag;

  public Answer getAnswer() {
    return answer;
  }

  public int getQuestionId() {
    return questionId;
  }

  public int getQuestionIndex() {
    return questionIndex;
  }

  public int getTime() {
    return time;
  }

  public boolean isDone() {
    return answer != null && answer.isDone();
  }

  public void setAnswer(Answer answer) {
    this.answer = answer;
  }

  /**
   * Sets or clears only bit 0x02 of flag and leaves the other bits alone; for example, flag 0x01
   * becomes 0x03 when set and goes back to 0x01 when cleared.
   */
  public void setOverTime(boolean bOverTime) {
    if (bOverTime) {
      this.flag |= 0x02;
    } else {
      this.flag &= ~0x02;
    }
  }

  public void setQuestionId(int questionId) {
    this.questionId = questionId;
  }

  public void setQuestionIndex(int questionIndex) {
    this.questionIndex = questionIndex;
  }

  public void setTime(int time) {
    this.time = time;
  }

  public UserAnswer(int type, int questionId, int questionIndex) {
    this.questionId = questionId;
    this.questionIndex = questionIndex;
    // Checks run in this order and the first match wins; any type that matches none of them gets
    // UnknowTypeAnswer.
    if(TiKuAnswerUtils.isChoiceType(type)){
      this.answer = new ChoiceAnswer();
    }else if(TiKuAnswerUtils.isRichTextType(type)){
      this.answer = new RichTextAnswer();
    }
    else if(TiKuAnswerUtils.isBlankFillingType(type)){
      this.answer = new BlankFillingAnswer();
    }
    else {
      this.answer =new  Answer.UnknowTypeAnswer();
    }
  }
}
