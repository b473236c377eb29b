/*
 * Lays out report entries as a grid: render pulls each item from a ReportGridAdapter, and
 * ReportGridRow.append wraps it in a ReportGridItemView placed side by side in the current row. A
 * new row starts after every numberColumn() items, and a row is added to this vertical layout once
 * it fills or the last item is placed. Each cell shows a label and the user's value with its unit,
 * plus a separator and a total with its unit only when totalText is non-empty. Calling render
 * again clears every row first.
 */
package com.sytatra.tiku.ui.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseLinearLayout;

public class ReportGridView extends BaseLinearLayout {

	/**
	 * Horizontal margin placed beside each cell in a row, computed once when the class loads.
	 */
	private static final int SPACING = UIUtils.dip2pix(5);

	/**
	 * Immutable values for one cell; totalText and totalUnit may be null, in which case the cell
	 * shows only the user's value.
	 */
	public static class ReportGridItem {

		public final String label;
		public final String myText;
		public final String myUnit;
		public final String totalText;
		public final String totalUnit;

		/**
		 * Builds an item with no total, so both total fields are null and the item view hides the
		 * total part.
		 */
		public ReportGridItem(final String label, final String myText, final String myUnit) {
			this(label, myText, myUnit, null, null);
		}

		public ReportGridItem(final String label, final String myText, final String myUnit, final String totalText, final String totalUnit) {
			super();
			this.label = label;
			this.myText = myText;
			this.myUnit = myUnit;
			this.totalText = totalText;
			this.totalUnit = totalUnit;
		}
	}

	/**
	 * Supplies the data for render. labelFontSize is in pixels and 0 keeps the layout's size.
	 * numberColumn is the number of cells per row and must be at least 1 because it is used as a
	 * divisor. getItem is called for each position from 0 to count() - 1.
	 */
	public interface ReportGridAdapter {

		float labelFontSize();

		int numberColumn();

		int count();

		ReportGridItem getItem(int position);
	}

	public static class ReportGridItemView extends BaseLinearLayout implements IThemable {

		public ReportGridItemView(final Context paramContext) {
			super(paramContext);
		}

		@ViewId(R.id.text_label)
		private TextView labelView;
		@ViewId(R.id.text_my_text)
		private TextView myTextView;
		@ViewId(R.id.text_my_unit)
		private TextView myUnitView;
		@ViewId(R.id.view_sep)
		private TextView sepView;
		@ViewId(R.id.text_total_text)
		private TextView totalTextView;
		@ViewId(R.id.text_total_unit)
		private TextView totalUnitView;

		/**
		 * The user's value and unit use the emphasis color, while the total, its unit and the
		 * separator use the content color.
		 */
		@Override
		public void applyTheme() {
			super.applyTheme();
			final ThemePlugin themePlugin = ThemePlugin.getInstance();
			themePlugin.applyTextColor(myTextView, com.edu.android.common.R.color.text_emph);
			themePlugin.applyTextColor(myUnitView, com.edu.android.common.R.color.text_emph);

			this.getThemePlugin().applyTextColor(totalTextView, com.edu.android.common.R.color.text_content);
			this.getThemePlugin().applyTextColor(totalUnitView, com.edu.android.common.R.color.text_content);
			this.getThemePlugin().applyTextColor(sepView, com.edu.android.common.R.color.text_content);
		}

		protected int getLayoutId() {
			return R.layout.view_report_grid_item;
		}

		@Override
		protected void init(final Context paramContext, final LayoutInflater layoutInflater, final AttributeSet paramAttributeSet) {
			this.setOrientation(HORIZONTAL);
			layoutInflater.inflate(this.getLayoutId(), this);
			Injector.inject(this, this);
		}

