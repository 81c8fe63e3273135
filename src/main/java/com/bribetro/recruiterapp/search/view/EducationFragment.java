/*
 * Edits the education part of a candidate search across three levels, UG, PG and PPG, each with
 * its own course and specialization selections, colleges and graduation year range. State arrives
 * once from the fragment arguments in restoreState. The user then switches level tabs, and each
 * sub-screen (course list, college list, year dialog) opens with the current level's data. Each
 * sub-screen answers through a SearchResultForwarder, which uses itemSelectionType to decide which
 * per-level fields to overwrite. The tab index and itemSelectionType must not change between
 * opening a sub-screen and its answer, because the answer is written to whatever level is selected
 * at that moment. Save or back packs all three levels plus the two AND/OR relations into a new
 * SearchPojo and hands it to resultListener.
 */
package com.bribetro.recruiterapp.search.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.helper.PerfLogger;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.search.vo.Course;
import com.bribetro.recruiterapp.search.vo.EducationPojo;
import com.bribetro.recruiterapp.search.vo.SearchPojo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps one parallel set of fields per level, and the tab-dependent methods branch on
 * selectedTabIndex to pick the set, so adding a level means adding a field set and a branch in
 * each of them.
 */
public class EducationFragment extends BaseFragment {
    /**
     * Bundle keys for the year picker's preselected indices. The same two keys are used whatever
     * level is open, and the level travels separately under KEY_COURSE.
     */
    private static final String MAXIMUM_YEAR = "MAXIMUM_YEAR";
    private static final String MINIMUM_YEAR = "MINIMUM_YEAR";
    private static final String COLLEGE = "COLLEGE";
    /**
     * RECENT_COLLEGE carries the college history from the repository and COLLEGE the open level's
     * current selection; both go into the college screen's arguments.
     */
    private static final String RECENT_COLLEGE = "RECENT COLLEGE";
    /**
     * Despite its name, this key carries the selected tab index (0, 1 or 2), not a course, into
     * every sub-screen's arguments.
     */
    private static final String KEY_COURSE = "COURSE";

    /**
     * Tab indices, also passed to the repository and to sub-screens to identify the level, so
     * changing these values changes what those receivers are told.
     */
    private static final int UG = 0;
    private static final int PG = 1;
    private static final int PPG = 2;
    /**
     * Which sub-screen was opened last. These share the values 0 to 2 with the tab constants but
     * are only ever compared against itemSelectionType.
     */
    private static final int YEARS_SELECTION = 2;
    private static final int COLLEGE_SELECTION = 1;
    private static final int COURSE_SELECTION = 0;

    /**
     * Positions in the year picker, kept beside the year strings so the picker can reopen at the
     * previous choice; they become 0 when the arguments lack them.
     */
    private int minUgYearsIndex;
    private int maxUgYearsIndex;

    private int minPgYearsIndex;
    private int maxPgYearsIndex;

    private int minPpgYearsIndex;
    private int maxPpgYearsIndex;
    /**
     * A new fragment starts on UG. Because this is a field and not saved state, a view recreated
     * on the same instance reopens the last tab.
     */
    private int selectedTabIndex = 0;
    /**
     * Set just before a sub-screen is opened and read by SearchResultForwarder when that screen
     * answers.
     */
    private int itemSelectionType = COURSE_SELECTION;

    /**
     * Shows "min - max" for the open tab and is hidden when that tab has no complete range.
     */
    private TextView selectedYearsView;
    /**
     * Tab header views, despite the names. updateTabCounts rewrites their text and the select*Tab
     * methods recolor them.
     */
    private TextView ugCount;
    private TextView pgCount;
    private TextView ppgCount;
    /**
     * Course and college rows are single views shared by all three tabs, so their labels must be
     * recomputed on every tab switch.
     */
    private TextView courseCount;
    private TextView collegeCount;

    private String minUgYear;
    private String maxUgYear;

    private String minPgYear;
    private String maxPgYear;

    private String minPpgYear;
    private String maxPpgYear;
    private View ugUnderline;
    private View pgUnderline;
    private View ppgUnderline;

    /**
     * Receives the finished SearchPojo. It must be set before save or back is reached, because
     * submitEducation calls it directly.
     */
    private SearchResultCallback resultListener;

    /**
     * Per-level selections from the course screen. A level's six course containers are replaced
     * together in onCoursesSelected and sent together to the course screen and in submitEducation.
     */
    private ArrayList<String> courseIdsUg;
    private ArrayList<String> specializationIdsUg;

    private ArrayList<String> courseIdsPg;
    private ArrayList<String> specializationIdsPg;
    private ArrayList<String> courseIdsPpg;
    private ArrayList<String> specializationIdsPpg;

    /**
     * College names per level; the UG list is the one without a level prefix. Counted by size,
     * with null counted as 0.
     */
    private ArrayList<String> colleges;
    private ArrayList<String> pgColleges;
    private ArrayList<String> ppgColleges;

    /**
     * The course and specialization maps, not the id lists, are what the count*Courses methods
     * size to produce the label counts.
     */
    private HashMap<String, String> marketingCourseUgMap;
    private HashMap<String, String> marketingSpecializationUgMap;
    private HashMap<String, String> childParentUgMap;
    private HashMap<String, String> marketingCoursePgMap;
    private HashMap<String, String> marketingSpecializationPgMap;
    private HashMap<String, String> childParentPgMap;
    private HashMap<String, String> marketingCoursePpgMap;
    private HashMap<String, String> marketingSpecializationPpgMap;
    private HashMap<String, String> childParentPpgMap;

