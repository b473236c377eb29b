/*
 * Accessory with the words and transWords arrays and a translation option.
 */
package com.sytatra.tiku.data;

public class TranslationAccessory extends Accessory {
  public String[] words;
  public String[] transWords;
  public QuestionOption translation;
}
