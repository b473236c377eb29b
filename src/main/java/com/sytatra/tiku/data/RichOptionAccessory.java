package com.sytatra.tiku.data;

import java.util.List;

public class RichOptionAccessory extends Accessory {
	public List<List<QuestionOption>> options;

	/**
	 * Returns 102 whatever type value is stored.
	 */
	public int getType() {
		return 102;
	}
	
	public RichOptionAccessory(){
      super.setType(102);
	}
}
