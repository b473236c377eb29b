/*
 * Accessory that pairs a text label with a rich content option, and tags itself with the
 * label-content type as soon as it is built.
 */
package com.sytatra.tiku.data;

public class LabelContentAccessory extends Accessory {
  public String label;
  public QuestionOption content;
  
  public LabelContentAccessory() {
    super.setType(LABELCONTENT_TYPE);
  }
  
  public LabelContentAccessory(String label, QuestionOption content) {
    // Chains to the no-argument constructor so the type tag is set before label and content are
    // assigned.
    this();
    this.label = label;
    this.content = content;
  }
}
