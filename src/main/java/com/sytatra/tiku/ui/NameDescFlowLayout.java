/*
 * Specializes the generic flow layout for NameDesc items by supplying an adapter whose buttons
 * show each item's name.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.sytatra.tiku.data.NameDesc;

public class NameDescFlowLayout extends FlowLayout<NameDesc>{

	public NameDescFlowLayout(Context context){
		super(context);
	}

	public NameDescFlowLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public NameDescFlowLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	@Override
	protected FlowLayoutAdapter getAdapter(NameDesc[] arrNameDescs){
		// Each call wraps the given array in a new adapter, so no adapter state carries over
		// between item sets.
		return new InnerAdapter(arrNameDescs);
	}

	private class InnerAdapter extends FlowLayoutAdapter{

		public InnerAdapter(NameDesc[] arrNameDescs){
			super(arrNameDescs);
		}

		@Override
		protected CharSequence getBtnText(NameDesc item){
			return item.getName();
		}

	}

}
