/*
 * An expandable list adapter that shows courses as groups and their specializations as children,
 * read from the education search content provider. Group rows load through one loader, and each
 * group's child rows load later through a loader whose id is that group's position. Clicks update
 * the selected course and specialization ids, their names, a per-course count of chosen
 * specializations and a specialization-to-course map, and report each change to a
 * SelectionListener. fillSearchPojo hands that selection to a SearchResultCallback under the slot
 * matching the education level. The listener must be set before the user clicks, because the click
 * paths call it without a null check.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.search.view.SearchResultCallback;
import com.bribetro.recruiterapp.search.vo.Course;
import com.bribetro.recruiterapp.search.vo.EducationPojo;
import com.bribetro.recruiterapp.search.vo.SearchPojo;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.util.BaseCursorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter to load courses from DB
 * 
 *     If child loader ID is equal to the loader ID from onCreateLoader() Get all the children for a group based on index based
 *     If the argument group is true, get all the groups based on index
 *
 */
public class CourseCursorAdapter extends BaseCursorAdapter implements
        LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Expand and collapse indicators, used only for groups whose specialization flag is not 1.
     */
    private Drawable plusIcon, minusIcon;
    private Context context;
    private BaseFragment fragment;
    private ExpandableListView listView;
    /**
     * Filters group rows by course_type_index. Also picks the slot fillSearchPojo fills: 0 is ug,
     * 1 is pg and 2 is ppg.
     */
    private int educationLevel;
    /**
     * Selected course and specialization ids. Both are copies of the constructor lists, so edits
     * here never reach the caller's lists.
     */
    private ArrayList<String> courseIds, specializationIds;
    private SelectionListener listener;
    /**
     * courseMap and specializationMap map id to name and are copies. childParentMap maps a
     * specialization id to its course id and is the caller's own map, so every edit here is
     * visible to the caller.
     */
    private HashMap<String, String> courseMap, specializationMap, childParentMap;
    /**
     * Count of chosen specializations per course id, excluding ones named "All". It is held by
     * reference, and bindGroupView shows it as the group's badge.
     */
    private HashMap<String, Integer> courseSpecializationMap;
    private boolean isGroupQuery = true;
    /**
     * Id of the bound group titled "any" with specialization flag 1. Choosing any other course or
     * any specialization drops it from the selection, so "any" is never selected together with
     * other entries.
     */
    private String nonSelectableCourseId;
    private String searchKeyword = null;
    // Negative, so it never equals a group position used as a child loader id.
    private static final int GROUP_LOADER_ID = -1;

    /**
     * Receives every change the adapter makes to its selection, so the host can mirror the chosen
     * courses and specializations.
     */
    public interface SelectionListener {
        void removeCourse(String courseId);

        void removeSpecialization(String specializationId, String specializationName);

        void clearAll();

        void clearSpecializations();

        void addCourse(String courseId, String courseName);

        /**
         * Called with the specialization id, not the course id, when deselecting lowers a course's
         * count.
         */
        void updateCourseSpecializationCount(String specializationId);

        void addSpecialization(String specializationId, String specName);
    }

    /**
     * Context comes from the fragment's activity, so the fragment must be attached. Only the id
     * lists and the id-to-name maps are copied. The count map and the child-parent map are shared
     * with the caller.
     */
    public CourseCursorAdapter(Cursor cursor, BaseFragment fragment, ExpandableListView listView,
                               ArrayList<String> selectedCourses, HashMap<String, String> mCourseMap, int educationLevel,
                               ArrayList<String> specializationIds, HashMap<String, String> mSpecializationMap,
                               HashMap<String, Integer> courseSpecializationMap, HashMap<String, String> childSpecialization) {
        super(cursor, fragment.getActivity());
        context = fragment.getActivity();
        this.fragment = fragment;
        this.listView = listView;
        this.educationLevel = educationLevel;
        this.courseMap = new HashMap<>(mCourseMap);
        this.courseSpecializationMap = courseSpecializationMap;
        this.specializationIds = new ArrayList<>(specializationIds);
        this.specializationMap = new HashMap<>(mSpecializationMap);
        this.courseIds = new ArrayList<>(selectedCourses);
        this.childParentMap = childSpecialization;
        // The same grey is applied to both icons with SRC_ATOP, so each icon keeps its shape but
        // is drawn grey.
        int color = ContextCompat.getColor(context, R.color.grey_999999);

        plusIcon = ContextCompat.getDrawable(context, R.drawable.plus);
        plusIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        minusIcon = ContextCompat.getDrawable(context, R.drawable.minus);
        minusIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // The "group" flag tells onCreateLoader to build the course-group query; GROUP_LOADER_ID is
        // the group loader's id.
        Bundle b = new Bundle();
        b.putBoolean("group", true);
        // GROUP_LOADER_ID is the loader id of the course groups
        fragment.getLoaderManager().initLoader(
                GROUP_LOADER_ID, b,
                this);
    }

    /**
     * The holder goes in the view's plain tag. bindGroupView later adds keyed tags to the same
     * view, and those keyed tags do not replace the holder.
     */
    @Override
    protected View newGroupView(Context context, Cursor cursor, boolean isExpanded,
                                ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.parent_course, parent, false);
        GroupHolder holder = new GroupHolder();
        holder.expandIcon = (ImageView) v
                .findViewById(R.id.iv_expand_course);
        holder.titleView = (TextView) v.findViewById(R.id.tv_parent_course);
        holder.countView = (TextView) v.findViewById(R.id.tv_parent_course_total);
        v.setTag(holder);
        ItemClickListener itemClickListener = new ItemClickListener();
        v.setOnClickListener(itemClickListener);
        return v;
    }

    /**
     * Returns null because child rows arrive asynchronously. restartLoader uses the group position
     * as the loader id and also stores it as "grp_id". onCreateLoader only builds a child query
     * when the two match, and onLoadFinished passes that id to setChildrenCursor as the group
     * position. If the fragment is not added, no loader starts and the group gets no children.
     */
    @Override
    protected Cursor getChildrenCursor(Cursor groupCursor) {
        if (fragment.isAdded()) {
            Bundle b = new Bundle();
            b.putInt("grp_id", groupCursor.getPosition());
            // The key is spelled "groud_id" here and in onCreateLoader, and the two must stay
            // identical.
            b.putString("groud_id", AppUtils.getStringColumn(groupCursor, "location_id"));
            b.putBoolean("group", false);
            fragment.getLoaderManager().restartLoader(groupCursor
                    .getPosition(), b, this);
        }
        return null;
    }

    @Override
    protected View newChildView(Context context, Cursor cursor, boolean isExpanded,
                                ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.child_course, parent, false);
        ItemClickListener click = new ItemClickListener();
        v.setOnClickListener(click);
        ChildHolder holder = new ChildHolder();
        holder.checkBox = (CheckBox) v.findViewById(R.id.checkbox_child_course);
        v.setTag(holder);
        return v;
    }

    /**
     * The count badge and shaded background appear only when the count map holds a positive value
     * for the course. For example, a count of 2 shows "2". A missing, null or zero count hides the
     * badge.
     */
    @Override
    protected void bindGroupView(View v, Context context, Cursor cursor, boolean isExpanded) {
        GroupHolder holder = (GroupHolder) v.getTag();
        String parentTitle = AppUtils.getStringColumn(cursor, "name");
        String courseId = AppUtils.getStringColumn(cursor, "location_id");
        int specialization = AppUtils.getIntColumn(cursor, "specialization");
        holder.titleView.setText(parentTitle);
        if (!courseSpecializationMap.containsKey(courseId) || courseSpecializationMap.get(courseId) == null
                || (courseSpecializationMap.get(courseId)) <= 0) {
            v.setBackgroundResource(android.R.color.white);
            holder.countView.setVisibility(View.GONE);
            holder.countView.setText("");
        } else {
            v.setBackgroundResource(R.color.color_f6);
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText("" + courseSpecializationMap.get(courseId));
        }
        // A group with flag 1 is itself a checkable item, and its icon shows whether it is
        // selected. This branch sets the background again, which overrides the badge branch above.
        if (specialization == 1) {
            if (parentTitle.equalsIgnoreCase("any")) {
                nonSelectableCourseId = courseId;
            }
            v.setTag(R.id.iv_expand_course, holder.expandIcon);
            v.setTag(R.id.tv_parent_course, courseId);
            v.setTag(R.id.edu_course_ll_parent, holder.titleView);
            v.setTag(R.string.education, specialization);
            if (courseIds.contains(courseId)) {
                holder.expandIcon.setImageResource(R.drawable.checkbox_selected_new);
                v.setBackgroundResource(R.color.color_f6);
            } else {
                holder.expandIcon.setImageResource(R.drawable.checkbox_new);
                v.setBackgroundResource(android.R.color.white);
            }
        } else {
            v.setTag(R.id.iv_expand_course, holder.expandIcon);
            v.setTag(R.id.tv_parent_course, courseId);
            v.setTag(R.id.edu_course_ll_parent, holder.titleView);
            v.setTag(R.string.select_course, cursor.getPosition());
            v.setTag(R.string.education, specialization);
            if (isExpanded) {
                holder.expandIcon.setImageDrawable(minusIcon);
            } else {
                holder.expandIcon.setImageDrawable(plusIcon);
            }
        }
    }

    /**
     * Keyed tags carry the row's ids and type to onClick. Rows of type "A" show as checked when
     * their id is a key in childParentMap. Other rows show as checked when their id is in
     * specializationIds.
     */
    @Override
    protected void bindChildView(View v, Context context, Cursor cursor, boolean isLastChild) {
        ChildHolder holder = (ChildHolder) v.getTag();
        String specTitle = AppUtils.getStringColumn(cursor, "name");
        String type = AppUtils.getStringColumn(cursor, "type");
        holder.checkBox.setText(specTitle);
        String specId = AppUtils.getStringColumn(cursor, "location_id");
        String courseId = AppUtils.getStringColumn(cursor, "parent");

        v.setTag(R.id.checkbox_child_course, holder.checkBox);
        v.setTag(R.id.edu_course_ll_child, specId);
        v.setTag(R.string.select_course, courseId);
        v.setTag(R.string.type, type);
        if ("A".equals(type)) {
            holder.checkBox.setChecked(childParentMap.containsKey(specId));
        } else {
            holder.checkBox.setChecked(specializationIds.contains(specId));
        }

        if (holder.checkBox.isChecked()) {
            v.setBackgroundResource(R.color.color_f6);
        } else {
            v.setBackgroundResource(android.R.color.white);
        }
    }

    /**
     * args must not be null, because getBoolean is called on it directly. A child query returns
     * rows of type S or A whose parent is the group's location_id. The group query returns rows of
     * type C for this level, so level 1 binds {"C", "1"}. Any other id and args pair yields null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        isGroupQuery = args.getBoolean("group", true);
        if (!isGroupQuery) {
            int groupId = args.getInt("grp_id");
            String parentId = args.getString("groud_id");
            if (id == groupId) {
                String where = "(type =? or type = ? ) and parent = ?";
                String[] courseQueryParam;
                if (!TextUtils.isEmpty(searchKeyword)) {
                    courseQueryParam = new String[]{"S", "A", parentId, searchKeyword + "%"};
                    where += " and  name LIKE ?";
                } else {
                    courseQueryParam = new String[]{"S", "A", parentId};
                }
                return new CursorLoader(context,
                        RecruiterProviderUris.searchEducation, null, where,
                        courseQueryParam, null);
            }
        } else if (id == GROUP_LOADER_ID) {
            return new CursorLoader(context,
                    RecruiterProviderUris.searchEducation, null, "type = ? and course_type_index = ? ",
                    new String[]{"C", educationLevel + ""}, null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Group and child results are routed by the loader id.
        if (loader.getId() == GROUP_LOADER_ID) {
            changeCursor(cursor);
        } else {
            setChildrenCursor(loader.getId(), cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == GROUP_LOADER_ID) {
            changeCursor(null);
        } else {
            setChildrenCursor(loader.getId(), null);
        }
    }

    /**
     * Routes a click by the clicked view's id. That id must be the child or parent row id, and any
     * other id is ignored.
     */
    private class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.edu_course_ll_child:
                    CheckBox checkBox = (CheckBox) v.getTag(R.id.checkbox_child_course);
                    String childSpecId = v.getTag(R.id.edu_course_ll_child).toString();
                    String parentGroup = v.getTag(R.string.select_course).toString();
                    // The course name comes from courseMap, so it is null for a course that is not
                    // yet in the map.
                    String parentTitle = courseMap.get(parentGroup);
                    String type = v.getTag(R.string.type).toString();
                    String specTitle = checkBox.getText().toString();
                    // An "A" row acts for the whole course. Checking it selects itself plus every
                    // sub-location of the course, and unchecking it deselects them all. Other rows
                    // toggle only themselves, and their state is read from specializationIds
                    // instead of the checkbox.
                    if ("A".equals(type)) {
                        if (!checkBox.isChecked()) {
                            checkBox.setChecked(true);
                            selectSpecialization(childSpecId, specTitle, parentGroup, parentTitle);
                            selectGroupChildren(parentGroup, parentTitle);
                        } else {
                            checkBox.setChecked(false);
                            deselectSpecialization(childSpecId, parentGroup, specTitle);
                            deselectGroupChildren(parentGroup);
                        }
                    } else {
                        if (specializationIds.contains(childSpecId)) {
                            deselectSpecialization(childSpecId, parentGroup, specTitle);
                            checkBox.setChecked(false);
                            v.setBackgroundResource(android.R.color.white);
                        } else {
                            selectSpecialization(childSpecId, specTitle, parentGroup, parentTitle);
                            checkBox.setChecked(true);
                            v.setBackgroundResource(R.color.color_f6);
                        }
                    }

                    // Any specialization change removes the "any" course if it is selected.
                    if (nonSelectableCourseId != null && courseIds.contains(nonSelectableCourseId)) {
                        courseIds.remove(nonSelectableCourseId);
                        courseMap.remove(nonSelectableCourseId);
                        listener.removeCourse(nonSelectableCourseId);
                    }
                    notifyDataSetChanged(false);
                    break;
                case R.id.edu_course_ll_parent:
                    ImageView imageView = (ImageView) v.getTag(R.id.iv_expand_course);
                    TextView textView = (TextView) v.getTag(R.id.edu_course_ll_parent);
                    String parentGroup1 = v.getTag(R.id.tv_parent_course).toString();
                    int specialization = (int) v.getTag(R.string.education);
                    // A flag-1 group click has three cases. Choosing an unselected "any" clears
                    // all selection state, both here and through the listener, and then selects
                    // only "any". Clicking an already selected course, "any" included, deselects
                    // it. Any other click drops "any" and selects the clicked course.
                    if (specialization == 1) {
                        if (textView.getText().toString().equalsIgnoreCase("any") &&
                                !courseIds.contains(parentGroup1)) {
                            courseIds.clear();
                            courseMap.clear();
                            specializationIds.clear();
                            specializationMap.clear();
                            courseSpecializationMap.clear();
                            childParentMap.clear();
                            listener.clearAll();
                            listener.clearSpecializations();

                            if (!courseIds.contains(parentGroup1)) {
                                courseIds.add(parentGroup1);
                            }
                            courseMap.put(parentGroup1, textView.getText().toString());
                            listener.addCourse(parentGroup1, textView.getText().toString());
                        } else if (courseIds.contains(parentGroup1)) {
                            courseIds.remove(parentGroup1);
                            courseMap.remove(parentGroup1);
                            imageView.setImageResource(R.drawable.checkbox_new);
                            v.setBackgroundResource(android.R.color.white);
                            listener.removeCourse(parentGroup1);
                        } else {
                            if (nonSelectableCourseId != null && courseIds.contains(nonSelectableCourseId)) {
                                courseIds.remove(nonSelectableCourseId);
                                courseMap.remove(nonSelectableCourseId);
                                listener.removeCourse(nonSelectableCourseId);
                            }

                            if (!courseIds.contains(parentGroup1)) {
                                courseIds.add(parentGroup1);
                            }
                            courseMap.put(parentGroup1, textView.getText().toString());
                            imageView.setImageResource(R.drawable.checkbox_selected_new);
                            v.setBackgroundResource(R.color.color_f6);
                            listener.addCourse(parentGroup1, textView.getText().toString());
                        }
                        notifyDataSetChanged(false);
                    } else {
                        // An expandable group toggles by the position that bindGroupView stored
                        // under select_course.
                        int groupPos = (int) v.getTag(R.string.select_course);
                        if (!listView.isGroupExpanded(groupPos)) {
                            listView.expandGroup(groupPos);
                        } else {
                            listView.collapseGroup(groupPos);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Each map entry is used with its key as the specialization name and its value as the id, and
     * every id is passed to deselectSpecialization.
     */
    private void deselectGroupChildren(String courseId) {
        SearchRepository repository = new SearchRepository(context);
        Map<String, String> specializations = repository.getSubLocationIds(courseId);
        for (Map.Entry<String, String> specialization : specializations.entrySet()) {
            deselectSpecialization(specialization.getValue(), courseId, specialization.getKey());
        }
    }

    /**
     * Already selected ids are skipped, so a course's count is raised only for specializations
     * newly added.
     */
    private void selectGroupChildren(String courseId, String courseTitle) {
        SearchRepository repository = new SearchRepository(context);
        Map<String, String> specializations = repository.getSubLocationIds(courseId);
        for (Map.Entry<String, String> specialization : specializations.entrySet()) {
            if (!specializationIds.contains(specialization.getValue())) {
                selectSpecialization(specialization.getValue(), specialization.getKey(), courseId, courseTitle);
            }
        }
    }

    /**
     * Acts only when the id is selected. For a name other than "All", it also drops the same
     * course's "All" entry and lowers the course count. If the count was 1, the course itself is
     * removed, so 1 becomes 0 and the course leaves courseIds. The childParentMap entry is always
     * removed, even when the id was not selected.
     */
    private void deselectSpecialization(String specializationId, String courseId, String specialization) {
        if (specializationIds.contains(specializationId)) {
            specializationIds.remove(specializationId);
            specializationMap.remove(specializationId);
            if (!specialization.equals("All")) {
                for (String specId : childParentMap.keySet()) {
                    if (childParentMap.get(specId).equals(courseId)) {
                        if (specializationMap.get(specId) != null && specializationMap.get(specId).equals("All")) {
                            specializationIds.remove(specId);
                            specializationMap.remove(specId);
                            // The break right after removing from childParentMap matters.
                            // Continuing the keySet loop after that removal would throw
                            // ConcurrentModificationException.
                            childParentMap.remove(specId);
                            listener.removeSpecialization(specId, "All");
                            break;
                        }
                    }
                }

                // The count changes only when the course already has an entry. Without one,
                // neither the course nor the count is touched.
                if (courseSpecializationMap.containsKey(courseId)) {
                    int chosenSpecialization = courseSpecializationMap.get(courseId);
                    if (chosenSpecialization == 1) {
                        courseIds.remove(courseId);
                        courseMap.remove(courseId);
                        listener.removeCourse(courseId);
                    }
                    listener.updateCourseSpecializationCount(specializationId);
                    courseSpecializationMap.put(courseId, chosenSpecialization - 1);
                }
            }
            listener.removeSpecialization(specializationId, specialization);
        }
        childParentMap.remove(specializationId);
    }

    /**
     * Does nothing when the id is already selected. A name other than "All" raises the course
     * count, starting at 1 when the course has no entry, and adds the course if it is not yet
     * selected. For example, picking two specializations of a new course gives a count of 2. "All"
     * entries are recorded but never counted.
     */
    private void selectSpecialization(String specializationId, String specialization, String courseId, String courseTitle) {
        if (!specializationIds.contains(specializationId)) {
            specializationIds.add(specializationId);
            specializationMap.put(specializationId, specialization);
            if (!specialization.equals("All")) {
                if (courseSpecializationMap.containsKey(courseId)) {
                    int chosenSpecialization = courseSpecializationMap.get(courseId);
                    courseSpecializationMap.put(courseId, chosenSpecialization + 1);
                } else {
                    courseSpecializationMap.put(courseId, 1);
                }
                if (!courseIds.contains(courseId)) {
                    courseIds.add(courseId);
                    listener.addCourse(courseId, courseTitle);
                }
            }
            listener.addSpecialization(specializationId, specialization);
            childParentMap.put(specializationId, courseId);
        }
    }

    /**
     * A null listener is ignored and the previous listener is kept.
     */
    public void setSelectionListener(SelectionListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Does nothing for a null callback. Only courseIds is copied. The other collections are passed
     * by reference, so later clicks change the delivered object too. For a level outside 0 to 2,
     * the EducationPojo is returned with no Course set.
     */
    public void fillSearchPojo(SearchResultCallback callback) {
        if (callback != null) {
            SearchPojo educationPojo = new SearchPojo();
            educationPojo.educationPojo = new EducationPojo();
            switch (educationLevel) {
                case 0:
                    educationPojo.educationPojo.ug = new Course();
                    educationPojo.educationPojo.ug.courseIds = new ArrayList<>(courseIds);
                    educationPojo.educationPojo.ug.specializationIds = specializationIds;
                    educationPojo.educationPojo.ug.specializationMap = specializationMap;
                    educationPojo.educationPojo.ug.courseMap = courseMap;
                    educationPojo.educationPojo.ug.courseSpecializationMap = courseSpecializationMap;
                    educationPojo.educationPojo.ug.childParentMap = childParentMap;
                    break;
                case 1:
                    educationPojo.educationPojo.pg = new Course();
                    educationPojo.educationPojo.pg.courseIds = new ArrayList<>(courseIds);
                    educationPojo.educationPojo.pg.courseMap = courseMap;
                    educationPojo.educationPojo.pg.specializationIds = specializationIds;
                    educationPojo.educationPojo.pg.specializationMap = specializationMap;
                    educationPojo.educationPojo.pg.courseSpecializationMap = courseSpecializationMap;
                    educationPojo.educationPojo.pg.childParentMap = childParentMap;
                    break;
                case 2:
                    educationPojo.educationPojo.ppg = new Course();
                    educationPojo.educationPojo.ppg.courseIds = new ArrayList<>(courseIds);
                    educationPojo.educationPojo.ppg.courseMap = courseMap;
                    educationPojo.educationPojo.ppg.specializationIds = specializationIds;
                    educationPojo.educationPojo.ppg.specializationMap = specializationMap;
                    educationPojo.educationPojo.ppg.courseSpecializationMap = courseSpecializationMap;
                    educationPojo.educationPojo.ppg.childParentMap = childParentMap;
                    break;
            }
            callback.onSearchResult(educationPojo);
        }
    }

    /**
     * Caches the looked-up child views of a group row, so binding does not search the view tree
     * again.
     */
    private static class GroupHolder {
        ImageView expandIcon;
        TextView titleView;
        TextView countView;
    }

    private static class ChildHolder {
        CheckBox checkBox;
    }
}