    private HashMap<String, Integer> courseSpecializationIdsUgMap;
    private HashMap<String, Integer> courseSpecializationIdsPgMap;
    private HashMap<String, Integer> courseSpecializationIdsPpgMap;

    /**
     * Becomes "AND" or "OR" once a checkbox is toggled. It stays null if neither the arguments nor
     * the user set it, and bindViews treats null as unchecked.
     */
    private String ugSearchRelation;
    private String pgPpgSearchRelation;
    /**
     * linkColor tints the row icons; textColor marks unselected tabs, while the selected tab is
     * white.
     */
    private int linkColor;
    private int textColor;
    /**
     * Checkboxes despite the field names. Each is visible only when both of its neighbouring
     * levels have at least one choice.
     */
    private CheckBox ugPgAndTextView;
    private CheckBox pgPpgAndTextView;
    /**
     * Kept so that onDestroyView can cancel a history load still in flight.
     */
    private CollegeLoadTask collegeLoadTask;

    /**
     * Shared by both relation checkboxes and told apart by view id. Checked means AND, unchecked
     * means OR.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton
            .OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            switch (compoundButton.getId()) {
                case R.id.cb_ug_and_pg:
                    ugSearchRelation = (b ? "AND" : "OR");
                    break;
                case R.id.cb_pg_and_ppg:
                    pgPpgSearchRelation = (b ? "AND" : "OR");
                    break;
            }
        }
    };

    /**
     * Every back press submits the current selection and reports the press as handled by returning
     * true.
     */
    @Override
    public boolean onBackPressed() {
        submitEducation();
        return true;
    }

    @Override
    public String getScreenName() {
        return "EducationScreen";
    }

    /**
     * Saved selections come only from the fragment arguments, not from savedInstanceState. Without
     * arguments every container stays null, and the count methods then report 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            restoreState(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_education, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Hides the activity's own toolbar and installs the one from this layout as the action bar;
     * onDestroyView shows the activity's toolbar again.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.setSupportActionBar(toolbar);
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        actionBar.setTitle((getString(R.string.education)));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        this.setHasOptionsMenu(true);
        PerfLogger.log("Select Education Form Visible", true);
        // Colors are read before bindViews, because it tints the icons with linkColor and, through
        // the select*Tab call, recolors the tabs with textColor.
        linkColor = ContextCompat.getColor(getActivity(), R.color.keyword_text_color);
        textColor = ContextCompat.getColor(getActivity(), R.color.text_light_grey);
        bindViews(view);
        // Runs after bindViews so that the header views and relation boxes exist when the totals
        // are written.
        updateTabCounts();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(false) lets a running history query finish, but AsyncTask then skips
        // onPostExecute, so the college screen is not opened for a view that no longer exists.
        if (collegeLoadTask != null) {
            collegeLoadTask.cancel(false);
            collegeLoadTask = null;
        }
        getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean retValue;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(menuItem);
                break;
        }

        return retValue;
    }

    /**
     * A null listener is ignored, so any earlier listener is kept.
     */
    public void setResultListener(SearchResultCallback resultListener) {
        if (resultListener != null) {
            this.resultListener = resultListener;
        }
    }

    /**
     * Points the shared course, college and year views at UG's state. The year line is hidden
     * first and shown only if both ends of the range exist, then the college and course labels are
     * recomputed for UG. selectPgTab and selectPpgTab differ only in which fields they read.
     */
    private void selectUgTab() {
        selectedTabIndex = UG;
        selectedYearsView.setVisibility(View.GONE);
        ugCount.setTextColor(Color.WHITE);
        pgCount.setTextColor(textColor);
        ppgCount.setTextColor(textColor);
        ugUnderline.setVisibility(View.VISIBLE);
        pgUnderline.setVisibility(View.INVISIBLE);
        ppgUnderline.setVisibility(View.INVISIBLE);

        // Both ends must be non-null; for example, a set minimum with a null maximum leaves the
        // line hidden.
        if (!(minUgYear == null || maxUgYear == null)) {
            String yearRange = minUgYear + " - " + maxUgYear;
            selectedYearsView.setText(yearRange);
            selectedYearsView.setVisibility(View.VISIBLE);
        }

        updateCollegeLabelUg();
        updateCourseLabelUg();
    }

    private void selectPgTab() {
        selectedTabIndex = PG;
        selectedYearsView.setVisibility(View.GONE);
        ugCount.setTextColor(textColor);
        pgCount.setTextColor(Color.WHITE);
        ppgCount.setTextColor(textColor);
        ugUnderline.setVisibility(View.INVISIBLE);
        pgUnderline.setVisibility(View.VISIBLE);
        ppgUnderline.setVisibility(View.INVISIBLE);
        if (!(minPgYear == null || maxPgYear == null)) {
            String yearRange = minPgYear + " - " + maxPgYear;
            selectedYearsView.setText(yearRange);
            selectedYearsView.setVisibility(View.VISIBLE);
        }

        updateCollegeLabelPg();
        updateCourseLabelPg();
    }

    private void selectPpgTab() {
        selectedTabIndex = PPG;
        selectedYearsView.setVisibility(View.GONE);
        ugCount.setTextColor(textColor);
        pgCount.setTextColor(textColor);
        ppgCount.setTextColor(Color.WHITE);
        ugUnderline.setVisibility(View.INVISIBLE);
        pgUnderline.setVisibility(View.INVISIBLE);
        ppgUnderline.setVisibility(View.VISIBLE);

        if (!(minPpgYear == null || maxPpgYear == null)) {
            String yearRange = minPpgYear + " - " + maxPpgYear;
            selectedYearsView.setText(yearRange);
            selectedYearsView.setVisibility(View.VISIBLE);
        }

        updateCollegeLabelPpg();
        updateCourseLabelPpg();
    }

