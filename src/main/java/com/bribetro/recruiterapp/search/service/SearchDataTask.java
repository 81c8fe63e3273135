/*
 * Fills in display names on a SearchPojo off the main thread: area ids, industries, the
 * resActiveInId value, current and preferred locations, and education courses and specializations
 * are each resolved through SearchRepository and written back onto the same object. The pojo comes
 * from the constructor, not from execute's arguments, and is changed in place, so the caller reads
 * the results from its own reference once onSearchDataLoaded fires on the main thread. The
 * education parts also split each institute string into a list of college names.
 */
package com.bribetro.recruiterapp.search.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bribetro.recruiterapp.search.vo.Course;
import com.bribetro.recruiterapp.search.vo.LocationObj;
import com.bribetro.recruiterapp.search.vo.SearchPojo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SearchDataTask extends AsyncTask<SearchPojo, ArrayList<String>, Object> {

    private Context context;
    private SearchPojo searchPojo;
    private OnSearchDataLoadedListener listener;

    public SearchDataTask(Context ctx, SearchPojo pojo, OnSearchDataLoadedListener listener) {
        this.context = ctx;
        this.searchPojo = pojo;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(SearchPojo... params) {
        SearchRepository presenter = new SearchRepository(context);
        if (searchPojo.fAreasId != null
                && searchPojo.fAreasId.size() > 0) {
            ArrayList<String> list = presenter
                    .getLocationNames(searchPojo.fAreasId);
            // selectedRolesMap counts ids per parent: ids [a, b, c] whose parents are P, P and Q
            // give {P: 2, Q: 1}. Empty ids are skipped.
            searchPojo.selectedRolesMap = new HashMap<String, Integer>();
            searchPojo.fAreas = list;
            for (int i = 0; i < searchPojo.fAreasId.size(); i++) {
                if (!TextUtils.isEmpty(searchPojo.fAreasId.get(i))) {
                    String parentid = presenter
                            .getLocationParent(searchPojo.fAreasId.get(i));
                    if (searchPojo.selectedRolesMap.containsKey(parentid)) {
                        int count = searchPojo.selectedRolesMap.get(parentid);
                        searchPojo.selectedRolesMap.put(parentid, ++count);
                    } else {
                        searchPojo.selectedRolesMap.put(parentid, 1);
                    }
                }
            }
        }

        if (searchPojo.industries != null
                && searchPojo.industries.size() > 0) {
            String temp = presenter
                    .getIndustryNames(searchPojo.industries).toString();
            // Strips the brackets from the list's toString, so [Alpha, Beta] becomes "Alpha,
            // Beta".
            searchPojo.industriesName = temp.substring(1, temp.length() - 1);
        }

        if (!TextUtils.isEmpty(searchPojo.resActiveInId)) {
            searchPojo.resActiveIn = presenter
                    .getResumeActiveName(searchPojo.resActiveInId);

        }

        if (searchPojo.currentLocations != null) {
            ArrayList<String> currentLocations = presenter
                    .getLocationNamesFromResdex(searchPojo.currentLocations);
            if (currentLocations != null) {
                ArrayList<LocationObj> locationObjs = new ArrayList<LocationObj>();
                // Pairs ids and names by index, so the names returned must follow the id order and
                // be no more than the ids, or get(i) on the id list throws.
                for (int i = 0; i < currentLocations.size(); i++) {
                    LocationObj obj = new LocationObj(
                            searchPojo.currentLocations.get(i),
                            currentLocations.get(i), null, null);
                    locationObjs.add(obj);
                }
                searchPojo.currentLocationsObj = locationObjs;
            }
        }

        if (searchPojo.preferredLocations != null) {
            ArrayList<String> preferredLocations = presenter
                    .getLocationNamesFromResdex(searchPojo.preferredLocations);
            if (preferredLocations != null) {
                ArrayList<LocationObj> locationObjs = new ArrayList<LocationObj>();
                for (int i = 0; i < preferredLocations.size(); i++) {
                    LocationObj obj = new LocationObj(
                            searchPojo.preferredLocations.get(i),
                            preferredLocations.get(i), null, null);
                    locationObjs.add(obj);
                }
                searchPojo.preferredLocationsObj = locationObjs;
            }
        }

        // educationPojo must be non-null here; each of ug, pg and ppg may be null and is then
        // skipped.
        loadCourseSpecializations(presenter, searchPojo.educationPojo.ug);
        loadCourseSpecializations(presenter, searchPojo.educationPojo.pg);
        loadCourseSpecializations(presenter, searchPojo.educationPojo.ppg);

        if (searchPojo.educationPojo.ug != null
                && !TextUtils.isEmpty(searchPojo.educationPojo.ug.instituteName)) {
            // Splits on commas and trims whitespace around them: "A , B,C" gives [A, B, C].
            searchPojo.educationPojo.ug.collegeNames = new ArrayList<>(
                    Arrays.asList(searchPojo.educationPojo.ug.instituteName
                            .split("\\s*,\\s*")));
        }

        if (searchPojo.educationPojo.pg != null
                && !TextUtils.isEmpty(searchPojo.educationPojo.pg.instituteName)) {
            searchPojo.educationPojo.pg.collegeNames = new ArrayList<>(
                    Arrays.asList(searchPojo.educationPojo.pg.instituteName
                            .split("\\s*,\\s*")));
        }

        if (searchPojo.educationPojo.ppg != null
                && !TextUtils.isEmpty(searchPojo.educationPojo.ppg.instituteName)) {
            searchPojo.educationPojo.ppg.collegeNames = new ArrayList<>(
                    Arrays.asList(searchPojo.educationPojo.ppg.instituteName
                            .split("\\s*,\\s*")));
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        // Runs on the main thread after doInBackground, whose null result is ignored.
        if (listener != null) {
            listener.onSearchDataLoaded();
        }
    }

    /**
     * Adds to the course's existing courseMap, specializationMap and childParentMap, which must be
     * non-null, but replaces courseSpecializationMap so its counts start fresh on each run.
     */
    private void loadCourseSpecializations(SearchRepository presenter, Course course) {
        if (course != null) {
            for (int i = 0; i < course.courseIds.size(); i++) {
                // Only course ids for which getSpecialization returns 1 get a name entry in
                // courseMap.
                if (presenter.getSpecialization(course.courseIds
                        .get(i)) == 1) {
                    course.courseMap.put(course.courseIds.get(i), presenter.getLocationName(course.courseIds.get(i)));
                }
            }

            course.courseSpecializationMap = new HashMap<>();
            for (int i = 0; i < course.specializationIds.size(); i++) {
                // Ids already in courseIds are skipped, as are ids with no name; a name without a
                // parent is kept in specializationMap but not counted.
                if (!course.courseIds.contains(course.specializationIds.get(i))) {
                    String locationName = presenter.getLocationName(course.specializationIds.get(i));
                    if (!TextUtils.isEmpty(locationName)) {
                        course.specializationMap.put(course.specializationIds.get(i), locationName);
                        String parentName = presenter.getLocationParentName(course.specializationIds.get(i));
                        if (!TextUtils.isEmpty(parentName)) {
                            course.childParentMap.put(course.specializationIds.get(i), parentName);
                            // Counts specializations per parent name: ids s1 and s2 under parent
                            // name N and s3 under M give {N: 2, M: 1}.
                            if (course.courseSpecializationMap.containsKey(parentName)) {
                                int count = course.courseSpecializationMap.get(parentName);
                                course.courseSpecializationMap.put(parentName, ++count);
                            } else {
                                course.courseSpecializationMap.put(parentName, 1);
                            }
                        }
                    }
                }
            }
        }
    }

    public interface OnSearchDataLoadedListener {
        void onSearchDataLoaded();
    }
}
