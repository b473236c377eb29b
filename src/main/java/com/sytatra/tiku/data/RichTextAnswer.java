package com.sytatra.tiku.data;

import java.util.List;

public class RichTextAnswer extends Answer{
  public List<List<QuestionOption>> answer;

  /**
   * Done once any answer list is set; an empty list still counts as done.
   */
  @Override
  public boolean isDone() {
    return answer != null;
  }
  public RichTextAnswer() {
    super();
    this.type = 203;
  }
  public RichTextAnswer(List<List<QuestionOption>> answer) {
    super();
    this.answer = answer;
    this.type = 203;
  }
  
  
}