    /**
     * Builds a new SearchPojo from all three levels, not just the open tab, so tabs that were
     * never opened still send their restored values.
     */
    private void submitEducation() {

        SearchPojo searchPojo = new SearchPojo();
        // Makes sure ug, pg and ppg exist so the assignments below can dereference them.
        ensureEducationPojo(searchPojo);

        // Updated for UG
        searchPojo.educationPojo.ug.courseIds = new ArrayList<>(courseIdsUg);
        // Lists and maps are copied with copy constructors, so edits made in this fragment
        // afterwards don't alter the submitted object.
        searchPojo.educationPojo.ug.courseMap = new HashMap<>(marketingCourseUgMap);
        searchPojo.educationPojo.ug.specializationIds = new ArrayList<>(specializationIdsUg);
        searchPojo.educationPojo.ug.specializationMap = new HashMap<>(marketingSpecializationUgMap);
        searchPojo.educationPojo.ug.courseSpecializationMap = new HashMap<>(courseSpecializationIdsUgMap);
        searchPojo.educationPojo.ug.childParentMap = new HashMap<>(childParentUgMap);
        // The college list is assigned rather than copied, so the submitted object shares it with
        // this fragment until onCollegesSelected replaces the field.
        searchPojo.educationPojo.ug.collegeNames = colleges;
        searchPojo.educationPojo.ug.fromYear = minUgYear;
        searchPojo.educationPojo.ug.toYear = maxUgYear;
        searchPojo.educationPojo.ug.minYearsIndex = minUgYearsIndex;
        searchPojo.educationPojo.ug.maxYearsIndex = maxUgYearsIndex;

        // Updated for PG
        searchPojo.educationPojo.pg.courseIds = new ArrayList<>(courseIdsPg);
        searchPojo.educationPojo.pg.courseMap = new HashMap<>(marketingCoursePgMap);
        searchPojo.educationPojo.pg.specializationIds = new ArrayList<>(specializationIdsPg);
        searchPojo.educationPojo.pg.specializationMap = new HashMap<>(marketingSpecializationPgMap);
        searchPojo.educationPojo.pg.courseSpecializationMap = new HashMap<>(courseSpecializationIdsPgMap);
        searchPojo.educationPojo.pg.childParentMap = new HashMap<>(childParentPgMap);
        searchPojo.educationPojo.pg.collegeNames = pgColleges;
        searchPojo.educationPojo.pg.fromYear = minPgYear;
        searchPojo.educationPojo.pg.toYear = maxPgYear;
        searchPojo.educationPojo.pg.minYearsIndex = minPgYearsIndex;
        searchPojo.educationPojo.pg.maxYearsIndex = maxPgYearsIndex;

        // Updated for PPG
        searchPojo.educationPojo.ppg.courseIds = new ArrayList<>(courseIdsPpg);
        searchPojo.educationPojo.ppg.courseMap = new HashMap<>(marketingCoursePpgMap);
        searchPojo.educationPojo.ppg.specializationIds = new ArrayList<>(specializationIdsPpg);
        searchPojo.educationPojo.ppg.specializationMap = new HashMap<>(marketingSpecializationPpgMap);
        searchPojo.educationPojo.ppg.courseSpecializationMap = new HashMap<>(courseSpecializationIdsPpgMap);
        searchPojo.educationPojo.ppg.childParentMap = new HashMap<>(childParentPpgMap);
        searchPojo.educationPojo.ppg.collegeNames = ppgColleges;
        searchPojo.educationPojo.ppg.fromYear = minPpgYear;
        searchPojo.educationPojo.ppg.toYear = maxPpgYear;
        searchPojo.educationPojo.ppg.minYearsIndex = minPpgYearsIndex;
        searchPojo.educationPojo.ppg.maxYearsIndex = maxPpgYearsIndex;
        // The relations are null unless they were restored or toggled.
        searchPojo.educationPojo.ugPgSearchRelation = ugSearchRelation;
        searchPojo.educationPojo.pgPpgSearchRelation = pgPpgSearchRelation;
        // Runs synchronously, so for the save button the result is delivered before popBackstack
        // runs.
        resultListener.onSearchResult(searchPojo);
    }

    /**
     * Writes into the shared college row, so it is only meaningful while PG is the open tab. For
     * example, 3 PG colleges show the college string followed by " (3)", and 0 shows the string
     * alone.
     */
    private void updateCollegeLabelPg() {
        int count = countPgColleges();

        if (count > 0) {
            collegeCount.setText(getString(R.string.college) + " (" + count + ")");
        } else {
            collegeCount.setText(getString(R.string.college));
        }
    }

    /**
     * The count is the course map size plus the specialization map size; 2 courses and 1
     * specialization show " (3)" after the course string.
     */
    private void updateCourseLabelPg() {
        int count = countPgCourses();

        if (count > 0) {
            courseCount.setText(getString(R.string.course) + " (" + count + ")");
        } else {
            courseCount.setText(getString(R.string.course));
        }
    }

    /**
     * UG counterpart of updateCollegeLabelPg, reading the unprefixed colleges list.
     */
    private void updateCollegeLabelUg() {
        int count = countUgColleges();

        if (count > 0) {
            collegeCount.setText(getString(R.string.college) + " (" + count + ")");
        } else {
            collegeCount.setText(getString(R.string.college));
        }
    }

    private void updateCourseLabelUg() {
        int count = countUgCourses();

        if (count > 0) {
            courseCount.setText(getString(R.string.course) + " (" + count + ")");
        } else {
            courseCount.setText(getString(R.string.course));
        }
    }

