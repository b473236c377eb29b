/*
 * Shows one category as a header row that opens or closes a list of its courses, and tracks which
 * courses the user picks. The adapter splits the courses into a group whose isPrerequisite is 1
 * and a group for every other value, each led by a gray header row. A tap passes through
 * tempCheckedMap, which keeps at most one course per isPrerequisite value, and is then copied into
 * checkedMap keyed by course id, which the adapter reads to draw rows. The category being edited
 * is held as the pro-category id in PrefStore: init seeds it from the current category id, a tap
 * in a different category first asks to drop earlier picks, and commit saves it back with the
 * picked courses and posts refresh messages.
 */
package com.sytatra.tiku.ui;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Course;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.message.CommonUiRefreshMessage;
import com.sytatra.tiku.message.CommonUiRefreshMessageType;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;
import com.sytatra.tiku.ui.setting.SuperListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 类别1的元素
 */

public class CategoryItemView extends BaseRelativeLayout {

    /**
     * Receives onUpdate after picks are cleared and one of the finish-button callbacks after each
     * tap; the first constructor sets it through CategoryItemViewDelegate.delegate.
     */
    private CategoryItemViewDelegate delegate;

    @ViewId(R.id.tv_category_two)
    private TextView tv_category_name;

    @ViewId(R.id.v_cushion)
    private View v_cushion;

    @ViewId(R.id.rl_erjian)
    private RelativeLayout rl_erjian;

    @ViewId(R.id.cb_erjian_state)
    private CheckBox mErJianState;

    @ViewId(R.id.lv_erjian)
    private SuperListView lv_erjian;


    /**
     * Courses shown in this view; also handed to the adapter, which splits them into its two
     * groups.
     */
    private List<Course> course;

    /**
     * 是否选中
     */
    private boolean erJianChecked = false;

    /**
     * Starts as the parentId of the first course and then follows the parentId of the last tapped
     * course; compared with the pro-category id in PrefStore to detect a switch of category.
     */
    private int selfCategoryId;

    /**
     * Picked courses keyed by course id. The same map object comes from the caller, is given to
     * the adapter and is rebuilt in place on each tap, so the caller and the adapter see the picks
     * without copying.
     */
    private HashMap<Integer, Course> checkedMap;

    private CourseManagerAdapter adapter;

    private Context context;

    /**
     * Category the picks belong to: loaded from the current category id in init, replaced when a
     * tap adopts a new category, and saved as the current category by commit.
     */
    private int PROCATEGORYID;

    /**
     * Picks keyed by isPrerequisite, so each isPrerequisite value keeps at most one course;
     * checkedMap is rebuilt from it after each tap.
     */
    private HashMap<Integer, Course> tempCheckedMap = new HashMap<Integer, Course>();

    /**
     * Row views cached on a course row through setTag, so a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        private TextView tv_coursename;
        private CheckBox cb_item_state;
    }

    /**
     * Full cushion height that showCushion grows to and hideCushion shrinks from.
     */
    private int v_cushion_height = sp2px(17);

    /**
     * Registers the delegate, seeds tempCheckedMap from the given picks and builds the adapter
     * over the shared checkedMap.
     */
    public CategoryItemView(Context context, List<Course> course, HashMap<Integer, Course> checkedMap,
                            CategoryItemViewDelegate categoryItemViewDelegate) {
        super(context);
        categoryItemViewDelegate.delegate(this);
        this.context = context;
        this.course = course;
        this.checkedMap = checkedMap;
        // The stored picks, keyed by isPrerequisite as a tap keys them.
        for (Course c : checkedMap.values()) {
            // Two stored picks with the same isPrerequisite value collapse to whichever the map
            // iterates last; checkedMap still holds both until the first tap rebuilds it.
            tempCheckedMap.put(c.isPrerequisite, c);
        }
        // List.get(0) throws on an empty list, so at least one course must be passed.
        this.selfCategoryId = course.get(0).parentId;
        this.adapter = new CourseManagerAdapter(course, checkedMap);
        lv_erjian.setAdapter(adapter);
    }

