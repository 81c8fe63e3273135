/*
 * Drives the search form end to end. Each filter screen is opened from the form, set by tapping
 * the texts it shows, and confirmed; then the search runs, and both the listed results and the
 * query StandInControl recorded are checked. candidate builds a profile that passes every filter
 * the first test picks, and variants of it that each fail a single filter, so the result count
 * shows that every filter reached the search. The helpers find views by their visible text and let
 * the main looper run around each click, because the screens post their updates. The last test
 * saves a search, edits it and runs it again, and checks that the gender survives the edit.
 */
package com.bribetro.recruiterapp.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.StandInControl;

/** Job C1: each filter screen of the search form feeds the search the stand-in runs. */
@RunWith(AppTestRunner.class)
public class SearchFiltersJobTest {

    @Before
    public void seed() {
        StandInControl.reset();
    }

    /** A java candidate who passes every filter the test picks, with the given fields changed. */
    static JsonObject candidate(String id, String name, Object... changes) {
        // JsonParser reads this leniently, so the unquoted names and single-quoted strings parse.
        JsonObject p = JsonParser.parseString("{designation:'Java Developer',company:'TCS',expYears:5,"
                + "salaryLakhs:15,locationId:'98',location:'Mysuru',skills:['java'],industryId:'25',"
                + "functionalAreaId:'24',ugCourse:'2',ugSpec:'2.1',noticeDays:30,gender:'F',lastActiveDaysAgo:1,phoneStatus:3}")
                .getAsJsonObject();
        p.addProperty("id", id);
        p.addProperty("name", name);
        // The changes are name/value pairs: even positions are field names, odd positions are
        // values turned into JSON by Gson. For example, ("salaryLakhs", 8) replaces 15 with 8, and
        // an added name such as "education" becomes a new field.
        for (int i = 0; i < changes.length; i += 2) p.add((String) changes[i], new Gson().toJsonTree(changes[i + 1]));
        return p;
    }

    /** The shown text view (not a field) of exactly this text, or null. */
    static View shown(Activity a, String text) {
        // Fields are excluded so that text typed into a search box never counts as a shown option,
        // and the text must match whole.
        return SearchJobsTest.view(a.getWindow().getDecorView(), v -> v instanceof TextView && !(v instanceof EditText) && v.isShown()
                && text.equals(((TextView) v).getText().toString()));
    }

