package com.bribetro.recruiterapp.rmj.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.cvview.view.CvJobsTest;
import com.bribetro.recruiterapp.folder.view.FolderJobsTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandInControl;

/** F1: a job mail sent to the candidate of a CV, from its template to the result on the CV. */
@RunWith(AppTestRunner.class)
public class RmjJobTest {

    @Before
    public void setUp() {
        StandInControl.reset();
    }

    /** On the job-mail screen opened for one profile: the "Java opening" template, its job details as given
     *  (but for the places ticked or unticked in the location picker, where the experience range is also
     *  tried too wide first), preview, send. */
    public static void sendJavaOpening(Activity rmj, String... places) {
        assertTrue(String.valueOf(rmj), rmj instanceof RMJContainerActivity);
        AppHost.waitFor(() -> CvJobsTest.all(rmj).contains("Java opening|"), 10000);
        FolderJobsTest.clickRow(rmj.findViewById(R.id.rv_rmj_template), "Java opening");
        AppHost.waitFor(() -> CvJobsTest.all(rmj).contains("Java Developer role at Acme Staffing"), 10000);
        assertTrue(CvJobsTest.all(rmj), CvJobsTest.all(rmj).contains("Experience|Min - Max Years|"));
        rmj.findViewById(R.id.tv_job_details).performClick(); // the template's job details, as given
        AppHost.waitFor(() -> CvJobsTest.all(rmj).contains("Bengaluru, Pune|"), 10000);
        assertTrue(CvJobsTest.all(rmj), CvJobsTest.all(rmj).contains("Bengaluru, Pune|"));
        if (places.length > 0) {
            rmj.findViewById(R.id.card_rmj_details_location).performClick();
            AppHost.idle();
            for (String place : places) tick(rmj, place);
            rmj.findViewById(R.id.button_selected_loc).performClick();
            AppHost.idle();
        }
        rmj.findViewById(R.id.button_add_job_details).performClick();
        AppHost.idle();
        if (places.length > 0) {
            // 3 - 12 years is wider than the 5 years allowed below 10: the error says so, and 3 - 8 clears it.
            pickExperience(rmj, 3, 12);
            assertTrue(CvJobsTest.all(rmj), CvJobsTest.all(rmj).contains("Please select a valid experience range|"));
            pickExperience(rmj, 3, 8);
        }
        rmj.findViewById(R.id.button_preview_mail).performClick();
        AppHost.waitFor(() -> CvJobsTest.all(rmj).contains("Mail will be sent to: 1|"), 10000);
        assertTrue(CvJobsTest.all(rmj), CvJobsTest.all(rmj).contains("Mail will be sent to: 1|"));
        rmj.findViewById(R.id.button_send_mail).performClick();
        AppHost.waitFor(rmj::isFinishing, 10000);
    }

    /** In the experience picker opened from the job mail: sets the years (the minimum's first row is "Min") and selects. */
    private static void pickExperience(Activity rmj, int min, int max) {
        rmj.findViewById(R.id.tv_rmj_exp).performClick();
        AppHost.idle();
        RmjExperiencePicker picker = com.bribetro.recruiterapp.search.view.SearchJobsTest.find(rmj, RmjExperiencePicker.class);
        ((android.widget.NumberPicker) picker.getDialog().findViewById(R.id.picker_min)).setValue(min + 1);
        ((android.widget.NumberPicker) picker.getDialog().findViewById(R.id.picker_max)).setValue(max);
        picker.getDialog().findViewById(R.id.button_select_exp).performClick();
        AppHost.idle();
    }

    /** In the location picker: searches the place and taps its first row. */
    private static void tick(Activity rmj, String place) {
        ((EditText) rmj.findViewById(R.id.et_browse_current_location)).setText(place);
        ListView list = rmj.findViewById(R.id.expanded_list_view);
        View[] row = {null};
        assertTrue(place, AppHost.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                TextView box = list.getChildAt(i).findViewById(R.id.checkbox_child_loc);
                if (box != null && place.contentEquals(box.getText())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        }, 10000));
        row[0].performClick();
        AppHost.idle();
    }

    @Test
    public void aTemplateIsFilledPreviewedAndSentToTheCandidate() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        Activity cv = CvJobsTest.openCv(home, "9001", "Ananya Iyer");
        cv.findViewById(R.id.iv_msg).performClick();
        Activity rmj = AppHost.follow(cv);
        sendJavaOpening(rmj);

        JsonArray sent = StandInControl.rmjSent();
        assertEquals(1, sent.size());
        JsonObject mail = sent.get(0).getAsJsonObject();
        assertEquals("ananya.iyer@mail.example", mail.get("to").getAsString());
        assertTrue(mail.get("body").getAsString(), mail.get("body").getAsString().contains("3 - 8 years of experience, offering 8.00 - 20.00 Lakhs, in Bengaluru, Pune."));
        assertEquals("[\"9001\"]", FolderJobsTest.folder("Contacted - Java opening").get("cvs").toString());

        // the mail screen's result, handed back as it closes
        assertTrue(CvJobsTest.all(cv), AppHost.waitFor(() -> CvJobsTest.all(cv).contains("1 out of 1 candidate successfully contacted"), 10000));
    }

    @Test
    public void thePlacesPickedInTheJobDetailsReachTheMail() {
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        Activity cv = CvJobsTest.openCv(home, "9001", "Ananya Iyer");
        cv.findViewById(R.id.iv_msg).performClick();
        sendJavaOpening(AppHost.follow(cv), "Bengaluru", "Pune", "Kolkata"); // the template's two off, Kolkata on

        String body = StandInControl.rmjSent().get(0).getAsJsonObject().get("body").getAsString();
        assertTrue(body, body.contains("8.00 - 20.00 Lakhs, in Kolkata."));
    }
}