    public void setDelegate(CategoryItemViewDelegate categoryItemViewDelegate) {
        this.delegate = categoryItemViewDelegate;
    }

    /**
     * Callback base whose delegate method registers itself on the view; the first constructor
     * calls it, so a subclass only implements the three callbacks.
     */
    public abstract static class CategoryItemViewDelegate {

        public void delegate(CategoryItemView categoryItemView) {
            categoryItemView.setDelegate(this);
        }

        /**
         * Called after the user confirms switching category and every earlier pick has been
         * cleared.
         */
        public abstract void onUpdate();

        /**
         * Called after a tap leaves checkedMap empty.
         */
        public abstract void onUpdateFinishBtnWithNull();

        /**
         * Called after a tap leaves at least one course picked.
         */
        public abstract void onUpdateFinishBtnWithNotNull();

    }


    /**
     * Unlike the first constructor, this one sets no courses, picks, adapter or delegate, which
     * the tap handlers and commit read.
     */
    public CategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CategoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CategoryItemView(Context context) {
        super(context);
    }


    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attrs) {
        super.init(context, layoutInflater, attrs);
        layoutInflater.inflate(R.layout.view_category_item, this);
        // Must run before initView, which dereferences the injected views.
        Injector.inject(this, this);
        initView();
        // Each view's init overwrites the shared pro-category slot with the committed category,
        // discarding any uncommitted switch stored there earlier.
        PROCATEGORYID = PrefStore.getInstance().getCurrentCategoryId();
        PrefStore.getInstance().setProCategoryId(PROCATEGORYID);
    }

    /**
     * A zero size with UNSPECIFIED mode puts no limit on either dimension, so the result is the
     * height the view wants, even if it was never laid out.
     */
    public int getViewHeight(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        return view.getMeasuredHeight();
    }

    private void initView() {
        // The header row toggles the course list; erJianChecked records whether the list is open
        // and the checkbox mirrors it.
        rl_erjian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the list and grows the cushion back to full height; opening
                // shrinks the cushion to 0 and shows the list.
                if (erJianChecked) {
                    lv_erjian.setVisibility(View.GONE);
                    showCushion();
                    erJianChecked = false;
                } else {
                    hideCushion();
                    lv_erjian.setVisibility(View.VISIBLE);
                    erJianChecked = true;
                }
                mErJianState.setChecked(erJianChecked);
            }
        });

        lv_erjian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Header rows give a null item, so taps on them do nothing.
                if (lv_erjian.getItemAtPosition(position) != null) {
                    // Taken from the tapped course, so selfCategoryId follows the last tap rather
                    // than the constructor's first course.
                    selfCategoryId = ((Course) lv_erjian.getItemAtPosition(position)).parentId;
                    // A pro-category id of -1 is treated as no category held, which leads to the
                    // last else branch.
                    if (PrefStore.getInstance().getProCategoryId() != -1) {
                        // Another category is held: ask first, because accepting drops every
                        // earlier pick.
                        if (PrefStore.getInstance().getProCategoryId() != selfCategoryId) {
                            View layout = View.inflate(context, R.layout.view_course_manager_change, null);
                            final Dialog dialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
                            // Not cancelable, so the dialog closes only through its two buttons.
                            dialog.setCancelable(false);
                            dialog.show();
                            dialog.getWindow().setContentView(layout);
                            TextView tv_message = (TextView) layout.findViewById(R.id.tv_message);
                            tv_message.setText(R.string.course_manager_switch_yijian_warn);
                            TextView btn_cancal = (TextView) layout.findViewById(R.id.btn_cancel);
                            btn_cancal.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel leaves the picks and the pro-category slot as they
                                    // were, and the tap is not applied.
                                    dialog.dismiss();
                                }
                            });
                            TextView btn_save = (TextView) layout.findViewById(R.id.btn_save);
                            btn_save.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clears each course's checked flag before emptying both maps,
                                    // so rows redraw unchecked and tempCheckedMap cannot bring old
                                    // picks back on the next tap.
                                    if (checkedMap != null) {
                                        Set<Integer> keySet = checkedMap.keySet();
                                        for (Integer key : keySet) {
                                            checkedMap.get(key).setChecked(false);
                                        }
                                        checkedMap.clear();
                                        tempCheckedMap.clear();
                                    }
                                    // The delegate hears of the cleared picks before the tap is
                                    // applied.
                                    delegate.onUpdate();
                                    PROCATEGORYID = selfCategoryId;
                                    PrefStore.getInstance().setProCategoryId(PROCATEGORYID);
                                    // Applied to empty maps, the tapped course becomes the only
                                    // pick.
                                    updateYiJianItemView(view, position);

                                    dialog.dismiss();
                                }
                            });


                        } else {
                            updateYiJianItemView(view, position);
                        }


                    } else {
                        // No category held yet: adopt this one and apply the tap without asking.
                        PROCATEGORYID = selfCategoryId;
                        PrefStore.getInstance().setProCategoryId(PROCATEGORYID);
                        updateYiJianItemView(view, position);
                    }


                }
            }

            // Toggles the tapped course within its isPrerequisite group: the same course again
            // removes it, another course in the group replaces it, an empty group takes it. For
            // example, with common courses A (id 5) and B (id 7), tapping A gives {1: A}, then B
            // gives {1: B}, then B again gives {}. checkedMap, the visible rows and the delegate
            // are then brought in line.
            private void updateYiJianItemView(View view, int position) {

                Object itemAtPosition = lv_erjian.getItemAtPosition(position);
                if (itemAtPosition != null) {
                    Course course = (Course) itemAtPosition;

                    if (tempCheckedMap.containsKey(course.isPrerequisite)) {
                        Course c1 = tempCheckedMap.get(course.isPrerequisite);
                        if (course.id == c1.id) {
                            tempCheckedMap.remove(course.isPrerequisite);
                        } else {
                            tempCheckedMap.remove(course.isPrerequisite);
                            tempCheckedMap.put(course.isPrerequisite, course);
                        }
                    } else {
                        tempCheckedMap.put(course.isPrerequisite, course);
                    }

                    // Rebuilt in place rather than replaced, because the adapter and the caller
                    // hold this same map object.
                    checkedMap.clear();
                    Set<Integer> keySet = tempCheckedMap.keySet();
                    for (Integer key1 : keySet) {
                        Course c = tempCheckedMap.get(key1);
                        checkedMap.put(c.id, c);
                    }
                    Log.w("test_7", "--- > upadate 的时候commonListSize=" + commonListsSize);
                    // Rows are redrawn directly instead of through notifyDataSetChanged; child
                    // index i is used as adapter position i, so every row from position 0 on must
                    // be a laid-out child.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        // Header rows map to a null item in the adapter. They carry no checkbox
                        // and map to no course.
                        if (adapter.getItem(i) != null) {
                            View v = lv_erjian.getChildAt(i);
                            CheckBox cb_item_state = (CheckBox) v.findViewById(R.id.cb_item_state);
                            TextView tv_coursename = (TextView) v.findViewById(R.id.tv_coursename);

                            Course c = (Course) adapter.getItem(i);
                            if (checkedMap.containsKey(c.id)) {
                                c.setChecked(true);
                                cb_item_state.setChecked(true);
                                tv_coursename.setTextColor(getResources().getColorStateList(com.edu.android.common.R.color.text_course_manager_checked));
                            } else {
                                c.setChecked(false);
                                cb_item_state.setChecked(false);
                                tv_coursename.setTextColor(getResources().getColorStateList(com.edu.android.common.R.color.text_course_manager_unchecked));
                            }
                        }
                    }
                    // Tells the delegate whether any pick is left, e.g. to enable or disable a
                    // finish button.
                    if (checkedMap != null && checkedMap.size() > 0) {
                        delegate.onUpdateFinishBtnWithNotNull();
                    } else {
                        delegate.onUpdateFinishBtnWithNull();
                    }
                }
            }
        });
    }


    /**
     * Grows the cushion from 0 to v_cushion_height over 240 ms by writing each animated value into
     * its layout params.
     */
    private void showCushion() {
        final ValueAnimator animator = ValueAnimator.ofInt(0, v_cushion_height);
        animator.setTarget(v_cushion);
        animator.setDuration(240).start();
        // Added after start(); updates from later frames still reach it.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                ViewGroup.LayoutParams rl = v_cushion.getLayoutParams();
                rl.height = (int) animation.getAnimatedValue();
                v_cushion.setLayoutParams(rl);
            }
        });

    }

    /**
     * Mirror of showCushion: shrinks the cushion from v_cushion_height to 0 over 240 ms.
     */
    private void hideCushion() {
        final ValueAnimator animator = ValueAnimator.ofInt(v_cushion_height, 0);
        animator.setTarget(v_cushion);
        animator.setDuration(240).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                ViewGroup.LayoutParams rl = v_cushion.getLayoutParams();
                rl.height = (int) animation.getAnimatedValue();
                v_cushion.setLayoutParams(rl);
            }
        });
    }

    public void setCategoryName(String str) {
        tv_category_name.setText(str);
    }

    /**
     * The next course tap overwrites this with the tapped course's parentId.
     */
    public void setSelfCategoryId(int id) {
        this.selfCategoryId = id;
    }

    public int getSelfCategoryId() {
        return this.selfCategoryId;
    }

    /**
     * Set by the adapter constructor to the size of the isPrerequisite == 1 group.
     */
    private int commonListsSize = 0;

    /**
     * Lays rows out as a gray header per non-empty group followed by that group's courses, the
     * isPrerequisite == 1 group first, then all others. getCount, getItem and getView each repeat
     * the same three-way split on which groups are empty, so a change to the row layout must be
     * made in all three.
     */
    public class CourseManagerAdapter extends BaseAdapter {

        CourseManagerAdapter(List<Course> lists, Map<Integer, Course> checkedMap) {
            super();
            this.lists = lists;
            this.checkedMap = checkedMap;
            commonLists = new ArrayList<Course>();
            specialtyLists = new ArrayList<Course>();
            // Order within each group follows the order of lists.
            for (Course coures : lists) {
                if (coures.isPrerequisite == 1) {
                    commonLists.add(coures);
                } else {
                    specialtyLists.add(coures);
                }
            }
            commonListsSize = commonLists.size();
            Log.w("test_7", "--->commonListSize=" + commonListsSize);
        }

        public List<Course> lists;
        /**
         * The same map object as the view's checkedMap, so picks rebuilt on a tap show up on the
         * next getView.
         */
        public Map<Integer, Course> checkedMap;
        public List<Course> commonLists;
        public List<Course> specialtyLists;

        @Override
        public int getCount() {
            // One extra row per non-empty group: 3 common and 2 specialty courses give 5 + 2 = 7
            // rows, 4 specialty courses alone give 5, and an empty list matches no branch and
            // gives 0.
            int size = lists.size();
            if (commonLists != null && commonLists.size() > 0 && specialtyLists != null && specialtyLists.size() > 0) {
                size = size + 2;
            } else if ((commonLists == null || commonLists.size() == 0) && specialtyLists != null && specialtyLists.size() > 0) {
                size = size + 1;
            } else if (commonLists != null && commonLists.size() > 0 && (specialtyLists == null || specialtyLists.size() == 0)) {
                size = size + 1;
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            Course coures = null;
            if (commonLists != null && commonLists.size() > 0 && specialtyLists != null && specialtyLists.size() > 0) {
                if (position == 0 || position == commonLists.size() + 1) {
                    coures = null;
                } else if (position <= commonLists.size()) {
                    coures = commonLists.get(position - 1);
                } else {
                    coures = specialtyLists.get(position - 1 - commonLists.size() - 1);
                }
            } else if ((commonLists == null || commonLists.size() == 0) && specialtyLists != null && specialtyLists.size() > 0) {
                if (position == 0) {
                    coures = null;
                } else {
                    // With one group empty, the other holds every element of lists in the same
                    // order, so lists can be indexed past the single header.
                    coures = lists.get(position - 1);
                }
            } else if (commonLists != null && commonLists.size() > 0 && (specialtyLists == null || specialtyLists.size() == 0)) {
                if (position == 0) {
                    coures = null;
                } else {
                    coures = lists.get(position - 1);
                }
            }
            return coures;
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they shift whenever rows are added or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (commonLists != null && commonLists.size() > 0 && specialtyLists != null && specialtyLists.size() > 0) {
                if (position == 0) {
                    view = View.inflate(context, R.layout.view_coursemanager_list_item_gray, null);
                    ((TextView) view.findViewById(R.id.tv_graylabel)).setText("公共科目");
                } else if (position == commonLists.size() + 1) {
                    view = View.inflate(context, R.layout.view_coursemanager_list_item_gray, null);
                    ((TextView) view.findViewById(R.id.tv_graylabel)).setText(com.edu.android.common.R.string.course_manager_specialty_name);
                } else {
                    Course course = null;
                    if (position <= commonLists.size()) {
                        course = commonLists.get(position - 1);
                    } else {
                        course = specialtyLists.get(position - 1 - commonLists.size() - 1);
                    }

                    ViewHolder holder;
                    if (convertView != null && convertView instanceof RelativeLayout) {
                        view = convertView;
                        holder = (ViewHolder) view.getTag();
                    } else {
                        holder = new ViewHolder();
                        view = View.inflate(context, R.layout.view_coursemanager_list_item, null);
                        holder.tv_coursename = (TextView) view.findViewById(R.id.tv_coursename);
                        holder.cb_item_state = (CheckBox) view.findViewById(R.id.cb_item_state);
                        view.setTag(holder);
                    }

                    holder.tv_coursename.setText(course.name);

                    // Checked state comes from checkedMap, and the course's own flag is
                    // overwritten to match; a null or empty map shows every row unchecked.
                    if (checkedMap != null && checkedMap.size() > 0) {
                        if (checkedMap.containsKey(course.id)) {
                            course.setChecked(true);
                            holder.cb_item_state.setChecked(true);
                            holder.tv_coursename.setTextColor(getResources().getColorStateList(com.edu.android.common.R.color.text_course_manager_checked));
                        } else {
                            course.setChecked(false);
                            holder.cb_item_state.setChecked(false);
                            holder.tv_coursename.setTextColor(getResources().getColorStateList(com.edu.android.common.R.color.text_course_manager_unchecked));
                        }
                    } else {
                        course.setChecked(false);
                        holder.cb_item_state.setChecked(false);
                        holder.tv_coursename.setTextColor(getResources().getColorStateList(com.edu.android.common.R.color.text_course_manager_unchecked));
                    }

                    if (course.isChecked()) {
                        holder.cb_item_state.setChecked(true);
                    } else {
                        holder.cb_item_state.setChecked(false);
                    }
                }
            } else if ((commonLists == null || commonLists.size() == 0) && specialtyLists != null && specialtyLists.size() > 0) {
                if (position == 0) {
                    view = View.inflate(context, R.layout.view_coursemanager_list_item_gray, null);
                    ((TextView) view.findViewById(R.id.tv_graylabel)).setText(com.edu.android.common.R.string.course_manager_specialty_name);
                } else {
                    // Here only specialty courses exist, so the index is the position minus the
                    // single header.
                    final Course course = specialtyLists.get(position - 1);
                    ViewHolder holder;
                    if (convertView != null && convertView instanceof RelativeLayout) {
                        view = convertView;
                        holder = (ViewHolder) view.getTag();
                    } else {
                        holder = new ViewHolder();
                        view = View.inflate(context, R.layout.view_coursemanager_list_item, null);
                        holder.tv_coursename = (TextView) view.findViewById(R.id.tv_coursename);
                        holder.cb_item_state = (CheckBox) view.findViewById(R.id.cb_item_state);
                        view.setTag(holder);
                    }

                    holder.tv_coursename.setText(course.name);
                    if (checkedMap != null && checkedMap.size() > 0) {
                        if (checkedMap.containsKey(course.id)) {
                            course.setChecked(true);
                            holder.cb_item_state.setChecked(true);
                            holder.tv_coursename.setTextColor(getResources().getColorStateList(com.edu.android.common.R.color.text_course_manager_checked));
                        } else {
                            course.setChecked(false);
                            holder.cb_item_state.setChecked(false);
                            holder.tv_coursename.setTextColor(getResources().getColorStateList(com.edu.android.common.R.color.text_course_manager_unchecked));
                        }
                    } else {
                        course.setChecked(false);
                        holder.cb_item_state.setChecked(false);
                        holder.tv_coursename.setTextColor(getResources().getColorStateList(com.edu.android.common.R.color.text_course_manager_unchecked));
                    }

                    if (course.isChecked()) {
                        holder.cb_item_state.setChecked(true);
                    } else {
                        holder.cb_item_state.setChecked(false);
                    }
                }
            } else if (commonLists != null && commonLists.size() > 0 && (specialtyLists == null || specialtyLists.size() == 0)) {
                if (position == 0) {
                    view = View.inflate(context, R.layout.view_coursemanager_list_item_gray, null);
                    ((TextView) view.findViewById(R.id.tv_graylabel)).setText("公共科目");
                } else {
                    // Here only common courses exist, so the index is the position minus the
                    // single header.
                    final Course course = commonLists.get(position - 1);
                    ViewHolder holder;
                    if (convertView != null && convertView instanceof RelativeLayout) {
                        view = convertView;
                        holder = (ViewHolder) view.getTag();
                    } else {
                        holder = new ViewHolder();
                        view = View.inflate(context, R.layout.view_coursemanager_list_item, null);
                        holder.tv_coursename = (TextView) view.findViewById(R.id.tv_coursename);
                        holder.cb_item_state = (CheckBox) view.findViewById(R.id.cb_item_state);
                        view.setTag(holder);
                    }

                    holder.tv_coursename.setText(course.name);
                    if (checkedMap != null && checkedMap.size() > 0) {
                        if (checkedMap.containsKey(course.id)) {
                            course.setChecked(true);
                            holder.cb_item_state.setChecked(true);
                            holder.tv_coursename.setTextColor(getResources().getColorStateList(com.edu.android.common.R.color.text_course_manager_checked));
                        } else {
                            course.setChecked(false);
                            holder.cb_item_state.setChecked(false);
                            holder.tv_coursename.setTextColor(getResources().getColorStateList(com.edu.android.common.R.color.text_course_manager_unchecked));
                        }
                    } else {
                        course.setChecked(false);
                        holder.cb_item_state.setChecked(false);
                        holder.tv_coursename.setTextColor(getResources().getColorStateList(com.edu.android.common.R.color.text_course_manager_unchecked));
                    }

                    if (course.isChecked()) {
                        holder.cb_item_state.setChecked(true);
                    } else {
                        holder.cb_item_state.setChecked(false);
                    }
                }
            }

            return view;
        }
    }

    public CourseManagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Copies checkedMap's values into a list in the map's iteration order, saves the pro-category
     * as the current category and the list as the checked courses, then posts the list to
     * single-list views and a refresh with no data for error exercises. The saved category is what
     * init reads back for the next view.
     */
    public void commit() {
        Set<Map.Entry<Integer, Course>> set = checkedMap.entrySet();
        List<Course> checkedList = new ArrayList<Course>();
        for (Map.Entry<Integer, Course> entry : set) {
            checkedList.add(entry.getValue());
        }
        PrefStore.getInstance().setCurrentCategoryId(PROCATEGORYID);
        PrefStore.getInstance().setCourseChecked(checkedList);

        CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_SINGLE_LIST_VIEW_REFRESH).
                put(CommonUiRefreshMessage.DATA_KEY, checkedList).post();

        CommonUiRefreshMessage.newMessage(CommonUiRefreshMessageType.ON_ERROR_EXERCISE_REFRESH).post();
    }


    /**
     * Scales by display density and rounds to nearest: 17 at density 3.0 gives 51.5, truncated to
     * 51; at density 1.5 it gives 25.5 + 0.5 = 26.
     */
    private int sp2px(int i) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (i * density + 0.5f);
    }
}
