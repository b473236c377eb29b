package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.edu.android.common.util.L;

/**
 * Base adapter for answer cards. Subclasses supply item data, the column count and the click
 * action; getView always returns an AnswerItem.
 */
public abstract class AnswerCardAdapter extends BaseAdapter {

	public static final int UNDEFINED = -1;

	private Context context;

	public AnswerCardAdapter(Context context) {
		this.context = context;
	}

	public abstract void onAnswerSelected(final int position);

	/**
	 * get the AnswerItemData part object, like AnswerItemQuestionData or
	 * AnswerItemSolutionData
	 * 
	 * @param position
	 * @return
	 */
	public abstract AnswerItem.AnswerItemData getAnswerItemData(int position);

	public abstract int numColumns();

	/**
	 * Get the data item associated with the specified position in the data set.
	 * 
	 * @param position
	 *            Position of the item whose data we want within the adapter's
	 *            data set.
	 * @return The data at the specified position.
	 */
	@Override
	public Object getItem(int position) {
		// Item data is reached through getAnswerItemData, not through getItem.
		return null;
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set whose
	 *            row id we want.
	 * @return The id of the item at the specified position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file. When the View is inflated, the parent View (GridView,
	 * ListView...) will apply layout parameters defined in the layout file. You
	 * can also pass false to avoid this. This can be useful if you want to
	 * create a layout with several views:
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView must be null or an AnswerItem, otherwise the cast throws ClassCastException.
		// AnswerCard always passes null.
		AnswerItem answerView = (AnswerItem) convertView;
		if (null == answerView) {
			answerView = new AnswerItem(context);
		}

		L.d(this, "====-===position=" + String.valueOf(position));
		answerView.render(this, position);
		// A new listener is made on every call so it captures this position. AnswerItem stores it
		// and runs it from its inner button.
		answerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnswerCardAdapter.this.onAnswerSelected(position);
			}
		});

		return answerView;
	}
}