    /**
     * PPG counterpart; like the others, it overwrites whatever the shared row showed for the
     * previous tab.
     */
    private void updateCollegeLabelPpg() {
        int count = countPpgColleges();

        if (count > 0) {
            collegeCount.setText(getString(R.string.college) + " (" + count + ")");
        } else {
            collegeCount.setText(getString(R.string.college));
        }
    }

    private void updateCourseLabelPpg() {
        int count = countPpgCourses();

        if (count > 0) {
            courseCount.setText(getString(R.string.course) + " (" + count + ")");
        } else {
            courseCount.setText(getString(R.string.course));
        }
    }

    /**
     * Recomputes each level's header total as course entries plus colleges plus one for a year
     * range. It also shows or hides the two relation boxes and rewrites the three tab headers. It
     * runs after every click and after a year choice.
     */
    private void updateTabCounts() {
        View rootView = getView();

        // Within this method these ints shadow the TextView fields of the same names.
        int ugCount = countUgCourses() + countUgColleges();
        int pgCount = countPgCourses() + countPgColleges();
        int ppgCount = countPpgCourses() + countPpgColleges();

        // A year range adds one to the total and is detected by the minimum year alone. For
        // example, 2 course entries, 3 colleges and a year range make the UG header end in " (6)".
        if (!TextUtils.isEmpty(minUgYear)) {
            ugCount++;
        }
        if (!TextUtils.isEmpty(minPgYear)) {
            pgCount++;
        }
        if (!TextUtils.isEmpty(minPpgYear)) {
            ppgCount++;
        }

        // A relation only matters when both of its levels have a choice, so the box is hidden
        // otherwise. Its checked state and relation string are kept while it is hidden.
        ugPgAndTextView.setVisibility(ugCount > 0 && pgCount > 0 ? View.VISIBLE : View.GONE);
        pgPpgAndTextView.setVisibility(pgCount > 0 && ppgCount > 0 ? View.VISIBLE : View.GONE);

        // getView() is null before onCreateView returns and after the view is destroyed; the
        // header text is then left unchanged.
        if (rootView != null) {
            TextView ugCountView = rootView.findViewById(R.id.tv_edu_ug);
            TextView pgCountView = rootView.findViewById(R.id.tv_edu_pg);
            TextView ppgCountView = rootView.findViewById(R.id.tv_edu_ppg);

            if (ugCount > 0) {
                ugCountView.setText((getText(R.string.course_ug) + " (" + ugCount + ")"));
            } else {
                ugCountView.setText(getText(R.string.course_ug));
            }

            if (pgCount > 0) {
                pgCountView.setText((getText(R.string.course_pg) + " (" + pgCount + ")"));
            } else {
                pgCountView.setText(getText(R.string.course_pg));
            }

            if (ppgCount > 0) {
                ppgCountView.setText((getText(R.string.course_ppg) + " (" + ppgCount + ")"));
            } else {
                ppgCountView.setText(getText(R.string.course_ppg));
            }
        }
    }

    /**
     * The course screen gets the open level's six containers under keys without a level suffix,
     * with the level under KEY_COURSE. These are the live fields, not copies; onCoursesSelected
     * later replaces them with copies of the answer.
     */
    private void openCourseSelection() {
        itemSelectionType = COURSE_SELECTION;

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COURSE, selectedTabIndex);

        if (selectedTabIndex == UG) {
            bundle.putStringArrayList("COURSE ID", courseIdsUg);
            bundle.putStringArrayList("SPECIALIZATION ID", specializationIdsUg);
            bundle.putSerializable("COURSE MAP", marketingCourseUgMap);
            bundle.putSerializable("SPECIALIZATION MAP", marketingSpecializationUgMap);
            bundle.putSerializable("SPECIALIZATION COURSE MAP", courseSpecializationIdsUgMap);
            bundle.putSerializable("CHILD PARENT MAP", childParentUgMap);
        } else if (selectedTabIndex == PG) {
            bundle.putStringArrayList("COURSE ID", courseIdsPg);
            bundle.putStringArrayList("SPECIALIZATION ID", specializationIdsPg);
            bundle.putSerializable("COURSE MAP", marketingCoursePgMap);
            bundle.putSerializable("SPECIALIZATION MAP", marketingSpecializationPgMap);
            bundle.putSerializable("SPECIALIZATION COURSE MAP", courseSpecializationIdsPgMap);
            bundle.putSerializable("CHILD PARENT MAP", childParentPgMap);
        } else if (selectedTabIndex == PPG) {
            bundle.putStringArrayList("COURSE ID", courseIdsPpg);
            bundle.putStringArrayList("SPECIALIZATION ID", specializationIdsPpg);
            bundle.putSerializable("COURSE MAP", marketingCoursePpgMap);
            bundle.putSerializable("SPECIALIZATION MAP", marketingSpecializationPpgMap);
            bundle.putSerializable("SPECIALIZATION COURSE MAP", courseSpecializationIdsPpgMap);
            bundle.putSerializable("CHILD PARENT MAP", childParentPpgMap);
        }