    /** Waits for the text to show, then taps it (the nearest view up from it that takes clicks). */
    static void tap(Activity a, String text) {
        assertTrue(text, AppHost.waitFor(() -> shown(a, text) != null, 10000));
        View v = shown(a, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        AppHost.idle();
    }

    static void click(Activity a, int id) {
        AppHost.idle(); // ButterKnife takes the next click once its posted task has run
        a.findViewById(id).performClick();
        AppHost.idle();
    }

    @Test
    public void eachFilterScreenFeedsTheSearch() {
        // One candidate passing every filter, and one failing each filter alone.
        StandInControl.addProfile(candidate("9101", "Lata Joshi"));
        // Each pair is the one field a miss changes. Its id is "92" plus the field name, for
        // example "92salaryLakhs", and its name is "Miss " plus the field name.
        Object[][] misses = {{"locationId", "183"}, {"salaryLakhs", 8}, {"industryId", "14"},
                {"functionalAreaId", "15"}, {"ugSpec", "2.2"}, {"company", "Wipro"}, {"noticeDays", 60},
                {"lastActiveDaysAgo", 20}, {"gender", "M"}, {"phoneStatus", 2}};
        for (Object[] m : misses) StandInControl.addProfile(candidate("92" + m[0], "Miss " + m[0], m[0], m[1]));
        // Types the partial keyword and picks "java" from the suggestions before any filter is
        // set.
        Activity search = SearchJobsTest.keywords(AppHost.signIn("asha.rao", "Welcome123"), "jav", "java");

        // The query checked at the end expects "97", "98" and "139": Karnataka's parent checkbox
        // brings two cities, counted as "(2)", and Pune raises the count to "(3)".
        click(search, R.id.search_ll_loc); // location: the state Karnataka, and Pune found by name
        click(search, R.id.tv_search_current_location);
        assertTrue(AppHost.waitFor(() -> shown(search, "Karnataka") != null, 10000));
        ((View) shown(search, "Karnataka").getParent()).findViewById(R.id.checkbox_parent_loc).performClick();
        // Ticking the parent is asynchronous; the count label is the sign that its children were
        // added.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).toString().contains("(2)"), 10000));
        ((EditText) search.findViewById(R.id.et_browse_current_location)).setText("Pune");
        tap(search, "Pune");
        assertTrue(AppHost.texts(search).toString(), AppHost.waitFor(() -> AppHost.texts(search).toString().contains("(3)"), 10000));
        // Two confirmations: the first closes the picker list, and the second applies the location
        // screen to the form.
        click(search, R.id.button_selected_loc);
        click(search, R.id.button_select_loc);

        click(search, R.id.search_ll_salary); // salary: 10 lakhs or more
        SalaryPickerDialog salary = SearchJobsTest.find(search, SalaryPickerDialog.class);
        ((NumberPicker) salary.getDialog().findViewById(R.id.salary_picker_min)).setValue(11);
        // The picker is set to 11, and the query checked below carries minimumSalary lacs "10", so
        // the picker's values sit one above the lakh amount.
        salary.getDialog().findViewById(R.id.button_select_salary).performClick();

        click(search, R.id.search_ll_industry);
        tap(search, "IT-Software, Software Services");
        click(search, R.id.button_select_industry);

        // Area first, then role, which gives "24.1" in functionalAreaRoles.
        click(search, R.id.search_ll_fuctional_area);
        tap(search, "IT Software - Application Programming");
        tap(search, "Software Developer");
        click(search, R.id.button_select_fa);

        // Course and then specialization, confirmed on the course list and then on the education
        // screen; the query expects course "2" and specialization "2.1".
        click(search, R.id.search_ll_education); // UG course B.Tech/B.E., Computers
        click(search, R.id.tv_course);
        tap(search, "B.Tech/B.E.");
        tap(search, "Computers");
        click(search, R.id.button_select_edu_course);
        click(search, R.id.button_select_education);

        click(search, R.id.search_ll_company); // companies from the suggestions, notice period
        click(search, R.id.tv_search_company);
        // Each company name is typed as a prefix into the shared browse field and then tapped in
        // the suggestions; the order of taps gives "Infosys,TCS" in empKeywordInc.
        for (String[] company : new String[][]{{"Inf", "Infosys"}, {"TC", "TCS"}}) {
            ((EditText) search.findViewById(R.id.et_browse_current_location)).setText(company[0]);
            tap(search, company[1]);
        }
        click(search, R.id.button_selected_loc);
        // Both notice periods are ticked, and the query expects two ids in noticePeriod.
        click(search, R.id.tv_notice_period);
        tap(search, "1 month");
        tap(search, "3 months");
        click(search, R.id.button_selected_np);
        click(search, R.id.button_select_loc);

        // The display filters sit behind the more-options view, which must be opened first.
        click(search, R.id.more_option_view); // display: sort, active in and a verified phone
        click(search, R.id.search_ll_display);
        tap(search, "Last Active Date");
        tap(search, "15 days");
        click(search, R.id.cb_dis_mob);
        click(search, R.id.button_select_display_details);

        // The female button is what sets diversity "f" in the query.
        click(search, R.id.rb_female);
        click(search, R.id.fab_select_keywords);

        // java and every filter: Lata (active 1 day ago), Ananya (2), Sneha (10), by last activity.
        String total = search.getString(R.string.srp_profiles) + " 3";
        // The label joins the srp_profiles string with the count, so the wait fails if the filters
        // let more or fewer than three profiles through.
        assertTrue(AppHost.texts(search).toString(), AppHost.waitFor(() -> AppHost.texts(search).contains(total), 15000));
        RecyclerView list = SearchJobsTest.results(search);
        List<String> names = new ArrayList<>();
        // Each position is scrolled to first, so its view holder is bound before its name is read,
        // whatever the screen height; the order is then compared with last activity.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHost.idle();
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_srp_item_name);
            if (name != null) names.add(name.getText().toString());
        }
        assertEquals(List.of("Lata Joshi", "Ananya Iyer", "Sneha Kulkarni"), names);

