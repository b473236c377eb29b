/*
 * Vertical grid of answer buttons filled from an AnswerCardAdapter. Each call to setAdapter clears
 * every child and builds the rows again, using numColumns items per row. notifyDataSetChanged runs
 * the same rebuild with the stored adapter, so setAdapter must have been called first. Every item
 * view is created new, because getView is given a null convertView.
 */
package com.sytatra.tiku.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.edu.android.common.util.L;
import com.sytatra.tiku.ui.container.BaseLinearLayout;

public class AnswerCard extends BaseLinearLayout {
	
	private AnswerCardAdapter adapter;
	
	public AnswerCard(Context context) {
		super(context);
	}
	
	public AnswerCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AnswerCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init(Context context, LayoutInflater layoutInflater,
			AttributeSet attrs) {
		super.init(context, layoutInflater, attrs);
		
		setOrientation(VERTICAL);
	}
	
	
	// 增加刷新方法
	public void notifyDataSetChanged(){
		setAdapter(adapter) ;
		
	}
	
	public void setAdapter(AnswerCardAdapter answerCardAdapter) {
		adapter = answerCardAdapter ;
		removeAllViews();
		
		
		// adapter.numColumns()控制了，每行放几个数据
		int columnsPerRow = answerCardAdapter.numColumns();
		// 这里控制总的行数
		int rows = answerCardAdapter.getCount() / columnsPerRow;
		// Rounds the row count up: 10 items in 4 columns gives 2 full rows plus 1 partial row, so
		// 3 rows.
		if(answerCardAdapter.getCount() % columnsPerRow != 0) {
			rows++;
		}

		int totalItemCount = answerCardAdapter.getCount() ;
		L.d(this, "====-===totalItemCount=" + String.valueOf(totalItemCount));
		
		// 下面2层 for循环，完成把数据依次放到每行
		for(int row = 0, index = 0; row < rows; row++) {
			LinearLayout linearLayout = new LinearLayout(getContext());
			linearLayout.setOrientation(HORIZONTAL);
			// index runs on across rows, so row r, column c shows item r × columnsPerRow + c.
			for(int column = 0; column < columnsPerRow; column++, index++) {
				
				// lp样式
				LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
				
				// 当数据的个数，大于已经显示的空格个数，则创建新的view
				if(index < totalItemCount){
					View itemView = answerCardAdapter.getView(index, null, linearLayout);
					int height = itemView.getHeight();
					linearLayout.addView(itemView, lp);
				}else{
					// Padding cells in the last row have weight 1 and no size, so partial rows
					// keep the same column widths; with 10 items and 4 columns, the third row
					// holds 2 items and 2 blanks.
					LayoutParams blp = new LayoutParams(0, 0, 1);
					View invisibleView = new View(getContext());
					invisibleView.setVisibility(View.INVISIBLE);
					linearLayout.addView(invisibleView, blp);
				}
			}
			addView(linearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 
					LayoutParams.WRAP_CONTENT));
		}
	}
	
}
