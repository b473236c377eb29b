/*
 * Answer whose content is a list of option lists, tagged with the rich-text type by both
 * constructors.
 */
package com.sytatra.tiku.data;

import java.util.List;

public class RichTextAnswer extends Answer{
  public List<List<QuestionOption>> answer;

  /**
   * Done as soon as the list is set, even if it is empty.
   */
  @Override
  public boolean isDone() {
    return answer != null;
  }
  public RichTextAnswer() {
    super();
    this.type = RICH_TEXT_TYPE;
  }
  public RichTextAnswer(List<List<QuestionOption>> answer) {
    super();
    this.answer = answer;
    this.type = RICH_TEXT_TYPE;
  }
  
  
}