        // The forwarder routes the answer by itemSelectionType, which is still COURSE_SELECTION
        // only if no other sub-screen is opened before this one answers.
        EducationCourseFragment selectCourseFragment = new EducationCourseFragment();
        selectCourseFragment.setArguments(bundle);
        selectCourseFragment.setCallback(new SearchResultForwarder());
        startFragment(selectCourseFragment, (getString(R.string.select_course)));
    }

    /**
     * Only the current picker indices go to the dialog. Its answer brings back both the year
     * strings and the new indices through onYearsSelected.
     */
    private void openYearSelection() {
        itemSelectionType = YEARS_SELECTION;

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COURSE, selectedTabIndex);
        if (selectedTabIndex == UG) {
            bundle.putInt(MINIMUM_YEAR, minUgYearsIndex);
            bundle.putInt(MAXIMUM_YEAR, maxUgYearsIndex);
        } else if (selectedTabIndex == PG) {
            bundle.putInt(MINIMUM_YEAR, minPgYearsIndex);
            bundle.putInt(MAXIMUM_YEAR, maxPgYearsIndex);
        } else if (selectedTabIndex == PPG) {
            bundle.putInt(MINIMUM_YEAR, minPpgYearsIndex);
            bundle.putInt(MAXIMUM_YEAR, maxPpgYearsIndex);
        }


        GraduationYearDialog graduationYearDialog = new GraduationYearDialog();
        graduationYearDialog.setArguments(bundle);
        graduationYearDialog.setResultListener(new SearchResultForwarder());
        startDialogfragment(graduationYearDialog);
    }

    /**
     * Reads all three levels from one bundle whose keys carry a UG, PG or PPG suffix, unlike the
     * unsuffixed keys sent to sub-screens. Every list and map key must be present, because each
     * value is passed to a copy constructor. Missing year strings become null and missing indices
     * become 0.
     */
    private void restoreState(Bundle savedInstanceState) {
        courseIdsUg = new ArrayList<>(savedInstanceState.getStringArrayList("COURSE ID UG"));
        specializationIdsUg = new ArrayList<>(savedInstanceState.getStringArrayList("SPECIALIZATION ID UG"));
        // getSerializable returns Object, so each map is cast unchecked; a stored value of another
        // type fails here with ClassCastException.
        marketingCourseUgMap = new HashMap<String, String>((HashMap<String, String>) savedInstanceState.getSerializable("COURSE MAP UG"));
        marketingSpecializationUgMap = new HashMap<>((HashMap<String, String>) savedInstanceState.getSerializable("SPECIALIZATION MAP UG"));
        courseSpecializationIdsUgMap = new HashMap<>((HashMap<String, Integer>) savedInstanceState.getSerializable("SPECIALIZATION COURSE MAP UG"));
        childParentUgMap = new HashMap<>((HashMap<String, String>) savedInstanceState.getSerializable("CHILD PARENT MAP UG"));

        colleges = new ArrayList<>(savedInstanceState.getStringArrayList("COLLEGE UG"));

        minUgYear = savedInstanceState.getString("MINIMUM_YEAR_UG");
        maxUgYear = savedInstanceState.getString("MAXIMUM_YEAR_UG");

        minUgYearsIndex = savedInstanceState.getInt("MINIMUM_YEAR INDEX UG");
        maxUgYearsIndex = savedInstanceState.getInt("MAXIMUM_YEAR INDEX UG");

        courseIdsPg = new ArrayList<>(savedInstanceState.getStringArrayList("COURSE ID PG"));
        specializationIdsPg = new ArrayList<>(savedInstanceState.getStringArrayList("SPECIALIZATION ID PG"));

        marketingCoursePgMap = new HashMap<>((HashMap<String, String>) savedInstanceState.getSerializable("COURSE MAP PG"));
        marketingSpecializationPgMap = new HashMap<>((HashMap<String, String>)
                savedInstanceState.getSerializable("SPECIALIZATION MAP PG"));

        courseSpecializationIdsPgMap = new HashMap<>((HashMap<String, Integer>)
                savedInstanceState.getSerializable("SPECIALIZATION COURSE MAP PG"));
        childParentPgMap = new HashMap<>((HashMap<String, String>)
                savedInstanceState.getSerializable("CHILD PARENT MAP PG"));

        pgColleges = new ArrayList<>(savedInstanceState.getStringArrayList("COLLEGE PG"));

        minPgYear = savedInstanceState.getString("MINIMUM_YEAR_PG");
        maxPgYear = savedInstanceState.getString("MAXIMUM_YEAR_PG");
        minPgYearsIndex = savedInstanceState.getInt("MINIMUM_YEAR INDEX PG");
        maxPgYearsIndex = savedInstanceState.getInt("MAXIMUM_YEAR INDEX PG");

        courseIdsPpg = new ArrayList<>(savedInstanceState.getStringArrayList("COURSE ID PPG"));
        specializationIdsPpg = new ArrayList<>(savedInstanceState.getStringArrayList("SPECIALIZATION ID PPG"));

        marketingCoursePpgMap = new HashMap<>((HashMap<String, String>) savedInstanceState.getSerializable("COURSE MAP PPG"));
        marketingSpecializationPpgMap = new HashMap<>((HashMap<String, String>)
                savedInstanceState.getSerializable("SPECIALIZATION MAP PPG"));

        courseSpecializationIdsPpgMap = new HashMap<>((HashMap<String, Integer>)
                savedInstanceState.getSerializable("SPECIALIZATION COURSE MAP PPG"));
        childParentPpgMap = new HashMap<>((HashMap<String, String>)
                savedInstanceState.getSerializable("CHILD PARENT MAP PPG"));

        ppgColleges = new ArrayList<>(savedInstanceState.getStringArrayList("COLLEGE PPG"));

        minPpgYear = savedInstanceState.getString("MINIMUM_YEAR_PPG");
        maxPpgYear = savedInstanceState.getString("MAXIMUM_YEAR_PPG");
        minPpgYearsIndex = savedInstanceState.getInt("MINIMUM_YEAR INDEX PPG");
        maxPpgYearsIndex = savedInstanceState.getInt("MAXIMUM_YEAR INDEX PPG");

        // Relations stay null when absent, and bindViews reads null as unchecked.
        ugSearchRelation = (savedInstanceState.getString("UG PG SEARCH RELATION"));
        pgPpgSearchRelation = (savedInstanceState.getString("PG PPG SEARCH RELATION"));
    }


    /**
     * Applies the course screen's answer to the tab open now. It reads only that level of the
     * answer and replaces all six containers with copies. Only the course row is refreshed here;
     * the header totals catch up on the next click, since every click ends in updateTabCounts.
     */
    private void onCoursesSelected(SearchPojo searchPojo) {
        if (selectedTabIndex == UG) {
            // Updated for UG
            courseIdsUg = new ArrayList<>(searchPojo.educationPojo.ug.courseIds);
            marketingCourseUgMap = new HashMap<>(searchPojo.educationPojo.ug.courseMap);
            specializationIdsUg = new ArrayList<>(searchPojo.educationPojo.ug.specializationIds);
            marketingSpecializationUgMap = new HashMap<>(searchPojo.educationPojo.ug.specializationMap);
            courseSpecializationIdsUgMap = new HashMap<>(searchPojo.educationPojo.ug.courseSpecializationMap);
            childParentUgMap = new HashMap<>(searchPojo.educationPojo.ug.childParentMap);

            updateCourseLabelUg();
        } else if (selectedTabIndex == PG) {
            // Updated for PG
            courseIdsPg = new ArrayList<>(searchPojo.educationPojo.pg.courseIds);
            marketingCoursePgMap = new HashMap<>(searchPojo.educationPojo.pg.courseMap);
            specializationIdsPg = new ArrayList<>(searchPojo.educationPojo.pg.specializationIds);
            marketingSpecializationPgMap = new HashMap<>(searchPojo.educationPojo.pg.specializationMap);
            courseSpecializationIdsPgMap = new HashMap<>(searchPojo.educationPojo.pg.courseSpecializationMap);
            childParentPgMap = new HashMap<>(searchPojo.educationPojo.pg.childParentMap);

            updateCourseLabelPg();
        } else if (selectedTabIndex == PPG) {
            // Updated for PPG
            courseIdsPpg = new ArrayList<>(searchPojo.educationPojo.ppg.courseIds);
            marketingCoursePpgMap = new HashMap<>(searchPojo.educationPojo.ppg.courseMap);
            specializationIdsPpg = new ArrayList<>(searchPojo.educationPojo.ppg.specializationIds);
            marketingSpecializationPpgMap = new HashMap<>(searchPojo.educationPojo.ppg.specializationMap);
            courseSpecializationIdsPpgMap = new HashMap<>(searchPojo.educationPojo.ppg.courseSpecializationMap);
            childParentPpgMap = new HashMap<>(searchPojo.educationPojo.ppg.childParentMap);

            updateCourseLabelPpg();
        }
    }

    /**
     * Takes only the open level's college list from the answer, copies it, and refreshes the
     * college row; as with courses, the header totals update on the next click.
     */
    private void onCollegesSelected(SearchPojo searchPojo) {
        if (selectedTabIndex == UG) {
            // Updated for UG
            colleges = new ArrayList<>(searchPojo.educationPojo.ug.collegeNames);
            updateCollegeLabelUg();
        } else if (selectedTabIndex == PG) {
            // Updated for PG
            pgColleges = new ArrayList<>(searchPojo.educationPojo.pg.collegeNames);
            updateCollegeLabelPg();
        } else if (selectedTabIndex == PPG) {
            // Updated for PPG
            ppgColleges = new ArrayList<>(searchPojo.educationPojo.ppg.collegeNames);
            updateCollegeLabelPpg();
        }
    }

    /**
     * Copies the range strings and picker indices from the open level of the answer and shows the
     * range. Unlike the course and college handlers, it refreshes the header totals itself.
     */
    private void onYearsSelected(SearchPojo searchPojo) {

        if (selectedTabIndex == UG) {
            // Set up updated values for UG

            Course course = searchPojo.educationPojo.ug;
            minUgYear = course.fromYear;
            maxUgYear = course.toYear;
            minUgYearsIndex = course.minYearsIndex;
            maxUgYearsIndex = course.maxYearsIndex;

            String yearRange = minUgYear + " - " + maxUgYear;
            selectedYearsView.setText(yearRange);
            selectedYearsView.setVisibility(View.VISIBLE);
        } else if (selectedTabIndex == PG) {
            // Set up updated values for PG
            Course course = searchPojo.educationPojo.pg;
            minPgYear = course.fromYear;
            maxPgYear = course.toYear;
            minPgYearsIndex = course.minYearsIndex;
            maxPgYearsIndex = course.maxYearsIndex;

            String yearRange = minPgYear + " - " + maxPgYear;
            selectedYearsView.setText(yearRange);
            selectedYearsView.setVisibility(View.VISIBLE);
        } else if (selectedTabIndex == PPG) {
            // Set up updated values for PPG
            Course course = searchPojo.educationPojo.ppg;
            minPpgYear = course.fromYear;
            maxPpgYear = course.toYear;
            minPpgYearsIndex = course.minYearsIndex;
            maxPpgYearsIndex = course.maxYearsIndex;

            String yearRange = minPpgYear + " - " + maxPpgYear;
            selectedYearsView.setText(yearRange);
            selectedYearsView.setVisibility(View.VISIBLE);
        }

        updateTabCounts();
    }

    /**
     * Counts map entries, not the id lists. If either map is null the result is 0 even when the
     * other has entries; for example, 2 course entries and 1 specialization give 3.
     */
    private int countUgCourses() {
        int totalCourseSelected = 0;

        if (marketingCourseUgMap != null && marketingSpecializationUgMap != null) {
            totalCourseSelected += marketingCourseUgMap.size();
            totalCourseSelected += marketingSpecializationUgMap.size();
        }

        return totalCourseSelected;
    }

    /**
     * Both null and empty give 0.
     */
    private int countUgColleges() {
        int totalColleges = 0;

        if (colleges != null && colleges.size() > 0) {
            totalColleges += colleges.size();
        }

        return totalColleges;
    }

    /**
     * Same rule as countUgCourses, applied to the PG maps.
     */
    private int countPgCourses() {
        int totalCourseSelected = 0;

        if (marketingCoursePgMap != null && marketingSpecializationPgMap != null) {
            totalCourseSelected += marketingCoursePgMap.size();
            totalCourseSelected += marketingSpecializationPgMap.size();
        }

        return totalCourseSelected;
    }

    private int countPgColleges() {
        int totalColleges = 0;

        if (pgColleges != null && pgColleges.size() > 0) {
            totalColleges += pgColleges.size();
        }

        return totalColleges;
    }

    /**
     * Same rule as countUgCourses, applied to the PPG maps.
     */
    private int countPpgCourses() {
        int totalCourseSelected = 0;

        if (marketingCoursePpgMap != null && marketingSpecializationPpgMap != null) {
            totalCourseSelected += marketingCoursePpgMap.size();
            totalCourseSelected += marketingSpecializationPpgMap.size();
        }

        return totalCourseSelected;
    }

    private int countPpgColleges() {
        int totalColleges = 0;

        if (ppgColleges != null && ppgColleges.size() > 0) {
            totalColleges += ppgColleges.size();
        }

        return totalColleges;
    }

    /**
     * Fills only missing parts. A null educationPojo is replaced, and each null level gets a new
     * Course with empty lists and maps; existing parts are left untouched.
     */
    private void ensureEducationPojo(SearchPojo searchPojo) {
        if (searchPojo.educationPojo == null) {
            searchPojo.educationPojo = new EducationPojo();
        }

        EducationPojo educationPojo = searchPojo.educationPojo;

        if (educationPojo.ug == null) {
            educationPojo.ug = new Course();
            searchPojo.educationPojo.ug.courseIds = new ArrayList<>();
            searchPojo.educationPojo.ug.courseMap = new HashMap<>();
            searchPojo.educationPojo.ug.collegeNames = new ArrayList<>();
            searchPojo.educationPojo.ug.specializationIds = new ArrayList<>();
            searchPojo.educationPojo.ug.specializationMap = new HashMap<>();
            searchPojo.educationPojo.ug.courseSpecializationMap = new HashMap<>();
            searchPojo.educationPojo.ug.childParentMap = new HashMap<>();
        }

        if (educationPojo.pg == null) {
            educationPojo.pg = new Course();
            searchPojo.educationPojo.pg.courseIds = new ArrayList<>();
            searchPojo.educationPojo.pg.courseMap = new HashMap<>();
            searchPojo.educationPojo.pg.collegeNames = new ArrayList<>();
            searchPojo.educationPojo.pg.specializationIds = new ArrayList<>();
            searchPojo.educationPojo.pg.specializationMap = new HashMap<>();
            searchPojo.educationPojo.pg.courseSpecializationMap = new HashMap<>();
            searchPojo.educationPojo.pg.childParentMap = new HashMap<>();
        }

        if (educationPojo.ppg == null) {
            educationPojo.ppg = new Course();
            searchPojo.educationPojo.ppg.courseIds = new ArrayList<>();
            searchPojo.educationPojo.ppg.courseMap = new HashMap<>();
            searchPojo.educationPojo.ppg.collegeNames = new ArrayList<>();
            searchPojo.educationPojo.ppg.specializationIds = new ArrayList<>();
            searchPojo.educationPojo.ppg.specializationMap = new HashMap<>();
            searchPojo.educationPojo.ppg.courseSpecializationMap = new HashMap<>();
            searchPojo.educationPojo.ppg.childParentMap = new HashMap<>();
        }
    }

    /**
     * Called on the main thread from CollegeLoadTask.onPostExecute. It opens the college screen
     * with the repository history under RECENT_COLLEGE and the open level's live selection list
     * under COLLEGE.
     */
    private void onCollegesLoaded(ArrayList<String> results) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COURSE, selectedTabIndex);
        bundle.putStringArrayList(RECENT_COLLEGE, results);
        if (selectedTabIndex == UG) {
            bundle.putStringArrayList(COLLEGE, colleges);
        } else if (selectedTabIndex == PG) {
            bundle.putStringArrayList(COLLEGE, pgColleges);
        } else if (selectedTabIndex == PPG) {
            bundle.putStringArrayList(COLLEGE, ppgColleges);
        }

        SelectCollegeFragment selectCollegeFragment = new SelectCollegeFragment();
        selectCollegeFragment.setArguments(bundle);
        selectCollegeFragment.setCallback(new SearchResultForwarder());
        startFragment(selectCollegeFragment, (getString(R.string.select_college)));
    }

    /**
     * Must run after linkColor and textColor are read, because it ends with a select*Tab call that
     * uses them and the views looked up here.
     */
    private void bindViews(View view) {
        ClickHandler handler = new ClickHandler();

        String andText = getString(R.string.selected_ug_and_pg);
        SpannableString andString = new SpannableString(andText);
        // The span covers the three characters of the first AND; for example, index 9 colors
        // characters 9 to 12. Both strings therefore need to contain AND.
        int index = andText.indexOf("AND");
        andString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color
                .color_lt_green)), index, index + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String andTextPgPpg = getString(R.string.selected_pg_and_ppg);
        SpannableString andStringPgPpg = new SpannableString(andTextPgPpg);
        int indexPgPpg = andTextPgPpg.indexOf("AND");
        andStringPgPpg.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color
                .color_lt_green)), indexPgPpg, indexPgPpg + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Bind views
        ugCount = view.findViewById(R.id.tv_edu_ug);
        pgCount = view.findViewById(R.id.tv_edu_pg);
        ppgCount = view.findViewById(R.id.tv_edu_ppg);

        ugPgAndTextView = view.findViewById(R.id.cb_ug_and_pg);
        pgPpgAndTextView = view.findViewById(R.id.cb_pg_and_ppg);

        ugUnderline = view.findViewById(R.id.tab_underline_ug);
        pgUnderline = view.findViewById(R.id.tab_underline_pg);
        ppgUnderline = view.findViewById(R.id.tab_underline_ppg);

        ugPgAndTextView.setText(andString);
        pgPpgAndTextView.setText(andStringPgPpg);
        // Checked state is set before the listener is attached, so restoring it does not rewrite
        // the relation fields.
        ugPgAndTextView.setChecked("AND".equals(ugSearchRelation));
        pgPpgAndTextView.setChecked("AND".equals(pgPpgSearchRelation));

        ugPgAndTextView.setOnCheckedChangeListener(checkedChangeListener);
        pgPpgAndTextView.setOnCheckedChangeListener(checkedChangeListener);

        selectedYearsView = view.findViewById(R.id.tv_selected_years);
        courseCount = view.findViewById(R.id.tv_course);
        collegeCount = view.findViewById(R.id.tv_college);
        LinearLayout yearsSelectionView = view.findViewById(R.id.ll_select_grad_year);
        TextView expYearView = view.findViewById(R.id.tv_grad_year);
        Button saveButton = view.findViewById(R.id.button_select_education);

        Drawable courseIcon = ContextCompat.getDrawable(getActivity(), R.drawable.course);
        // SRC_ATOP recolors each icon's opaque pixels with linkColor while keeping its shape.
        courseIcon.setColorFilter(linkColor, android.graphics.PorterDuff.Mode.SRC_ATOP);

        Drawable collegeIcon = ContextCompat.getDrawable(getActivity(), R.drawable.college);
        collegeIcon.setColorFilter(linkColor, android.graphics.PorterDuff.Mode.SRC_ATOP);

        Drawable yearIcon = ContextCompat.getDrawable(getActivity(), R.drawable.grad_yr);
        yearIcon.setColorFilter(linkColor, android.graphics.PorterDuff.Mode.SRC_ATOP);

        courseCount.setCompoundDrawablesWithIntrinsicBounds(courseIcon, null, null, null);
        collegeCount.setCompoundDrawablesWithIntrinsicBounds(collegeIcon, null, null, null);
        ((ImageView) view.findViewById(R.id.iv_grad_year)).setImageDrawable(yearIcon);

        // Reopens the tab that was selected, which also fills the year line and the course and
        // college rows for that tab.
        if (selectedTabIndex == UG) {
            selectUgTab();
        } else if (selectedTabIndex == PG) {
            selectPgTab();
        } else if (selectedTabIndex == PPG) {
            selectPpgTab();
        }

        // Set listeners
        ugCount.setOnClickListener(handler);
        pgCount.setOnClickListener(handler);
        ppgCount.setOnClickListener(handler);
        courseCount.setOnClickListener(handler);
        collegeCount.setOnClickListener(handler);
        yearsSelectionView.setOnClickListener(handler);
        saveButton.setOnClickListener(handler);
    }

    /**
     * One listener serves all the clickable views, told apart by id. Every click, matched or not,
     * ends with updateTabCounts.
     */
    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_edu_ug:
                    selectUgTab();
                    break;
                case R.id.tv_edu_pg:
                    selectPgTab();
                    break;
                case R.id.tv_edu_ppg:
                    selectPpgTab();
                    break;
                case R.id.tv_course:
                    openCourseSelection();
                    break;
                case R.id.tv_college:
                    // The type is set before the load starts, so the college screen's answer
                    // reaches onCollegesSelected. The screen itself opens only after the history
                    // query returns.
                    itemSelectionType = COLLEGE_SELECTION;
                    collegeLoadTask = new CollegeLoadTask();
                    collegeLoadTask.execute();
                    break;
                case R.id.ll_select_grad_year:
                    openYearSelection();
                    break;
                // Submits first and then leaves the screen.
                case R.id.button_select_education:
                    submitEducation();
                    popBackstack();
                    break;
            }

            // For college clicks this runs before the load finishes, so the totals reflect the
            // state from before any new choice.
            updateTabCounts();
        }
    }

    /**
     * Fetches the college history for a level off the main thread, then passes it to
     * onCollegesLoaded on the main thread. selectedTabIndex is read in the background, so a tab
     * switch during the load changes which history is fetched and which level the screen opens
     * for.
     */
    private class CollegeLoadTask extends AsyncTask<String, Long, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            SearchRepository searchRepository = new SearchRepository(getActivity());
            return searchRepository.getCollegeHistory(selectedTabIndex);
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            super.onPostExecute(result);
            onCollegesLoaded(result);
        }
    }

    /**
     * Each sub-screen gets its own instance, but every instance routes by the shared
     * itemSelectionType rather than by which screen answered. An unmatched value is ignored.
     */
    private class SearchResultForwarder implements SearchResultCallback {
        @Override
        public void onSearchResult(SearchPojo searchPojo) {
            switch (itemSelectionType) {
                case COURSE_SELECTION:
                    onCoursesSelected(searchPojo);
                    break;

                case COLLEGE_SELECTION:
                    onCollegesSelected(searchPojo);
                    break;

                case YEARS_SELECTION:
                    onYearsSelected(searchPojo);
                    break;
            }
        }
    }
}
