/*
 * Accessory carrying option groups as a list of lists, tagged with the option type when
 * constructed.
 */
package com.sytatra.tiku.data;

import java.util.List;

public class OptionAccessory extends Accessory {
  public List<List<QuestionOption>> options;
  public OptionAccessory() {
    super.setType(OPTION_TYPE);
  }
}
