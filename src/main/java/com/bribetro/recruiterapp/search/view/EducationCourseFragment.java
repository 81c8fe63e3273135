/*
 * Lets the user pick courses and specializations for one education level from an expandable tree,
 * with a second tab listing what is already picked, and hands the result back as a SearchPojo. The
 * starting selection arrives in fragment arguments and is copied into lists and maps. Those
 * collections are then kept up to date by the tree adapter's selection callbacks and the
 * selected-list adapter's removal callbacks. The header's "Selected(n)" figure is computed as
 * courseMap size plus specializationMap size, and switching tabs rebuilds the adapter being shown
 * from the current collections. On back or the select button the tree adapter fills a SearchPojo,
 * which a forwarder passes to the listener set through setCallback.
 */
package com.bribetro.recruiterapp.search.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.search.adapter.CourseCursorAdapter;
import com.bribetro.recruiterapp.search.adapter.SelectedCourseAdapter;
import com.bribetro.recruiterapp.search.vo.SearchPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class EducationCourseFragment extends BaseFragment {

    private View allTabLine;
    private View selectedTabLine;
    private LinearLayout selectedContainer;
    private TextView allCountLabel;
    private TextView selectedCountLabel;
    private SelectedCourseAdapter selectedCourseAdapter;
    private RecyclerView courseRecycler;
    /**
     * Names of courses touched in the tree; a course can sit here without a courseMap entry when
     * it was added with an empty child name, so this list's size is not the selected count.
     */
    private ArrayList<String> courseIds;
    private ArrayList<String> specializationIds;
    /**
     * Course name to chosen child course; its size plus specializationMap's size gives the count
     * shown in the selected tab.
     */
    private HashMap<String,String> courseMap;
    private HashMap<String,String> specializationMap;
    /**
     * Specialization to preset, including presets equal to "All", which specializationMap leaves
     * out; onCourseRemoved reads it to find the "All" entries.
     */
    private HashMap<String, String> specializationNameMap;
    /**
     * Per-course count, read and lowered (never below zero) when a course is removed from the
     * selected list.
     */
    private HashMap<String,Integer> specializationCourseCount;
    /**
     * Keyed by specialization with its parent course as the value, as the lookup in
     * onCourseRemoved shows.
     */
    private HashMap<String,String> childParentMap;
    /**
     * updateTitle maps 0, 1 and 2 to the UG, PG and PPG labels; any other value keeps the generic
     * education title.
     */
    private int courseType;
    private ExpandableListView expandableCourseList;
    private CourseCursorAdapter courseTreeAdapter;
    private SearchResultCallback searchPojoListener;
    /**
     * Every specialization picked, including "All" presets, unlike specializationIds, which only
     * receives non-"All" ones through addSpecialization.
     */
    private ArrayList<String> selectedSpecializationIds;
    private ActionBar actionBar;


    @Override
    public String getScreenName() {
        return "CourseScreen";
    }

    /**
     * Builds a new tree adapter from the current collections and installs it; it runs whenever the
     * tree must reflect edits made in the selected list. The listener attached below keeps the
     * collections and the tab header in step with taps in the tree.
     */
    private void setupTreeAdapter() {
        courseTreeAdapter = new CourseCursorAdapter(null, this,  expandableCourseList, courseIds, courseMap, courseType, specializationIds, specializationMap, specializationCourseCount, childParentMap);
        courseTreeAdapter.setSelectionListener(new CourseCursorAdapter.SelectionListener() {
            @Override
            public void removeCourse(String courseName) {
                courseIds.remove(courseName);
                int selectedCourseCount;
                // Both branches compute the same sum; only a course with a child entry changes it.
                // Example: courseMap with 2 entries and specializationMap with 1, removing a
                // mapped course gives 1 + 1 = 2.
                if(courseMap.containsKey(courseName)){
                    courseMap.remove(courseName);
                    selectedCourseCount = courseMap.size()+specializationMap.size();
                }else
                    selectedCourseCount = courseMap.size()+specializationMap.size();

                selectedCountLabel.setText("Selected("+selectedCourseCount +")" );
                // With nothing selected the count label is hidden and the all-courses container
                // widens to fill the row.
                if(selectedCourseCount == 0){
                    selectedCountLabel.setVisibility(View.GONE);
                    selectedContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    allTabLine.setVisibility(View.GONE);
                }else {
                    selectedCountLabel.setVisibility(View.VISIBLE);
                    selectedContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }

            @Override
            public void addCourse(String courseName, String selectedChildCourseName) {
                if(!courseIds.contains(courseName)){
                    courseIds.add(courseName);

                }
                int selectedCourseCount;
                // An empty child name only records the course in courseIds, so the count stays the
                // same: addCourse("X", "") leaves 3 at 3, while addCourse("X", "Y") makes it 4 if
                // X had no entry yet.
                if(!TextUtils.isEmpty(selectedChildCourseName)){
                    courseMap.put(courseName, selectedChildCourseName);
                    selectedCourseCount = courseMap.size()+specializationMap.size();
                }else
                    selectedCourseCount = courseMap.size()+specializationMap.size();
                selectedCountLabel.setText("Selected (" + selectedCourseCount + ")");
                selectedContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                allTabLine.setVisibility(View.VISIBLE);
                if(selectedCountLabel.getVisibility() == View.GONE)
                    selectedCountLabel.setVisibility(View.VISIBLE);
            }

            @Override
            public void addSpecialization(String specializationName, String presetSpecialization) {
                selectedSpecializationIds.add(specializationName);
                specializationNameMap.put(specializationName,presetSpecialization);

                // An "All" preset is remembered for onCourseRemoved but is not counted and leaves
                // the header untouched.
                if(!presetSpecialization.equals("All")){
                    specializationIds.add(specializationName);
                    specializationMap.put(specializationName, presetSpecialization);
                    int selectedCourseCount = courseMap.size()+specializationMap.size();
                    selectedCountLabel.setText("Selected(" + selectedCourseCount + ")");
                    selectedContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    allTabLine.setVisibility(View.VISIBLE);
                    if(selectedCountLabel.getVisibility() == View.GONE)
                        selectedCountLabel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void clearAll() {
                // Only courses are cleared; the count falls to specializationMap's size, and the
                // header keeps its non-empty layout even when that size is zero.
                courseIds.clear();
                courseMap.clear();
                int selectedCourseCount =courseMap.size()+specializationMap.size();
                selectedCountLabel.setText("Selected(" + selectedCourseCount + ")");
                allTabLine.setVisibility(View.VISIBLE);
                selectedContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            @Override
            public void clearSpecializations() {
                selectedSpecializationIds.clear();
                specializationIds.clear();
                specializationMap.clear();
                specializationNameMap.clear();
                int selectedCourseCount = courseMap.size()+specializationMap.size();
                selectedCountLabel.setText("Selected(" + selectedCourseCount + ")");
                selectedContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                allTabLine.setVisibility(View.VISIBLE);


            }

            @Override
            public void removeSpecialization(String specializationName, String presetSpecialization) {
                selectedSpecializationIds.remove(specializationName);
                specializationNameMap.remove(specializationName);
                // Only non-"All" specializations are counted, so the header is recomputed just for
                // those.
                if(specializationIds.contains(specializationName)){
                    specializationIds.remove(specializationName);
                    specializationMap.remove(specializationName);
                    int selectedCourseCount = courseMap.size()+specializationMap.size();
                    selectedCountLabel.setText("Selected(" + selectedCourseCount + ")");

                    if(selectedCourseCount == 0){
                        selectedCountLabel.setVisibility(View.GONE);
                        selectedContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        allTabLine.setVisibility(View.GONE);
                    }else {
                        selectedCountLabel.setVisibility(View.VISIBLE);
                        selectedContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }

            }

            @Override
            public void updateCourseSpecializationCount(String removedCourse) {
                childParentMap.remove(removedCourse);
            }
        });
        expandableCourseList.setAdapter(courseTreeAdapter);
    }

    @Override
    public boolean onBackPressed() {
        // Pushes the tree's selection to the outer listener through the forwarder, which needs
        // setCallback to have supplied a listener first; unlike the select button, this path does
        // not pop the back stack here, and true is returned in every case.
        CourseCallbackForwarder callback = new CourseCallbackForwarder();
        courseTreeAdapter.fillSearchPojo(callback);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.education_course, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the activity toolbar that onViewCreated hid.
        getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow routes to the activity's back handling; true is returned for any
                // item.
                getActivity().onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the activity toolbar and installs the layout's own toolbar as the support action
        // bar; actionBar must be set before initViews, because updateTitle writes through it.
        getActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);
        Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getString(R.string.education));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        setHasOptionsMenu(true);
        PerfLogger.log("Select Course Form Visible", true);

        initViews(view);
    }

    private void initViews(View view){

        // Every collection is read only from the arguments, so without them they stay null and the
        // later steps that use them fail. Copying into new collections lets edits here leave the
        // bundle's own lists and maps as they were.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            courseType = bundle.getInt("COURSE");
            courseIds = new ArrayList<>(bundle.getStringArrayList("COURSE ID"));
            courseMap = new HashMap<>((HashMap) bundle.getSerializable("COURSE MAP"));
            specializationIds = new ArrayList<>(bundle.getStringArrayList("SPECIALIZATION ID"));
            selectedSpecializationIds = new ArrayList<>();
            selectedSpecializationIds.addAll(specializationIds);
            specializationMap = new HashMap<>((HashMap) bundle.getSerializable("SPECIALIZATION MAP"));
            // Starts equal to specializationMap; addSpecialization later adds "All" presets only
            // here.
            specializationNameMap = new HashMap<>(specializationMap);
            specializationCourseCount = new HashMap<>((HashMap)bundle.getSerializable("SPECIALIZATION COURSE MAP"));
            childParentMap = new HashMap<>((HashMap)bundle.getSerializable("CHILD PARENT MAP"));
        }

        Button selectedButton = (Button)view.findViewById(R.id.button_select_edu_course);

        selectedCountLabel = (TextView)view.findViewById(R.id.tv_selected_course);
        allCountLabel = (TextView)view.findViewById(R.id.tv_all_course);
        LinearLayout selectedContainer  = (LinearLayout)view.findViewById(R.id.ll_selected_course);
        // The selectedContainer field refers to the ll_all_course view, and that is the container
        // the count callbacks resize.
        this.selectedContainer = (LinearLayout)view.findViewById(R.id.ll_all_course);
        allTabLine = view.findViewById(R.id.tab_line_all);
        selectedTabLine = view.findViewById(R.id.tab_line_selected);
        CourseButtonClickListener clickListener = new CourseButtonClickListener();
        selectedCountLabel.setOnClickListener(clickListener);
        allCountLabel.setOnClickListener(clickListener);
        // updateTitle reads selectedCountLabel and the copied maps, so it runs after both are set.
        updateTitle(view ,courseType);
        courseRecycler = (RecyclerView)view.findViewById(R.id.recyclerView_course);
        expandableCourseList = (ExpandableListView) view.findViewById(R.id.expanded_education_course);
        // Opens on the expandable tree; courseRecycler and expandableCourseList must be found
        // before this call.
        showSelectedView();
        selectedButton.setOnClickListener(clickListener);
    }

    /**
     * Switches to the flat list of chosen courses: highlights the selected-count tab and builds a
     * new SelectedCourseAdapter from the current collections each time.
     */
    private void showAllView(){
        allCountLabel.setTextColor(ContextCompat.getColor(getActivity() , R.color.text_light_grey));
        selectedCountLabel.setTextColor(Color.WHITE);
        selectedTabLine.setVisibility(View.VISIBLE);
        allTabLine.setVisibility(View.INVISIBLE);
        selectedContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        courseRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        selectedCourseAdapter = new SelectedCourseAdapter(getActivity(), courseIds, courseMap, specializationIds, specializationMap, childParentMap);
        // Must follow the adapter's creation, since the listener is attached to the new
        // selectedCourseAdapter.
        setupSelectedListener();
        courseRecycler.setAdapter(selectedCourseAdapter);
        courseRecycler.setVisibility(View.VISIBLE);
        expandableCourseList.setVisibility(View.GONE);

    }

    /**
     * Switches back to the expandable tree and rebuilds its adapter, so removals made in the flat
     * list show up in the tree; with a zero count the selected tab is hidden and the container
     * fills the row.
     */
    private void showSelectedView(){
        allCountLabel.setTextColor(Color.WHITE);
        selectedCountLabel.setTextColor(ContextCompat.getColor(getActivity() , R.color.text_light_grey));
        selectedTabLine.setVisibility(View.INVISIBLE);
        if(courseMap.size()+specializationMap.size() == 0){
            selectedContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            selectedCountLabel.setVisibility(View.GONE);
        }else {
            selectedContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            selectedCountLabel.setVisibility(View.VISIBLE);
            allTabLine.setVisibility(View.VISIBLE);
        }
        setupTreeAdapter();
        courseRecycler.setVisibility(View.GONE);
        expandableCourseList.setVisibility(View.VISIBLE);

    }

    private void setupSelectedListener(){
        selectedCourseAdapter.setListener(new SelectedCourseAdapter.OnCourseSelectionListener() {
            @Override
            public void onCoursesCountChanged(int numberOfCourseSelected) {
                selectedCountLabel.setText("Selected(" + numberOfCourseSelected + ")");
                // A count of zero leaves nothing to list, so the view returns to the tree;
                // otherwise only the tree adapter is rebuilt while the flat list stays on screen.
                if(numberOfCourseSelected == 0){
                    showSelectedView();
                }else{
                    setupTreeAdapter();
                }

            }

            @Override
            public void onCourseRemoved(String deselectedCourse) {
                // Unboxing requires deselectedCourse to have an entry in
                // specializationCourseCount. The count is lowered by one but not below zero, so 2
                // becomes 1 and 0 stays 0.
                int numberOfSpecialisation = specializationCourseCount.get(deselectedCourse);
                if(numberOfSpecialisation>0){
                    specializationCourseCount.put(deselectedCourse,numberOfSpecialisation-1);
                }
                // Removes at most one child of the deselected course whose preset is "All". The
                // break right after remove ends the keySet iteration, which would otherwise throw
                // ConcurrentModificationException on its next step.
                for(String key:childParentMap.keySet()){
                    if(childParentMap.get(key).equals(deselectedCourse)){
                        if(specializationNameMap.get(key)!=null && specializationNameMap.get(key).equals("All")){
                            childParentMap.remove(key);
                            break;
                        }

                    }
                }
            }
        });
    }

    private void updateTitle(View view ,int courseType){
        // Looks up the same view that the allCountLabel field holds.
        TextView allCountLabel = (TextView)view.findViewById(R.id.tv_all_course);
        int numberOfCourseSelected;
        // Each case shows the same count, courseMap size plus specializationMap size; any other
        // courseType changes neither the title nor the labels.
        switch (courseType){
            case 0:
                actionBar.setTitle("UG Course");
                numberOfCourseSelected = (courseMap.size() +specializationMap.size());
                allCountLabel.setText("All UG Courses");
                selectedCountLabel.setText("Selected("+numberOfCourseSelected+")");
                break;
            case 1:
                actionBar.setTitle("PG Course");
                numberOfCourseSelected = (courseMap.size() +specializationMap.size());
                allCountLabel.setText("All PG Courses");
                selectedCountLabel.setText("Selected("+numberOfCourseSelected+")");
                break;
            case 2:
                actionBar.setTitle("PPG Course");
                numberOfCourseSelected = (courseMap.size() +specializationMap.size());
                allCountLabel.setText("All PPG Courses");
                selectedCountLabel.setText("Selected("+numberOfCourseSelected+")");
                break;
        }
    }

    /**
     * A null argument is ignored, so an earlier listener stays in place.
     */
    public void setCallback(SearchResultCallback searchPojoListener) {
        if (searchPojoListener != null) {
            this.searchPojoListener = searchPojoListener;
        }
    }

    private class CourseButtonClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Submits the tree's selection, then closes this screen by popping the back stack.
                case R.id.button_select_edu_course:
                    CourseCallbackForwarder callback = new CourseCallbackForwarder();
                    courseTreeAdapter.fillSearchPojo(callback);
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
                // tv_all_course opens the tree through showSelectedView, and tv_selected_course
                // opens the chosen-course list through showAllView.
                case R.id.tv_all_course:
                    showSelectedView();
                    break;
                case R.id.tv_selected_course:
                    showAllView();
                    break;
            }
        }
    }
    /**
     * Relays the SearchPojo built by the tree adapter to the listener from setCallback.
     */
    private class CourseCallbackForwarder implements SearchResultCallback {

        @Override
        public void onSearchResult(SearchPojo searchPojo) {
            searchPojoListener.onSearchResult(searchPojo);
        }
    }
}