        // Reads the query recorded for this run, which should hold every value picked on the
        // filter screens.
        JsonObject q = StandInControl.searches().get(0).getAsJsonObject();
        Set<String> cities = new HashSet<>();
        q.getAsJsonArray("currentLocations").forEach(e -> cities.add(e.getAsString()));
        // The cities are compared as a set because the order of the ids in the query is not fixed.
        assertEquals(Set.of("97", "98", "139"), cities);
        assertEquals("10", q.getAsJsonObject("minimumSalary").get("lacs").getAsString());
        assertEquals("[\"25\"]", q.get("industry").toString());
        assertEquals("[\"24.1\"]", q.get("functionalAreaRoles").toString());
        JsonObject ug = q.getAsJsonObject("education").getAsJsonObject("ug");
        assertEquals("[\"2\"] [\"2.1\"]", ug.get("courseIds") + " " + ug.get("specilizationIds"));
        assertEquals("Infosys,TCS", q.get("empKeywordInc").getAsString());
        assertEquals("[\"2\",\"4\"]", q.get("noticePeriod").toString());
        assertEquals("23 2 f", q.get("activeIn").getAsString() + " " + q.get("sortType").getAsString()
                + " " + q.get("diversity").getAsString());
    }

    @Test
    public void collegeYearsExcludedCompanyAndOtherActiveInFeedTheSearch() {
        // The education text puts Lata at Anna University in 2015, inside the year range picked
        // below, and 100 days of inactivity falls within the six months chosen later.
        StandInControl.addProfile(candidate("9101", "Lata Joshi", "education",
                "B.Tech/B.E. Computers, Anna University 2015", "lastActiveDaysAgo", 100));
        Activity search = SearchJobsTest.keywords(AppHost.signIn("asha.rao", "Welcome123"), "jav", "java");

        click(search, R.id.search_ll_education); // UG college from the suggestions, years 2008-2016
        click(search, R.id.tv_college);
        assertTrue(AppHost.waitFor(() -> search.findViewById(R.id.et_search_college) != null, 10000));
        ((EditText) search.findViewById(R.id.et_search_college)).setText("Anna");
        tap(search, "Anna University");
        click(search, R.id.button_select_college);
        click(search, R.id.button_selected_college);
        click(search, R.id.ll_select_grad_year);
        GraduationYearDialog years = SearchJobsTest.find(search, GraduationYearDialog.class);
        ((NumberPicker) years.getDialog().findViewById(R.id.year_picker_min)).setValue(2008 - 1980);
        ((NumberPicker) years.getDialog().findViewById(R.id.year_picker_max)).setValue(2016 - 1980);
        years.getDialog().findViewById(R.id.button_select_years).performClick();
        click(search, R.id.button_select_education);

        click(search, R.id.search_ll_company); // excluded company
        // The exclude option must be shown before its own search field can be opened; the field
        // then reuses the shared browse box.
        click(search, R.id.tv_show_exclude_company);
        click(search, R.id.tv_search_preferred_location);
        ((EditText) search.findViewById(R.id.et_browse_current_location)).setText("Inf");
        tap(search, "Infosys");
        click(search, R.id.button_selected_loc);
        click(search, R.id.button_select_loc);

        click(search, R.id.more_option_view); // active in: another period, from its own list
        click(search, R.id.search_ll_display);
        assertTrue(AppHost.waitFor(() -> shown(search, "Last Active Date") != null, 10000));
        // Choosing the other option opens a separate list of periods, from which six months is
        // tapped.
        click(search, R.id.cb_other);
        tap(search, "6 months");
        AppHost.awaitBackgroundWork(); // back from that list, the screen loads its options again before Apply
        click(search, R.id.button_select_display_details);
        click(search, R.id.fab_select_keywords);

        // java, Anna University 2008-2016, active within 6 months, not at Infosys: Vivek (2010,
        // 45 days) and Lata; not Ananya (Infosys), Karthik (2020) nor the other colleges.
        String total = search.getString(R.string.srp_profiles) + " 2";
        assertTrue(AppHost.texts(search).toString(), AppHost.waitFor(() -> AppHost.texts(search).contains(total), 15000));
        JsonObject q = StandInControl.searches().get(0).getAsJsonObject();
        JsonObject ug = q.getAsJsonObject("education").getAsJsonObject("ug");
        assertEquals("Anna University 2008 2016", ug.get("instituteName").getAsString() + " "
                + ug.get("fromYear").getAsString() + " " + ug.get("toYear").getAsString());
        // The excluded company and the active-in value are checked together in one string.
        assertEquals("Infosys 93", q.get("empKeywordExc").getAsString() + " " + q.get("activeIn").getAsString());
    }

    @Test
    public void anEditedSavedSearchKeepsItsGender() throws Exception {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        Activity search = SearchJobsTest.keywords(home, "jav", "java");
        click(search, R.id.rb_female);
        click(search, R.id.fab_select_keywords);
        // The search just run is saved as "Java women", and the saved-search list is returned to
        // edit it.
        Activity list = SearchJobsTest.savedSearchList(home, search, "Java women");
        Search form = SearchJobsTest.editSavedSearch(list, "Java women");
        // The reopened form must show the female button checked, not the default.
        assertEquals(R.id.rb_female, ((android.widget.RadioGroup) form.getView().findViewById(R.id.rb_search_gender)).getCheckedRadioButtonId());
        // Changing the keyword makes the edited search a new query, so a second search is recorded
        // instead of cached results being shown.
        SearchJobsTest.pickKeyword(list, "sq", "sql"); // a changed search, run anew (not the cached results)
        click(list, R.id.fab_select_keywords);
        assertTrue(AppHost.waitFor(() -> StandInControl.searches().size() == 2, 15000));
        // The recorded search must still carry diversity "f", so the gender is sent as well as
        // shown.
        assertEquals("f", StandInControl.searches().get(0).getAsJsonObject().get("diversity").getAsString());
    }
}
