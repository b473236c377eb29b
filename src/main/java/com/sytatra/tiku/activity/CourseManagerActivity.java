/*
 * Builds a course-picking screen whose courses are grouped by category. initData fills a map of
 * already-checked courses from PrefStore and asks CourseLogic for the categories. When the
 * categories arrive on the event bus, one course request is sent per category. Each loaded course
 * list becomes a CategoryItemView appended to the container, and every view gets the same checked
 * map and delegate. The delegate enables or disables the finish button as the selection empties or
 * fills, and that button leaves the screen and commits the view for the stored pro category.
 */
package com.sytatra.tiku.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.common.R;
import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.data.Category;
import com.sytatra.tiku.data.Course;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.logic.CourseLogic;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.ui.CategoryItemView;
import com.sytatra.tiku.util.ActUtils;

import java.util.HashMap;
import java.util.List;

@SuppressLint({"ResourceAsColor", "UseSparseArrays"})
public class CourseManagerActivity extends TiKuBaseActivity {

    @ViewId(com.sytatra.tiku.architect.R.id.iv_right)
    private ImageView mRight;

    @ViewId(com.sytatra.tiku.architect.R.id.ll_container)
    private LinearLayout ll_container;
    @ViewId(R.id.text_title)
    private TextView mBarTitle;

    private int CURRENTCATEGORYID;
    private List<Category> categorylist;
    // Keyed by course id. This one instance is passed to every CategoryItemView built below.
    private HashMap<Integer, Course> checkedMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBarTitle.setText("科目管理");
        mRight.setVisibility(View.VISIBLE);
        initView();
        initData();
    }

    private void initView() {
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first run after registration the user goes to the home screen and the
                // flag is cleared; otherwise the screen just goes back. The commit loop below
                // still runs after either navigation call.
                if (PrefStore.getInstance().isFirstRegisiter()) {
                    ActUtils.toHomeAct(CourseManagerActivity.this, true);
                    PrefStore.getInstance().setIsFirstRegisiter(false);
                } else {
                    onBackPressed();
                }
                // Only the child whose category id equals PrefStore's pro category id is
                // committed. The cast expects every container child to be a CategoryItemView,
                // which is the only view type this class adds.
                for (int i = 0; i < ll_container.getChildCount(); i++) {
                    CategoryItemView categoryItemView = (CategoryItemView) ll_container.getChildAt(i);

                    if (categoryItemView.getSelfCategoryId() == PrefStore.getInstance().getProCategoryId()) {
                        categoryItemView.commit();
                    }
                }

            }
        });
    }

    private void initData() {
        CURRENTCATEGORYID = PrefStore.getInstance().getCurrentCategoryId();
        checkedMap = new HashMap<Integer, Course>();
        List<Course> courses = PrefStore.getInstance().getCourseChecked();
        // With no saved selection the finish button starts disabled and shows the pressed
        // drawable, until the delegate's not-null callback enables it again.
        if (courses != null && courses.size() > 0) {
            for (Course c : courses) {
                // If two saved courses share an id, the later one replaces the earlier.
                checkedMap.put(c.id, c);
            }
        } else {
            mRight.setClickable(false);
            mRight.setBackgroundResource(R.drawable.bar_finish_pressed);
        }
        // The result is not returned here; it arrives later through onEventMainThread as a
        // category-loaded message.
        CourseLogic.getInstance().getCategorysForCourseManagerAct(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return com.sytatra.tiku.architect.R.layout.act_course_manager;
    }

    @Override
    public void onEventMainThread(CommonDataLoadMessage message) {
        switch (message.type) {
            case KEY_DATA_LOAD_START_LOAD_CATEGORY:
                mContextDelegate.showDialog(QuestionActivity.LoadingQuestionDialog.class);
                break;
            case KEY_DATA_LOADED_LOAD_CATEGORY_FOR_COURSEMANAGERACT:
                // Kept in a field because the course-loaded case later reads it to find each
                // category's display name.
                categorylist = (List<Category>) message.ps.get(CommonDataLoadMessage.DATA_KEY);
                if (categorylist != null && categorylist.size() > 0) {
                    for (Category c : categorylist) {
                        // Sends one request per category, so each category later yields its own
                        // course-loaded message and its own item view.
                        CourseLogic.getInstance().getCourses(CourseManagerActivity.this, c.categoryId);
                    }
                }
                break;
            case KEY_DATA_LOAD_FINISH_LOAD_CATEGORY:
                mContextDelegate.dismissDialog(QuestionActivity.LoadingQuestionDialog.class);
                break;
            case KEY_DATA_LOADED_LOAD_COURSE:
                List<Course> courseList = (List<Course>) message.get(CommonDataLoadMessage.DATA_KEY);
                Integer categoryId = (Integer) message.get("categoryId");
                CategoryItemView categoryItemView = new CategoryItemView(CourseManagerActivity.this, courseList, checkedMap, categoryItemViewDelegate);
                categoryItemView.setSelfCategoryId(categoryId);
                // Sets the name from the matching category id; if no category matches, the view
                // keeps no name.
                for (Category c : categorylist) {
                    if (c.categoryId == categoryId)
                        categoryItemView.setCategoryName(c.categoryName);
                }
                Log.w("test_7", "---> ll_container.addView" + categoryId);
                // Views are appended as course messages arrive, so their order follows response
                // order, not the category list order.
                ll_container.addView(categoryItemView);
                break;
            case KEY_DATA_LOAD_FINISH_LOAD_COURSE:
                mContextDelegate.dismissDialog(QuestionActivity.LoadingQuestionDialog.class);
                break;

        }
    }

    // Callbacks from the category views, used to refresh the list and to keep the finish button in
    // step with the selection.
    CategoryItemView.CategoryItemViewDelegate categoryItemViewDelegate = new CategoryItemView.CategoryItemViewDelegate() {
        @Override
        public void onUpdate() {
            for (int i = 0; i < ll_container.getChildCount(); i++) {
                CategoryItemView categoryItemView = (CategoryItemView) ll_container.getChildAt(i);

                // Only the pro category's view has its adapter refreshed; the other views are left
                // unchanged.
                if (categoryItemView.getSelfCategoryId() == PrefStore.getInstance().getProCategoryId()) {
                    categoryItemView.getAdapter().notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onUpdateFinishBtnWithNull() {
            mRight.setClickable(false);
            mRight.setBackgroundResource(R.drawable.bar_finish_pressed);
        }

        @Override
        public void onUpdateFinishBtnWithNotNull() {
            mRight.setClickable(true);
            mRight.setBackgroundResource(com.sytatra.tiku.architect.R.drawable.selector_bar_finish_back);
        }
    };
}