		/**
		 * When fontSize is 0 the label keeps its layout size. When totalText is null or empty, the
		 * total, its unit and the separator are set to GONE, leaving only label, value and unit.
		 */
		public void render(final ReportGridItem reportGridItem, final float fontSize) {
			if (fontSize != 0) {
				this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			}

			this.labelView.setText(reportGridItem.label);
			this.myTextView.setText(reportGridItem.myText);
			this.myUnitView.setText(reportGridItem.myUnit);

			if (!TextUtils.isEmpty(reportGridItem.totalText)) {
				this.totalTextView.setText(reportGridItem.totalText);
				this.totalUnitView.setText(reportGridItem.totalUnit);
			} else {
				this.totalTextView.setVisibility(View.GONE);
				this.totalUnitView.setVisibility(View.GONE);
				this.sepView.setVisibility(View.GONE);
			}
		}

	}

	public static class ReportGridRow extends BaseLinearLayout {

		public ReportGridRow(final Context paramContext) {
			super(paramContext);
		}

		public ReportGridRow(final Context paramContext, final AttributeSet paramAttributeSet) {
			super(paramContext, paramAttributeSet);
		}

		public ReportGridRow(final Context paramContext, final AttributeSet paramAttributeSet, final int paramInt) {
			super(paramContext, paramAttributeSet, paramInt);
		}

		@ViewId(R.id.dot_line)
		private View dotLine;

		@ViewId(R.id.container_row)
		private LinearLayout rowContainer;

		/**
		 * Each cell gets width 0 and weight 1, so the cells in a row share its width equally. The
		 * first cell gets a right margin of SPACING and each later cell a left margin, so two
		 * cells are split by a gap of 2 × SPACING. Cells align to the bottom of the row.
		 */
		public void append(final ReportGridItem reportGridItem, final float paramFloat) {
			final LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			if (this.rowContainer.getChildCount() == 0) {
				layoutParams.setMargins(0, 0, SPACING, 0);
			} else {
				layoutParams.setMargins(SPACING, 0, 0, 0);
			}
			layoutParams.gravity = Gravity.BOTTOM;

			final ReportGridItemView reportGridItemView = new ReportGridItemView(getContext());
			reportGridItemView.render(reportGridItem, paramFloat);

			this.rowContainer.addView(reportGridItemView, layoutParams);
		}

		/**
		 * Inflates the row layout, which holds the dotLine and rowContainer views, after the
		 * superclass setup and before injection.
		 */
		@Override
		protected void init(final Context paramContext, final LayoutInflater layoutInflater, final AttributeSet paramAttributeSet) {
			super.init(paramContext, layoutInflater, paramAttributeSet);
			setOrientation(LinearLayout.VERTICAL);
			layoutInflater.inflate(R.layout.view_report_grid_row, this);
			Injector.inject(this, this);
		}
	}

	public ReportGridView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	public ReportGridView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public ReportGridView(final Context paramContext) {
		super(paramContext);
	}

	@Override
	protected void init(final Context paramContext, final LayoutInflater layoutInflater, final AttributeSet paramAttributeSet) {
		super.init(paramContext, layoutInflater, paramAttributeSet);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Rebuilds the grid from the adapter; a count of 0 or less leaves it empty. The label font
	 * size is read again for each item.
	 */
	public void render(final ReportGridAdapter reportGridAdapter) {
		this.removeAllViews();
		final int count = reportGridAdapter.count();
		if (count <= 0) {
			return;
		}

		final int columnNumPerRow = reportGridAdapter.numberColumn();
		ReportGridRow reportGridRow = null;
		for (int i = 0; i < count; i++) {
			final ReportGridItem reportGridItem = reportGridAdapter.getItem(i);

			// A row is created only when the first item for it arrives.
			if (reportGridRow == null) {
				reportGridRow = new ReportGridRow(this.getContext());
			}
			reportGridRow.append(reportGridItem, reportGridAdapter.labelFontSize());
			// Closes a row when it holds numberColumn() items or the last item is placed. Example:
			// count 5 and numberColumn 2 close rows at i = 1, 3 and 4, giving rows of 2, 2 and 1
			// cells.
			if ((i + 1) % columnNumPerRow == 0 || i == count - 1) {
				this.addView(reportGridRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				// Clearing the reference makes the next item start a new row.
				reportGridRow = null;
			}
		}
	}

}
