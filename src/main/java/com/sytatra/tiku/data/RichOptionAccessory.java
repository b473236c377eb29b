package com.sytatra.tiku.data;

import java.util.List;

public class RichOptionAccessory extends Accessory {
	public List<List<QuestionOption>> options;

	/**
	 * Returns RICH_OPTION_TYPE whatever type value is stored.
	 */
	public int getType() {
		return RICH_OPTION_TYPE;
	}
	
	public RichOptionAccessory(){
      super.setType(RICH_OPTION_TYPE);
	}
}
