/*
 * Renders one candidate's CV detail screen as a fixed list of ten rows, where each row's position
 * is also its view type and picks its own holder layout. Callers push database cursors in with
 * setCursor, keyed by row position, and each push rebinds the whole list. Binding reads the
 * current row of the matching cursor and collapses a row to zero height when it has nothing to
 * show. Binding the intro row also caches the candidate's name, contact and image fields, which
 * later click handling reuses for chat, calls and argument bundles. Every tappable widget routes
 * into one onClick, which opens the matching fragment, dialog or action through the host fragment.
 */
package com.bribetro.recruiterapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetra.naukri.chat.conversation.ConversationFetcher.ConversationCreatorRequestPojo;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.baseView.ImageLoader;
import com.bribetro.recruiterapp.chat.ChatHelper;
import com.bribetro.recruiterapp.cvview.view.CVInfo;
import com.bribetro.recruiterapp.cvview.view.CommentsFragment;
import com.bribetro.recruiterapp.cvview.view.CvPreviewFragment;
import com.bribetro.recruiterapp.cvview.view.ITSkillsFragment;
import com.bribetro.recruiterapp.cvview.view.QuestionnaireFragment;
import com.bribetro.recruiterapp.cvview.view.WorkSummaryFragment;
import com.bribetro.recruiterapp.cvview.vo.CVViewDetail;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;
import com.bribetro.recruiterapp.search.service.SearchDrawerManager;
import com.bribetro.recruiterapp.search.view.IndexSelectedListener;
import com.bribetro.recruiterapp.search.vo.KeywordMatchedIndex;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.recruiterapp.verification.VerificationStatus;
import com.bribetro.recruiterapp.widgets.CircularImageView;
import com.bribetro.recruiterapp.widgets.HighlightText;
import app.requirements.RequirementsDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static com.bribetro.recruiterapp.util.AppUtils.getBooleanColumn;
import static com.bribetro.recruiterapp.util.AppUtils.getIntColumn;
import static com.bribetro.recruiterapp.util.AppUtils.getStringColumn;

/** Adapter showing the sections of a CV detail page, one view type per position. **/
public class CvDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements View.OnClickListener {


    /**
     * Taken from fragment.getActivity() in the constructor, so the fragment must be attached when
     * the adapter is built. It is used for inflating, reading resources, building the DAO and the
     * drawer manager.
     */
    protected Context context;
    /**
     * Host fragment through which every click opens a screen, dialog, call or message. Its
     * arguments also supply the requirement title for CSM messages.
     */
    protected BaseFragment fragment;
    /**
     * Receives the result code of the save-to-drawer call. setActionListener never clears it, and
     * it must be set before the save icon is tapped, because the result callback calls it
     * directly.
     */
    protected IndexSelectedListener actionListener;
    /**
     * Whether the work experience row shows its extra entries. It is passed to the work adapter on
     * each bind of row 5 and flipped by toggleWorkExpanded.
     */
    protected boolean workExpanded;
    /**
     * Loader for the extra work experience list. It is created once, in onCreateViewHolder for the
     * work experience row, and stays null until then, so toggleWorkExpanded depends on that row
     * having been created.
     */
    protected CvMoreExpLoader cvLoader;
    /**
     * Identifier of the CV on screen. It goes into every argument bundle, the chat request, the
     * call detail and the view tags set during binding.
     */
    protected String cvId;

    /**
     * Cursors keyed by row position, created lazily by setCursor. Key 7 holds the languages
     * cursor, which the other-details row reads. Key 0, the profile, also feeds the comment row
     * for CSM, the other-details row and the share title.
     */
    private Map<Integer, Cursor> cursors = null;
    /**
     * Matches handed to the designation HighlightText when row 0 binds. This is null until
     * setKeywordMatches is called.
     */
    private ArrayList<KeywordMatchedIndex> keywordMatches;

    /**
     * Read from resources on every intro bind, just before the keywords are highlighted.
     */
    private int highlightColor;

    /**
     * Set from the profile cursor when row 0 binds and again from the view-CV cursor when row 9
     * binds. buildArguments adds it only when it is non-empty.
     */
    private String htmlId;
    /**
     * Cached during the row 0 bind and reused by startChat, the call click and getCandidateName.
     * It stays null until that bind.
     */
    protected String candidateName;
    /**
     * Chat user id sent with the chat request. The bind falls back to the email address column
     * when user_name is empty.
     */
    protected String userName;
    protected String designation;
    /**
     * Filled from the current_experience column and sent as the company in the chat request and in
     * the call detail.
     */
    protected String currentExperience;
    protected String imageId;

    /**
     * Switches between the CSM layout and the default one. It changes which phone columns are
     * read, shows the status and questionnaire rows only when true, and changes how comments and
     * messages are handled.
     */
    protected boolean isCsm;
    protected ChatListener chatListener;
    /**
     * Used as the online indicator's background: green when the last active time falls in the
     * recent window, gray otherwise.
     */
    private Drawable greenBulletDrawable;
    private Drawable grayBulletDrawable;
    /**
     * Start drawable of the requirement title in the CSM status row.
     */
    private final Drawable requirementDrawable;
    /**
     * Start drawable of the sub-status line, shown when the status carries extra data.
     */
    private final Drawable alarmDrawable;

    /**
     * Loads the four shared drawables once, so that every bind reuses the same instances instead
     * of reading resources again. isCsm keeps its default of false here.
     */
    public CvDetailAdapter(BaseFragment fragment, LinearLayoutManager linearLayoutManager, String cvId, boolean workExpanded, ChatListener chatListener) {
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.cvId = cvId;
        this.workExpanded = workExpanded;
        this.chatListener = chatListener;

        Resources resources = context.getResources();
        this.greenBulletDrawable = ResourcesCompat.getDrawable(resources, R.drawable.shape_circular_green_bullet, null);
        this.grayBulletDrawable = ResourcesCompat.getDrawable(resources, R.drawable.shape_circular_gray_bullet, null);

        this.requirementDrawable = ResourcesCompat.getDrawable(resources, R.drawable.requirement, null);
        this.alarmDrawable = ResourcesCompat.getDrawable(resources, R.drawable.interview_alarm, null);
    }

    /**
     * Delegates to the other constructor first, then applies the CSM flag. The flag is only read
     * at bind and click time, so setting it after the drawables load changes nothing in loading.
     */
    public CvDetailAdapter(BaseFragment fragment, LinearLayoutManager linearLayoutManager, String cvId, boolean workExpanded, boolean isCsm, ChatListener chatListener) {
        this(fragment, linearLayoutManager, cvId, workExpanded, chatListener);
        this.isCsm = isCsm;
    }

    /**
     * Null is ignored, so a listener that was set once cannot be cleared through this method.
     */
    public void setActionListener(IndexSelectedListener actionListener) {
        if (actionListener != null)
            this.actionListener = actionListener;
    }

    /**
     * The name read when the intro row was bound; null before the first bind.
     */
    public String getCandidateName() {
        return candidateName;
    }

    @Override
    public int getItemCount() {
        // The list always has ten rows, one per section. A section with no data is collapsed to
        // zero height by setItemHidden instead of being removed, so positions and the cursor keys
        // that match them never shift.
        return 10;
    }

    /**
     * Builds a conversation request from the fields cached at the intro bind and passes it to
     * chatListener together with userName. When no listener was given, the request is built and
     * dropped.
     */
    private void startChat() {
        ConversationCreatorRequestPojo conversationCreatorRequestPojo = new ConversationCreatorRequestPojo();
        // With no image id, a fixed placeholder avatar address is used. Otherwise the image id is
        // appended to a fixed photo address prefix.
        String avatarUrl = TextUtils.isEmpty(imageId)? "https://static.cdn.example/s/4/112/i/noImg_v1.png" :
                "https://p.cdn.example/jphoto/l3"+ imageId ;
        conversationCreatorRequestPojo.avatarUrl = avatarUrl;
        // The chat source is a fixed label. The first message starts empty, so the conversation
        // opens without prefilled text.
        conversationCreatorRequestPojo.chatSource = "resdex";
        conversationCreatorRequestPojo.company = currentExperience;
        conversationCreatorRequestPojo.cvId = cvId;
        conversationCreatorRequestPojo.designation = designation;
        conversationCreatorRequestPojo.firstMessage = "";
        // The hash comes from the request object's own hashCode. It is taken after the avatar,
        // source, company, cvId, designation and first message are set, but before displayName is.
        conversationCreatorRequestPojo.hash = String.valueOf(conversationCreatorRequestPojo.hashCode());
        conversationCreatorRequestPojo.displayName = candidateName;

        if (chatListener != null) {
            chatListener.onStartChat(conversationCreatorRequestPojo, userName);
        }
    }


    /**
     * Stores a cursor under a row key and rebinds the whole list. The cursor must be non-null,
     * because getCount is called on it. A non-empty cursor is moved to its first row so later
     * column reads hit that row; an empty one is stored as it is and its row collapses. A later
     * call with the same key replaces the earlier cursor without closing it.
     */
    public void setCursor(int cursorType, Cursor cursor) {
        if (cursors == null)
            cursors = new HashMap<>();

        if (cursor.getCount() > 0)
            cursor.moveToFirst();
        cursors.put(cursorType, cursor);
        // A full refresh is needed, not a single-item change, because several rows read cursors
        // other than their own. The intro row reads the education cursor, and rows 2 (CSM) and 7
        // read the profile cursor.
        notifyDataSetChanged();
    }

    /**
     * Flips the flag and has the loader refresh the extra list. cvLoader must exist, which holds
     * here because the only caller is the work experience holder's callback, and that holder is
     * created together with the loader.
     */
    protected void toggleWorkExpanded() {
        workExpanded = !workExpanded;
        cvLoader.refreshAdapter();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so onCreateViewHolder receives the position number
        // and the RecyclerView never reuses one section's holder for another section.
        return position;
    }

    /**
     * Bundle shared by the comments, IT skills, preview, questionnaire and CV info screens. cvid
     * and is_csm are always set; html_id is added only after a bind has read a non-empty value.
     */
    protected Bundle buildArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("cvid", cvId);
        bundle.putBoolean("is_csm", isCsm);

        if (!TextUtils.isEmpty(htmlId)) {
            bundle.putString("html_id", htmlId);
        }

        return bundle;
    }

    /**
     * Joins the profile's name, experience and location with the employer from the first row of
     * the work cursor. Each non-empty part is followed by a comma and a space, and the name is
     * appended even when empty. For example, name N, experience 5 Yrs, empty location and employer
     * C give "Resume of N, 5 Yrs, C, " followed by the fixed suffix, which starts with its own
     * space.
     */
    public String getShareTitle() {
        StringBuilder builder = new StringBuilder();
        builder.append("Resume of ");

        // Reads the profile cursor at its current row, which setCursor left at the first row.
        Cursor userCursor = getCursor(0);
        builder.append(getStringColumn(userCursor, "name"));

        builder.append(", ");

        String experience = getStringColumn(userCursor, "experience");
        if(!TextUtils.isEmpty(experience)) {
            builder.append(experience);
            builder.append(", ");

        }
        String location = getStringColumn(userCursor, "location");
        if(!TextUtils.isEmpty(location)) {
            builder.append(location);
            builder.append(", ");

        }
        Cursor workCursor = getCursor(5); // its first row is the current job, which the work pager shows first
        // Moving the work cursor to its first row here also sets its position for any later reader
        // of that cursor. An absent or empty cursor adds no employer part.
        String company = workCursor != null && workCursor.moveToFirst() ? getStringColumn(workCursor, "we_organization") : "";
        if(!TextUtils.isEmpty(company)) {
            builder.append(company);
            builder.append(", ");

        }

        builder.append(" (jobs.example)");

        return builder.toString();
    }

    /**
     * Returns null both before the map exists and when nothing was stored under the key, so every
     * caller has to null-check.
     */
    private Cursor getCursor(int id) {
        if (cursors != null && cursors.containsKey(id))
            return cursors.get(id);
        return null;
    }

    public boolean isWorkExpanded() {
        return workExpanded;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by the clicked view's id. Ids without a case reach the end of the switch
        // without any action.
        switch (view.getId()) {


            // The "more comments" text and the whole comment row share this case;
            // CommentViewHolder gives its itemView the cv_item_view id so that a tap on it lands
            // here.
            case R.id.tv_more_comments:
            case R.id.cv_item_view:
                // CSM calls deleteCommentsAsync on a RequirementsDao for this CV, then asks the
                // host fragment to show comments with the CV id passed as application_id.
                // Otherwise a CommentsFragment is pushed with the shared argument bundle.
                if (isCsm) {
                    new RequirementsDao(context).deleteCommentsAsync(cvId);
                    Bundle args = new Bundle();
                    args.putString("application_id", cvId);
                    fragment.startCommentsView(args);
                }else {
                    CommentsFragment commentsFragment = new CommentsFragment();
                    commentsFragment.setArguments(buildArguments());
                    fragment.startFragment(commentsFragment, "cv_comments");
                }
                break;

            // Opens the full IT skills list. The trigger is the "more IT skills" text, which gets
            // its listener only when the skills count is above zero.
            case R.id.tv_cv_more_skills:
                ITSkillsFragment iTSkillsFragment = new ITSkillsFragment();
                iTSkillsFragment.setArguments(buildArguments());
                fragment.startFragment(iTSkillsFragment, "it_skills");
                break;

            case R.id.tv_work_summary_more_details:

                // Builds its own bundle with only is_csm and cvid. Unlike the other screens, this
                // one never receives html_id.
                WorkSummaryFragment workSummaryFragment = new WorkSummaryFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_csm", isCsm);
                bundle.putString("cvid", cvId);
                workSummaryFragment.setArguments(bundle);
                fragment.startFragment(
                        workSummaryFragment,
                        "wrk_expe");
                break;

            // The whole view-CV layout opens the preview. That layout gets this listener only when
            // the CV is marked available.
            case R.id.layout_cv_view:
                CvPreviewFragment cvPreviewFragment = new CvPreviewFragment();
                cvPreviewFragment.setArguments(buildArguments());
                fragment.startFragment(cvPreviewFragment, "preview_cv");
                break;

            case R.id.iv_save:
                // Adds this CV to the search drawer, with CV view as the source. When the manager
                // reports back, the result code is forwarded to actionListener.
                new SearchDrawerManager(context, true).addToDrawer(cvId, SearchDrawerManager.DrawerSource.CV_VIEW, new SearchDrawerManager.OnResultListener() {
                    @Override
                    public void onResult(int msgCode) {
                        actionListener.onIndexSelected(msgCode);
                    }
                });
                break;

            case R.id.iv_call:
                // The call detail is built from the fields cached at the intro bind. A tap before
                // that bind would pass nulls, but the icon only gets its listener during the bind,
                // and only when a phone number exists.
                CVViewDetail cvViewDetail = new CVViewDetail(cvId, candidateName, currentExperience, designation, imageId, false);
                fragment.startCall(cvViewDetail, 0);
                break;

            case R.id.tv_questionnaire_more_details:
                QuestionnaireFragment questionnaireFragment = new QuestionnaireFragment();
                questionnaireFragment.setArguments(buildArguments());
                fragment.startFragment(questionnaireFragment, "questionnaire");
                break;
            case R.id.imageViewChat:
                startChat();
                break;

            case R.id.iv_msg:
                // The two CSM checks are consecutive: CSM first logs the message event, then opens
                // mail and message with the requirement title from the host fragment's arguments.
                // Those arguments must exist, or getString is called on null. Otherwise
                // sendRMJTemplate runs for a one-element array holding this CV id.
                if (isCsm) {
                    AnalyticsTracker.logUserEvent("CVDetailsPage", "click", "MessageApplicant");
                }
                if (isCsm) {
                    String title = fragment.getArguments().getString("requirement_title");
                    fragment.startMailAndMessage(cvId, 99, isCsm, title);
                } else {
                    fragment.sendRMJTemplate(new String[]{cvId});
                }
                break;

            case R.id.iv_cv_details_short:
                // Opens CVInfo as a dialog whose target is the host fragment with request code 1,
                // so any result it sends goes back to that fragment.
                CVInfo cvInfo = new CVInfo();
                cvInfo.setArguments(buildArguments());
                cvInfo.setTargetFragment(fragment, 1);
                fragment.startDialogfragment(cvInfo);
                break;

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int resourceId) {

        LayoutInflater inflater = LayoutInflater.from(context);

        if (resourceId == 0) {
            View introView = inflater.inflate(R.layout.item_cv_intro, viewGroup, false);
            IntroViewHolder introViewHolder = new IntroViewHolder(introView);

            // The intro layout's horizontal list is hidden whenever it exists. A layout without it
            // gives null, and the step is skipped.
            if (introViewHolder.horizontalRecyclerView != null)
                introViewHolder.horizontalRecyclerView.setVisibility(View.GONE);
            introViewHolder.cvDetailsIcon.setOnClickListener(this);
            introViewHolder.profileImage.setOnClickListener(this);
            return introViewHolder;

        } else if (resourceId == 1) {

            View statusView = inflater.inflate(R.layout.item_status_csm, viewGroup, false);
            StatusViewHolder statusViewHolder = new StatusViewHolder(statusView, context);
            statusViewHolder.crossIcon.setOnClickListener(this);
            return statusViewHolder;
        } else if (resourceId == 2) {
            View commentView = inflater.inflate(R.layout.item_cv_comments, viewGroup, false);
            return new CommentViewHolder(commentView);
        } else if (resourceId == 3) {
            View skillsView = inflater.inflate(R.layout.item_cv_skills, viewGroup, false);
            return new SkillsViewHolder(skillsView);
        } else if (resourceId == 4) {
            View workSummaryView = inflater.inflate(R.layout.item_cv_work_summary, viewGroup, false);
            return new WorkSummaryViewHolder(workSummaryView);
        } else if (resourceId == 5) {
            View workExperience = inflater.inflate(R.layout.item_cv_work_experience, viewGroup, false);
            // The callback flips the expanded flag when the holder's "more" entry is tapped. The
            // trailing true is passed to both nested adapters as their CV view flag.
            WorkExperienceViewHolder workExperienceViewHolder = new WorkExperienceViewHolder(workExperience, cvId, fragment, new WorkExpAdapter.Callback() {
                @Override
                public void onMoreClicked() {
                    toggleWorkExpanded();
                }
            },true); //isCvView parameter
            // The loader is made only for the first work experience holder, with loader id 110,
            // and it keeps filling that holder's extra-entries adapter. Any later holder of this
            // type does not get its own loader.
            if (cvLoader == null) {
                cvLoader = new CvMoreExpLoader(fragment, workExperienceViewHolder.moreWorkExpAdapter, 110, cvId, workExperienceViewHolder, RecruiterProviderUris.workExperience);
                cvLoader.initLoader();
                // When the screen opens already expanded, the extra list is refreshed right away
                // instead of waiting for a toggle.
                if (workExpanded) {
                    cvLoader.refreshAdapter();
                }
            }
            return workExperienceViewHolder;
        } else if (resourceId == 6) {
            View educationView = inflater.inflate(R.layout.item_cv_education, viewGroup, false);
            return new EducationViewHolder(educationView);
        } else if (resourceId == 7) {
            View otherDetailsView = inflater.inflate(R.layout.item_cv_other_details, viewGroup, false);
            return new OtherDetailsViewHolder(otherDetailsView);
        } else if (resourceId == 8) {
            View questionnaireView = inflater.inflate(R.layout.item_cv_questionnaire, viewGroup, false);
            return new QuestionnaireViewHolder(questionnaireView);
        } else {
            View cvView = inflater.inflate(R.layout.item_cv_view, viewGroup, false);
            return new ViewCvViewHolder(cvView);
        }
    }


    /**
     * Only stores the list; there is no rebind here. It must be set before row 0 binds to affect
     * highlighting.
     */
    public void setKeywordMatches(ArrayList<KeywordMatchedIndex> keywordMatches) {
        this.keywordMatches = keywordMatches;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {


        Cursor cursor = getCursor(position);

        // Starts true and is cleared by any non-empty field, or by a language list, in the
        // other-details row.
        boolean hideAll = true;
        StringBuilder highlightBuilder;
        // The intro needs an open profile cursor. A closed cursor skips the whole intro bind, so
        // the cached name and contact fields stay as they were.
        if (position == 0 && (cursor != null && !cursor.isClosed())) {
            candidateName = getStringColumn(cursor, "name");
            userName = getStringColumn(cursor, "user_name");
            //If user name is not found then email address is used for chat.
            if(TextUtils.isEmpty(userName))
                userName = getStringColumn(cursor, "email_address");
            designation = getStringColumn(cursor, "designation");
            currentExperience = getStringColumn(cursor, "current_experience");
            imageId = getStringColumn(cursor, "image_id");

            htmlId = getStringColumn(cursor, "html_id");


            IntroViewHolder introViewHolder = (IntroViewHolder) viewHolder;
            // This local shadows the field. The row shows the title column, while the designation
            // field keeps the designation column for chat and calls.
            String designation = getStringColumn(cursor, "title");
            introViewHolder.designation.setText(designation);
            highlightColor = context.getResources().getColor(R.color.key_word_highlight);
            introViewHolder.designation.highlightKeywords(highlightColor, keywordMatches);
            // The title and candidate name are stored as tags on the profile image, keyed by view
            // ids, so a handler can read them straight from the view.
            introViewHolder.profileImage.setTag(R.id.iv_intro_cirular, designation);
            introViewHolder.profileImage.setTag(R.id.tv_user_name, candidateName);
            String nPeriod = getStringColumn(cursor, "n_period");
            introViewHolder.noticePeriod.setText(nPeriod);
            String prefLocation = getStringColumn(cursor, "pref_location");
            if (!TextUtils.isEmpty(prefLocation)) {
                introViewHolder.preferredLocationLabel.setVisibility(View.VISIBLE);
                introViewHolder.locations.setVisibility(View.VISIBLE);
                introViewHolder.locations.setText(prefLocation);
            } else {
                introViewHolder.preferredLocationLabel.setVisibility(View.GONE);
                introViewHolder.locations.setVisibility(View.GONE);
            }
            // The no-info line shows only when title, notice period and preferred location are all
            // empty. If any one of them has text, the line is hidden.
            boolean show = !(TextUtils.isEmpty(designation) &&
                    TextUtils.isEmpty(nPeriod) &&
                    TextUtils.isEmpty(prefLocation));

            introViewHolder.noInfo.setVisibility(show ? View.GONE : View.VISIBLE);

            String experience = getStringColumn(cursor, "experience");
            String salary = getStringColumn(cursor, "salary");
            String location = getStringColumn(cursor, "location");

            // The key fields hide only when experience and location are empty and salary equals
            // the literal "Not Added". Otherwise each missing part shows "Not Added" at 40%
            // opacity; for example, an empty experience with a real salary shows the dimmed text
            // next to the salary.
            boolean showKeyFields = !(TextUtils.isEmpty(experience) && "Not Added".equals(salary)
                    && TextUtils.isEmpty(location));

            introViewHolder.keyFieldsLayout.setVisibility(showKeyFields ? View.VISIBLE : View.GONE);

            if (showKeyFields) {
                if (!TextUtils.isEmpty(experience)) {
                    introViewHolder.experience.setAlpha(1.0f);
                    introViewHolder.experience.setText(experience);
                } else {
                    introViewHolder.experience.setAlpha(.4f);
                    introViewHolder.experience.setText("Not Added");
                }
                introViewHolder.salary.setText(salary);
                introViewHolder.salary.setAlpha("Not Added".equals(salary) ? 0.4f : 1f);
                if (!TextUtils.isEmpty(location)) {
                    introViewHolder.currentLocation.setAlpha(1.0f);
                    introViewHolder.currentLocation.setText(location);
                } else {
                    introViewHolder.currentLocation.setAlpha(.4f);
                    introViewHolder.currentLocation.setText("Not Added");
                }
            }

            String mobilePhone;
            String resiPhone;

            // CSM hides the online, chat and CV details icons and reads the primary and secondary
            // phone columns. The default path reads phone_mb and phone_resi instead.
            if (isCsm) {
                introViewHolder.onlineImage.setVisibility(View.GONE);
                introViewHolder.chatIcon.setVisibility(View.GONE);
                introViewHolder.cvDetailsIcon.setVisibility(View.GONE);
                mobilePhone = getStringColumn(cursor, "primary_phone");
                resiPhone = getStringColumn(cursor, "secondary_phone");

            } else {
                String avgResponseTime = getStringColumn(cursor, "avgResponseTime");
                String lastActiveDate = getStringColumn(cursor, "lastActiveDate");
                AppUtils.formatDurationHours(avgResponseTime);
                // lastActiveDate is parsed with parseLongOrZero and tested against the recent
                // window. The result picks the green or gray bullet below.
                boolean isOnline = AppUtils.isWithinRecentWindow(AppUtils.parseLongOrZero(lastActiveDate));

                // The chat icon is visible only while the chat service reports ready. Its listener
                // is still set in every non-CSM bind.
                if (ChatHelper.isChatServiceReady()) {
                    introViewHolder.chatIcon.setVisibility(View.VISIBLE);
                } else {
                    introViewHolder.chatIcon.setVisibility(View.GONE);
                }
                introViewHolder.onlineImage.setVisibility(View.VISIBLE);
                if (isOnline) {
                    introViewHolder.onlineImage.setBackground(greenBulletDrawable);
                } else {
                    introViewHolder.onlineImage.setBackground(grayBulletDrawable);
                }
                introViewHolder.chatIcon.setOnClickListener(this);
                mobilePhone = getStringColumn(cursor, "phone_mb");
                resiPhone = getStringColumn(cursor, "phone_resi");
                // An is_shortlisted value of 1 selects the filled drawer icon, and any other value
                // the plain one. Rebinding after a save therefore switches the icon from the
                // refreshed cursor.
                int isSavedTemp = getIntColumn(cursor, "is_shortlisted");
                if (isSavedTemp == 1) {
                    introViewHolder.saveIcon.setImageDrawable(introViewHolder.drawerSelectedIcon);
                } else {
                    introViewHolder.saveIcon.setImageDrawable(introViewHolder.drawerIcon);
                }
            }

            // Set in both modes; for CSM the icon was hidden above.
            introViewHolder.cvDetailsIcon.setOnClickListener(this);

            //Set Image to Avatar
            ImageLoader.loadProfileImage(introViewHolder.profileImage, imageId);
            introViewHolder.saveIcon.setOnClickListener(this);
            introViewHolder.msgIcon.setOnClickListener(this);

            // The call icon dims to 40% when both numbers are empty, and then gets no listener in
            // this bind. Otherwise its tag holds the mobile number unless that is null, in which
            // case the residence number is used. For example, a null mobile and residence R give
            // R.
            if (TextUtils.isEmpty(mobilePhone) && TextUtils.isEmpty(resiPhone)) {
                introViewHolder.callIcon.setAlpha(0.4f);
            } else {
                String phoneNo = mobilePhone == null ? resiPhone : mobilePhone;
                introViewHolder.callIcon.setAlpha(1.0f);
                introViewHolder.callIcon.setTag(phoneNo);
                introViewHolder.callIcon.setOnClickListener(this);
            }

            boolean isEmailVerified = getBooleanColumn(cursor, "is_email_verif");

            // A verified email sets the fixed verified text. Otherwise the line is hidden.
            if (isEmailVerified) {
                introViewHolder.emailVerified.setText(context.getText(R.string.cv_email_verified));
            } else {
                introViewHolder.emailVerified.setVisibility(View.GONE);
            }

            if (!isCsm) {
                if (getBooleanColumn(cursor, "is_featured"))
                    introViewHolder.featuredIcon.setVisibility(View.VISIBLE);
                else
                    introViewHolder.featuredIcon.setVisibility(View.INVISIBLE);

                // A non-zero status is used as an index into phoneStatusNames, so the column value
                // must stay within that array's bounds. Status 3 also adds the verified start
                // icon, and zero hides the line.
                int isMobVerified = getIntColumn(cursor, "is_mobile_verified");
                if (isMobVerified != 0) {
                    introViewHolder.verifyMobile.setText(VerificationStatus.phoneStatusNames[isMobVerified]);
                    if (isMobVerified == 3)
                        introViewHolder.verifyMobile.setCompoundDrawablesWithIntrinsicBounds(R.drawable.verified, 0, 0, 0);
                } else {
                    introViewHolder.verifyMobile.setVisibility(View.GONE);
                }
            } else {
                introViewHolder.verifyMobile.setVisibility(View.GONE);
                introViewHolder.featuredIcon.setVisibility(View.GONE);
                introViewHolder.saveIcon.setVisibility(View.GONE);
            }

            // INVISIBLE keeps the icon's space, so the neighbouring widgets do not move when
            // premium changes.
            if (getBooleanColumn(cursor, "is_premium"))
                introViewHolder.premiumIcon.setVisibility(View.VISIBLE);
            else
                introViewHolder.premiumIcon.setVisibility(View.INVISIBLE);

            // The intro also reads the education cursor under key 6 and moves it to its first row.
            // Course "B.Tech" with institute "XYZ" gives "B.Tech from XYZ". An institute alone is
            // shown by itself, and both empty give "". With no education row, the college text is
            // left unchanged.
            Cursor eduCursor = getCursor(6);
            if (eduCursor != null && eduCursor.moveToFirst()) {
                String course = getStringColumn(eduCursor, "ed_course");
                String institute = getStringColumn(eduCursor, "ed_institute");
                if (!TextUtils.isEmpty(course) && !TextUtils.isEmpty(institute)) {
                    highlightBuilder = new StringBuilder();
                    highlightBuilder.append(course);
                    highlightBuilder.append(" from ");
                    highlightBuilder.append(institute);
                    course = highlightBuilder.toString();
                } else if (!TextUtils.isEmpty(course)) {
                    // the course alone is shown as it is
                } else if (!TextUtils.isEmpty(institute)) {
                    course = institute;
                } else {
                    course = "";
                }
                introViewHolder.college.setText(course);
            }

        } else if (position == 1) {
            // The status row has content only for CSM with a cursor under key 1. Every other case
            // collapses it.
            StatusViewHolder statusViewHolder = (StatusViewHolder) viewHolder;

            if (isCsm) {
                if (cursor != null) {
                    setItemHidden(viewHolder, false);
                    statusViewHolder.requirementTitle.setCompoundDrawablesWithIntrinsicBounds(
                            requirementDrawable, null, null, null);

                    statusViewHolder.statusLayout.setVisibility(View.VISIBLE);

                    // With a rating, the row shows the number with the rated star. Without one,
                    // the text is cleared and the unrated star is shown.
                    String ratings = getStringColumn(cursor, "latest_star_rating");
                    if (!TextUtils.isEmpty(ratings)) {
                        statusViewHolder.requirementRatings.setText(ratings);
                        statusViewHolder.requirementRatings.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_rate, 0, 0, 0);
                    } else {
                        statusViewHolder.requirementRatings.setText("");
                        statusViewHolder.requirementRatings.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_no_rate, 0, 0, 0);
                    }
                    // The CV id and the rating are attached under resource keys, so a click
                    // handler can read them from the view without the cursor.
                    statusViewHolder.requirementRatings.setTag(R.string.id, cvId);
                    statusViewHolder.requirementRatings.setTag(R.string.star_rating, ratings);
                    statusViewHolder.requirementRatings.setOnClickListener(this);

                    String labels = getStringColumn(cursor, "status_label");
                    String colorHexa = getStringColumn(cursor, "status_color");
                    String causeStatus = getStringColumn(cursor, "status_disabled");
                    boolean isStatusDisabled = false;
                    // Only a status_disabled value of exactly "1" marks the status disabled. That
                    // grays the label and tags the status view true.
                    if (!TextUtils.isEmpty(causeStatus) && (causeStatus.equals("1"))) {
                        isStatusDisabled = true;
                    }

                    if (!TextUtils.isEmpty(labels)) {
                        statusViewHolder.requirementStatus.setText(labels);
                        if (isStatusDisabled) {
                            statusViewHolder.requirementStatus.setTextColor(ContextCompat.getColor(context, R.color.keyword_dark_gray_color));
                        } else if (!TextUtils.isEmpty(colorHexa)) {
                            // status_color must be a string that Color.parseColor accepts, such as
                            // "#RRGGBB", or it throws IllegalArgumentException. When disabled or
                            // empty, this step is skipped and the text keeps its current color.
                            statusViewHolder.requirementStatus.setTextColor(Color.parseColor(colorHexa));
                        }
                    } else {
                        statusViewHolder.requirementStatus.setText(context.getString(R.string.no_labels_found));
                    }

                    // The sub-status line appears only when status_data_icon is 1 and the display
                    // text is non-empty. It carries the CV id, status id and label as tags.
                    int isDataCanbeSent = getIntColumn(cursor, "status_data_icon");
                    String statusId = getStringColumn(cursor, "status_id");

                    if (isDataCanbeSent == 1) {
                        statusViewHolder.subStatus.setVisibility(View.VISIBLE);
                        statusViewHolder.subStatus.setCompoundDrawablesWithIntrinsicBounds(alarmDrawable, null, null, null);
                        String nextJoiningDate = getStringColumn(cursor, "status_data_display_text");
                        statusViewHolder.subStatus.setOnClickListener(this);
                        statusViewHolder.subStatus.setTag(R.string.id, cvId);
                        statusViewHolder.subStatus.setTag(R.string.status_id, statusId);
                        statusViewHolder.subStatus.setTag(R.id.tv_sub_status, labels);

                        if (!TextUtils.isEmpty(nextJoiningDate)) {
                            statusViewHolder.subStatus.setText(nextJoiningDate);
                        } else {
                            statusViewHolder.subStatus.setVisibility(View.GONE);
                        }


                    } else {
                        statusViewHolder.subStatus.setVisibility(View.GONE);
                    }
                    String substatusId = getStringColumn(cursor, "sub_status_id");
                    statusViewHolder.requirementStatus.setTag(R.string.id, cvId);
                    statusViewHolder.requirementStatus.setTag(R.string.status_id, statusId);
                    statusViewHolder.requirementStatus.setTag(R.string.sub_status_id, substatusId);
                    if (isStatusDisabled) {
                        statusViewHolder.requirementStatus.setTag(R.string.status_disabled_or_not, true);
                    } else {
                        statusViewHolder.requirementStatus.setTag(R.string.status_disabled_or_not, false);
                    }
                    statusViewHolder.requirementStatus.setOnClickListener(this);
                    // The cross icon shows, with its id tags, only when is_rejected is not above
                    // zero.
                    boolean isRejected = getIntColumn(cursor, "is_rejected") > 0;
                    if (isRejected) {
                        statusViewHolder.crossIcon.setVisibility(View.GONE);
                    } else {
                        statusViewHolder.crossIcon.setVisibility(View.VISIBLE);
                        statusViewHolder.crossIcon.setTag(R.string.id, cvId);
                        statusViewHolder.crossIcon.setTag(R.string.status_id, statusId);
                    }

                } else {
                    setItemHidden(viewHolder, true);
                }
            } else {
                statusViewHolder.statusLayout.setVisibility(View.GONE);
                setItemHidden(viewHolder, true);
            }

        } else if (position == 8) {
            QuestionnaireViewHolder questionnaireViewHolder = (QuestionnaireViewHolder) viewHolder;

            // The questionnaire is shown only for CSM with at least one answer row. Every other
            // case collapses it.
            if (isCsm) {
                if (cursor != null && cursor.getCount() > 0) {
                    setItemHidden(viewHolder, false);
                    // The divider and "more" button appear only for more than three answers. For
                    // example, 5 rows show them and 3 rows do not.
                    if (cursor.getCount() > 3) {
                        questionnaireViewHolder.divider.setVisibility(View.VISIBLE);
                        questionnaireViewHolder.moreDetailsButton.setVisibility(View.VISIBLE);
                        questionnaireViewHolder.moreDetailsButton.setOnClickListener(this);
                    } else {
                        questionnaireViewHolder.divider.setVisibility(View.GONE);
                        questionnaireViewHolder.moreDetailsButton.setVisibility(View.GONE);
                    }
                    // The whole cursor goes to the nested questionnaire adapter, which lists the
                    // answer rows.
                    questionnaireViewHolder.questionnaireAdapter.swapCursor(cursor);
                } else {
                    setItemHidden(viewHolder, true);
                }
            } else {
                questionnaireViewHolder.itemView.setVisibility(View.GONE);
                setItemHidden(viewHolder, true);
            }

        } else if (position == 3 && null != cursor) {
            SkillsViewHolder skillsViewHolder = (SkillsViewHolder) viewHolder;

            String skills = getStringColumn(cursor, "key_skills");
            // The count of IT skills drives the "more" line. For example, 4 gives "4 " followed by
            // the more-IT-skills string.
            int count = getIntColumn(cursor, "it_Skills_count");
            if (count > 0) {
                skillsViewHolder.skillsLine.setVisibility(View.VISIBLE);
                skillsViewHolder.moreSkills.setVisibility(View.VISIBLE);
                skillsViewHolder.moreSkills.setText(count + " " + context.getText(R.string.cv_more_it_skills));
                skillsViewHolder.moreSkills.setOnClickListener(this);
            } else {
                skillsViewHolder.skillsLine.setVisibility(View.GONE);
                skillsViewHolder.moreSkills.setVisibility(View.GONE);
            }

            // The row collapses only when there are no key skills and a count of zero.
            if(TextUtils.isEmpty(skills) && count == 0){
                setItemHidden(viewHolder, true);
            }else if (!TextUtils.isEmpty(skills)) {
                setItemHidden(viewHolder, false);
                skillsViewHolder.skills.setText(skills);
            }

        } else if (position == 6 && (cursor != null)) {
            EducationViewHolder educationViewHolder = (EducationViewHolder) viewHolder;
            // A non-empty education cursor shows the row and hands the cursor to the nested
            // adapter; an empty one collapses the row.
            if (cursor.getCount() > 0) {
                setItemHidden(viewHolder, false);
                educationViewHolder.educationAdapter.setCursor(cursor);
            } else {
                setItemHidden(viewHolder, true);
            }

        } else if (position == 5 && (cursor != null)) {
            WorkExperienceViewHolder workExperienceViewHolder = (WorkExperienceViewHolder) viewHolder;
            // The cursor and the expanded flag go to the work adapter before the empty check, so
            // the adapter holds the cursor even when the row collapses.
            workExperienceViewHolder.workExpAdapter.setCursor(cursor);
            workExperienceViewHolder.workExpAdapter.setShowMore(workExpanded);
            if (cursor.getCount() == 0) {
                setItemHidden(viewHolder, true);
            } else {
                setItemHidden(viewHolder, false);
                workExperienceViewHolder.addCommentsLayout.setVisibility(View.GONE);
            }

        } else if (position == 2) {
            // CSM reads the first comment and the count from the profile cursor. The default path
            // reads the cursor under key 2, with one row per comment.
            if(isCsm)
                cursor = getCursor(0);

            CommentViewHolder commentViewHolder = (CommentViewHolder) viewHolder;
            int count;
            if (null != cursor) {
                commentViewHolder.addCommentsLayout.setVisibility(View.INVISIBLE);
                if (cursor.getCount() > 0) {
                    setItemHidden(viewHolder, false);
                    commentViewHolder.commentDate.setText(getStringColumn(cursor, "rec_comment_time"));
                    // CSM takes the first_comment column; the default path takes rec_comment from
                    // the first comment row.
                    String firstComment = getStringColumn(cursor, isCsm ? "first_comment" : "rec_comment");
                    commentViewHolder.commentText.setText(firstComment);
                    String recName = getStringColumn(cursor, "rc_creator");
                    if (!TextUtils.isEmpty(recName))
                        commentViewHolder.recruiterName.setText(recName + " commented");

                    // CSM uses comments_count as it is, so 5 gives 5. The default path counts rows
                    // and subtracts the one already shown, so 4 rows give 3 more.
                    if (isCsm) {
                        count = AppUtils.getIntColumn(cursor, "comments_count");
                    } else {
                        count = cursor.getCount();
                    }
                    if (!isCsm) {
                        --count;
                    }
                    if (count > 0) {
                        // Locale.ENGLISH keeps the digits in the count ASCII whatever the device
                        // locale.
                        commentViewHolder.moreComments.setText(String.format(Locale.ENGLISH, "%d %s", count, context.getText(R.string.cv_more_comments)));
                        commentViewHolder.commentLine.setVisibility(View.VISIBLE);
                        commentViewHolder.moreComments.setVisibility(View.VISIBLE);
                        commentViewHolder.moreComments.setOnClickListener(this);
                    } else {
                        commentViewHolder.commentLine.setVisibility(View.GONE);
                        commentViewHolder.moreComments.setVisibility(View.GONE);
                    }
                    // A CSM row with no first comment and no further comments collapses and loses
                    // its click. Every other filled row is made clickable as a whole.
                    if(isCsm && TextUtils.isEmpty(firstComment) && count == 0) {
                        commentViewHolder.itemContainer.setOnClickListener(null);
                        setItemHidden(viewHolder, true);
                    } else {
                        commentViewHolder.itemContainer.setOnClickListener(this);
                    }

                } else {
                    // An empty comment cursor shows the add-comments layout, but the row is
                    // collapsed and loses its click.
                    commentViewHolder.addCommentsLayout.setVisibility(View.VISIBLE);
                    commentViewHolder.itemContainer.setOnClickListener(null);
                    setItemHidden(viewHolder, true);
                }
            } else {
                setItemHidden(viewHolder, true);
            }

        } else if (position == 4 && (cursor != null)) {
            WorkSummaryViewHolder workSummaryViewHolder = (WorkSummaryViewHolder) viewHolder;
            // Counts how many of role, functional area and industry are empty. All three empty
            // give 3, which collapses the row.
            int count = 0;

            String role = getStringColumn(cursor, "role");
            if (TextUtils.isEmpty(role)) {
                workSummaryViewHolder.roleHeader.setVisibility(View.GONE);
                workSummaryViewHolder.role.setVisibility(View.GONE);
                ++count;
            } else {
                workSummaryViewHolder.roleHeader.setVisibility(View.VISIBLE);
                workSummaryViewHolder.role.setText(role);
                workSummaryViewHolder.role.setVisibility(View.VISIBLE);
            }

            String functionalArea = getStringColumn(cursor, "f_area");
            if (TextUtils.isEmpty(functionalArea)) {
                workSummaryViewHolder.functionalAreaHeader.setVisibility(View.GONE);
                workSummaryViewHolder.functionalArea.setVisibility(View.GONE);
                ++count;
            } else {
                workSummaryViewHolder.functionalAreaHeader.setVisibility(View.VISIBLE);
                workSummaryViewHolder.functionalArea.setText(functionalArea);
                workSummaryViewHolder.functionalArea.setVisibility(View.VISIBLE);
            }

            String industry = getStringColumn(cursor, "industry");
            if (TextUtils.isEmpty(industry)) {
                workSummaryViewHolder.industryHeader.setVisibility(View.GONE);
                workSummaryViewHolder.industry.setVisibility(View.GONE);
                ++count;
            } else {
                workSummaryViewHolder.industryHeader.setVisibility(View.VISIBLE);
                workSummaryViewHolder.industry.setText(industry);
                workSummaryViewHolder.industry.setVisibility(View.VISIBLE);
            }

            if (count == 3) {
                setItemHidden(viewHolder, true);
            } else {
                setItemHidden(viewHolder, false);
            }

            String workSumm = getStringColumn(cursor, "wrk_summary");
            String header = getStringColumn(cursor, "header");


            // The "more details" link shows when either the work summary or the header has text.
            // This does not depend on whether the row itself is collapsed.
            if (TextUtils.isEmpty(workSumm) && TextUtils.isEmpty(header)) {
                workSummaryViewHolder.moreDetails.setOnClickListener(null);
                workSummaryViewHolder.summaryLine.setVisibility(View.GONE);
                workSummaryViewHolder.moreDetails.setVisibility(View.GONE);
            } else {
                workSummaryViewHolder.summaryLine.setVisibility(View.VISIBLE);
                workSummaryViewHolder.moreDetails.setVisibility(View.VISIBLE);
                workSummaryViewHolder.moreDetails.setOnClickListener(this);
            }
        } else if (position == 7) {
            // This row reads the profile cursor under key 0, not the languages cursor that is
            // stored under its own key 7.
            Cursor detailsCursor = getCursor(0);
            if (detailsCursor != null && detailsCursor.moveToFirst()) {
                if (detailsCursor.getCount() > 0) {
                    setItemHidden(viewHolder, false);
                    OtherDetailsViewHolder otherDetailsViewHolder = (OtherDetailsViewHolder) viewHolder;
                    String personalDetails = getStringColumn(detailsCursor, "p_details");
                    if (!TextUtils.isEmpty(personalDetails)) {
                        otherDetailsViewHolder.personalDetailsHeader.setVisibility(View.VISIBLE);
                        otherDetailsViewHolder.personalDetails.setVisibility(View.VISIBLE);
                        otherDetailsViewHolder.personalDetails.setText(personalDetails);
                        hideAll = false;
                    } else {
                        otherDetailsViewHolder.personalDetailsHeader.setVisibility(View.GONE);
                        otherDetailsViewHolder.personalDetails.setVisibility(View.GONE);
                    }

                    String address = getStringColumn(detailsCursor, "address");
                    if (!TextUtils.isEmpty(address)) {
                        otherDetailsViewHolder.addressHeader.setVisibility(View.VISIBLE);
                        otherDetailsViewHolder.address.setVisibility(View.VISIBLE);
                        otherDetailsViewHolder.address.setText(address);
                        hideAll = false;
                    } else {
                        otherDetailsViewHolder.addressHeader.setVisibility(View.GONE);
                        otherDetailsViewHolder.address.setVisibility(View.GONE);
                    }

                    String empType = getStringColumn(detailsCursor, "emp_type");
                    if (!TextUtils.isEmpty(empType)) {
                        otherDetailsViewHolder.empTypeHeader.setVisibility(View.VISIBLE);
                        otherDetailsViewHolder.desiredEmpType.setVisibility(View.VISIBLE);
                        otherDetailsViewHolder.desiredEmpType.setText(empType);
                        hideAll = false;
                    } else {
                        otherDetailsViewHolder.empTypeHeader.setVisibility(View.GONE);
                        otherDetailsViewHolder.desiredEmpType.setVisibility(View.GONE);
                    }

                    String jobType = getStringColumn(detailsCursor, "job_type");
                    if (!TextUtils.isEmpty(jobType)) {
                        otherDetailsViewHolder.jobTypeHeader.setVisibility(View.VISIBLE);
                        otherDetailsViewHolder.desiredJobType.setVisibility(View.VISIBLE);
                        otherDetailsViewHolder.desiredJobType.setText(jobType);
                        hideAll = false;
                    } else {
                        otherDetailsViewHolder.jobTypeHeader.setVisibility(View.GONE);
                        otherDetailsViewHolder.desiredJobType.setVisibility(View.GONE);
                    }

                    // The languages cursor has at least one row once moveToFirst succeeds, and
                    // that is what shows the language header.
                    Cursor languageCursor = getCursor(7);
                    if (languageCursor != null && languageCursor.moveToFirst()) {
                        otherDetailsViewHolder.languageHeader.setVisibility(View.VISIBLE);
                        otherDetailsViewHolder.languagesAdapter.setCursor(languageCursor);
                        hideAll = false;
                    } else {
                        otherDetailsViewHolder.languageHeader.setVisibility(View.GONE);
                    }

                    // The row is collapsed only when all four text fields are empty and there are
                    // no languages.
                    if(hideAll)
                        setItemHidden(viewHolder, hideAll);

                }  else {
                    setItemHidden(viewHolder, false);
                }

            }

        } else if (position == 9 && (cursor != null) && (cursor.moveToFirst())) {

            // The view-CV row needs a cursor under key 9 with at least one row.
            boolean isCvAvailable = getBooleanColumn(cursor, "is_cv_avail");
            ViewCvViewHolder holder = (ViewCvViewHolder) viewHolder;
            if (isCvAvailable) {
                holder.cvViewLayout.setOnClickListener(this);
                holder.viewCvButton.setText(context.getText(R.string.cv_view_cv));

                // For CSM, the latest document id is stored as the tag of the view-CV layout.
                if(isCsm) {
                    int docId = getIntColumn(cursor ,"latestDocumentId");
                    holder.cvViewLayout.setTag(docId);
                }
            } else {
                holder.viewCvButton.setText(context.getText(R.string.cv_err_cvnotavail));
            }

            String personName = getStringColumn(cursor, "name");
            holder.cvUserName.setText(personName);
            // Also refreshes htmlId, so buildArguments can pass it even when the intro bind found
            // none.
            htmlId = getStringColumn(cursor, "html_id");
        }
    }

    /**
     * Holds the answer list, a "more" button and a divider. Its nested adapter is created once per
     * holder and receives cursors through swapCursor.
     */
    private static class QuestionnaireViewHolder extends RecyclerView.ViewHolder {

        RecyclerView questionnaireList;
        TextView moreDetailsButton;
        QuestionnaireAdapter questionnaireAdapter;
        View divider;

        public QuestionnaireViewHolder(View itemView) {
            super(itemView);

            questionnaireList = (RecyclerView) itemView.findViewById(R.id.rv_questionnaire);
            moreDetailsButton = (TextView) itemView.findViewById(R.id.tv_questionnaire_more_details);
            divider = itemView.findViewById(R.id.line_questionnaire);
            // Made visible at creation, because a non-CSM bind sets the item to GONE.
            itemView.setVisibility(View.VISIBLE);

            Context ctx = itemView.getContext();
            questionnaireAdapter = new QuestionnaireAdapter(ctx, false);
            questionnaireList.setLayoutManager(new LinearLayoutManager(ctx));
            questionnaireList.setAdapter(questionnaireAdapter);
        }
    }

    /**
     * Collapses a row by setting its height to 0, or restores it with WRAP_CONTENT, while keeping
     * its position and holder. The cast relies on the item having RecyclerView layout params,
     * which inflating with the RecyclerView as parent provides.
     */
    private void setItemHidden(RecyclerView.ViewHolder viewHolder, boolean hide) {

        ViewGroup.MarginLayoutParams actualParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        actualParams.height = hide ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.itemView.setLayoutParams(actualParams);
    }

    /**
     * Finds the intro widgets and tints their icons once, so binding only sets text, visibility
     * and which save icon is shown.
     */
    public static class IntroViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both save-icon states are prepared once, and the bind swaps between them according to
         * the shortlisted column.
         */
        private final Drawable drawerIcon;
        private final Drawable drawerSelectedIcon;

        HighlightText designation;
        TextView locations;
        TextView currentLocation;
        TextView college;
        TextView experience;
        ImageView callIcon;
        ImageView msgIcon;
        ImageView saveIcon;
        ImageView cvDetailsIcon;
        ImageView featuredIcon;
        ImageView premiumIcon;
        ImageView profileImage;
        TextView emailVerified;
        TextView verifyMobile;
        TextView salary;
        TextView noticePeriod;
        TextView preferredLocationLabel;
        TextView noInfo;
        LinearLayout keyFieldsLayout;

        View onlineImage;
        ImageView chatIcon;
        RecyclerView horizontalRecyclerView;

        public IntroViewHolder(View itemView) {

            super(itemView);
            Context ctx = itemView.getContext();
            horizontalRecyclerView = (RecyclerView) itemView.findViewById(R.id.horizontal_recycler_view);
            designation = (HighlightText) itemView.findViewById(R.id.tv_intro_designation);
            noticePeriod = (TextView) itemView.findViewById(R.id.tv_notice_period);
            locations = (TextView) itemView.findViewById(R.id.tv_intro_locations);
            preferredLocationLabel = (TextView) itemView.findViewById(R.id.tv_preferred_location);
            noInfo = (TextView) itemView.findViewById(R.id.tv_no_info);
            keyFieldsLayout = (LinearLayout) itemView.findViewById(R.id.layout_key_fields);
            premiumIcon = (ImageView) itemView.findViewById(R.id.iv_premium);
            featuredIcon = (ImageView) itemView.findViewById(R.id.iv_featured);
            cvDetailsIcon = (ImageView) itemView.findViewById(R.id.iv_cv_details_short);
            currentLocation = (TextView) itemView.findViewById(R.id.tv_current_location);
            experience = (TextView) itemView.findViewById(R.id.tv_experience);
            salary = (TextView) itemView.findViewById(R.id.tv_salary);
            college = (TextView) itemView.findViewById(R.id.tv_college);
            emailVerified = (TextView) itemView.findViewById(R.id.tv_email_verified);
            verifyMobile = (TextView) itemView.findViewById(R.id.tv_verify_mobile);
            callIcon = (ImageView) itemView.findViewById(R.id.iv_call);
            profileImage = (ImageView) itemView.findViewById(R.id.iv_intro_cirular);
            msgIcon = (ImageView) itemView.findViewById(R.id.iv_msg);
            saveIcon = (ImageView) itemView.findViewById(R.id.iv_save);
            chatIcon = (ImageView) itemView.findViewById(R.id.imageViewChat);
            onlineImage = itemView.findViewById(R.id.onlineImage);

            // The start icons of experience, salary and current location are tinted white.
            AppUtils.setDrawableWithTint(Color.WHITE, R.drawable.briefcase, experience, ctx);
            AppUtils.setDrawableWithTint(Color.WHITE, R.drawable.wallet, salary, ctx);
            AppUtils.setDrawableWithTint(Color.WHITE, R.drawable.place, currentLocation, ctx);

            Resources resources = ctx.getResources();
            Drawable infoDrawable = ResourcesCompat.getDrawable(resources, R.drawable.info_not_added, null);
            // SRC_ATOP tints the opaque pixels of each icon with the given color while keeping the
            // icon's shape.
            infoDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

            Drawable rmjIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_send_rmj, null);
            rmjIcon.setColorFilter(ContextCompat.getColor(ctx, R.color.button_color), PorterDuff.Mode.SRC_ATOP);

            drawerIcon = ResourcesCompat.getDrawable(resources, R.drawable.drawer_icon, null);
            drawerIcon.setColorFilter(ContextCompat.getColor(ctx, R.color.button_color), PorterDuff.Mode.SRC_ATOP);

            drawerSelectedIcon = ResourcesCompat.getDrawable(resources, R.drawable.drawer_selected, null);
            drawerSelectedIcon.setColorFilter(ContextCompat.getColor(ctx, R.color.button_color), PorterDuff.Mode.SRC_ATOP);

            Drawable phoneDrawable = ResourcesCompat.getDrawable(resources, R.drawable.phone, null);
            phoneDrawable.setColorFilter(ContextCompat.getColor(ctx, R.color.button_color), PorterDuff.Mode.SRC_ATOP);
            callIcon.setImageDrawable(phoneDrawable);
            saveIcon.setImageDrawable(drawerIcon);
            msgIcon.setImageDrawable(rmjIcon);
            noInfo.setCompoundDrawablesWithIntrinsicBounds(infoDrawable, null, null, null);

        }

    }

    /**
     * Holds role, functional area and industry, each with its header, plus the "more details" link
     * and its divider line.
     */
    public static class WorkSummaryViewHolder extends RecyclerView.ViewHolder {
        TextView industry;
        TextView functionalArea;
        TextView role;
        TextView moreDetails;

        TextView functionalAreaHeader;
        TextView roleHeader;
        TextView industryHeader;

        View summaryLine;

        public WorkSummaryViewHolder(View itemView) {
            super(itemView);
            industry = (TextView) itemView.findViewById(R.id.tv_industry);
            functionalArea = (TextView) itemView.findViewById(R.id.tv_functional_area);
            role = (TextView) itemView.findViewById(R.id.tv_role);
            moreDetails = (TextView) itemView.findViewById(R.id.tv_work_summary_more_details);

            functionalAreaHeader = (TextView) itemView.findViewById(R.id.tv_functional_area_header);
            roleHeader = (TextView) itemView.findViewById(R.id.tv_role_header);
            industryHeader = (TextView) itemView.findViewById(R.id.tv_industry_header);

            summaryLine = itemView.findViewById(R.id.line_work_summary);
        }
    }

    /**
     * Holds two nested lists. The first shows entries through WorkExpAdapter, whose "more"
     * callback toggles expansion. The second holds the extra entries, which cvLoader fills through
     * the public moreWorkExpAdapter.
     */
    public static class WorkExperienceViewHolder extends RecyclerView.ViewHolder {
        RecyclerView workExpList;
        RecyclerView moreWorkExpList;
        WorkExpAdapter workExpAdapter;
        public WorkExpListAdapter moreWorkExpAdapter;
        View addCommentsLayout;

        public WorkExperienceViewHolder(View itemView, String cvId, BaseFragment fragment, WorkExpAdapter.Callback callback, boolean isCVView) {
            super(itemView);
            workExpList = (RecyclerView) itemView.findViewById(R.id.recyclerView_cv_work_expe);
            moreWorkExpList = (RecyclerView) itemView.findViewById(R.id.recyclerView_cv_more_work_expe);
            workExpList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            moreWorkExpList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

            workExpAdapter = new WorkExpAdapter(fragment, cvId, itemView.getContext(), callback, isCVView);
            moreWorkExpAdapter = new WorkExpListAdapter(itemView.getContext(), cvId, fragment, isCVView);

            workExpList.setAdapter(workExpAdapter);
            moreWorkExpList.setAdapter(moreWorkExpAdapter);

            TextView noViewText = (TextView) itemView.findViewById(R.id.cv_no_view_text);
            addCommentsLayout = itemView.findViewById(R.id.layout_add_comments);
        }
    }

    /**
     * Holds one nested list of education entries, filled by handing its adapter the education
     * cursor.
     */
    public static class EducationViewHolder extends RecyclerView.ViewHolder {
        RecyclerView educationList;
        EducationAdapter educationAdapter;

        public EducationViewHolder(View itemView) {
            super(itemView);
            educationList = (RecyclerView) itemView.findViewById(R.id.recyclerView_cv_education);
            educationList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            educationAdapter = new EducationAdapter(itemView.getContext());
            educationList.setAdapter(educationAdapter);
        }
    }

    /**
     * Holds the first comment's text, date and author, the "more comments" line and the
     * add-comments layout.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        CircularImageView recruiterAvatar;
        TextView recruiterName;
        TextView commentText;
        TextView commentDate;
        View addCommentsLayout;
        TextView moreComments;
        View commentLine;
        View itemContainer;

        public CommentViewHolder(final View itemView) {
            super(itemView);
            recruiterName = (TextView) itemView.findViewById(R.id.tv_recruiter_name);
            commentText = (TextView) itemView.findViewById(R.id.tv_comment);
            commentDate = (TextView) itemView.findViewById(R.id.tv_comment_date);
            addCommentsLayout = itemView.findViewById(R.id.layout_add_comments);
            moreComments = (TextView) itemView.findViewById(R.id.tv_more_comments);
            itemContainer = itemView;
            // Giving the row this id sends a tap on it to the comments case in onClick.
            itemContainer.setId(R.id.cv_item_view);

            commentLine = itemView.findViewById(R.id.line_comment);
            recruiterAvatar = (CircularImageView) itemView.findViewById(R.id.iv_comment_circular);
            // Every comment shows the default user avatar; the bind never changes it.
            recruiterAvatar.setImageResource(R.drawable.defaultuser);
        }

    }

    /**
     * Holds the key skills text and the "more IT skills" line with its divider.
     */
    public static class SkillsViewHolder extends RecyclerView.ViewHolder {
        TextView skills;
        TextView moreSkills;
        View skillsLine;

        public SkillsViewHolder(View itemView) {
            super(itemView);
            skills = (TextView) itemView.findViewById(R.id.tv_cv_skills);
            moreSkills = (TextView) itemView.findViewById(R.id.tv_cv_more_skills);
            skillsLine = itemView.findViewById(R.id.line_it_skills);
        }
    }

    /**
     * Holds the four optional detail fields with their headers, plus a nested language list whose
     * adapter gets the languages cursor.
     */
    public static class OtherDetailsViewHolder extends RecyclerView.ViewHolder {

        TextView personalDetails;
        TextView address;
        TextView desiredJobType;
        TextView desiredEmpType;
        TextView personalDetailsHeader;
        TextView languageHeader;
        TextView addressHeader;
        TextView empTypeHeader;
        TextView jobTypeHeader;

        LanguagesAdapter languagesAdapter;

        public OtherDetailsViewHolder(View itemView) {
            super(itemView);
            personalDetails = (TextView) itemView.findViewById(R.id.tv_od_personal_details);
            address = (TextView) itemView.findViewById(R.id.tv_od_address);
            desiredJobType = (TextView) itemView.findViewById(R.id.tv_od_desired_job_type);
            desiredEmpType = (TextView) itemView.findViewById(R.id.tv_od_desired_emp_type);
            personalDetailsHeader = (TextView) itemView.findViewById(R.id.tv_personal_details_header);
            addressHeader = (TextView) itemView.findViewById(R.id.tv_address_header);
            empTypeHeader = (TextView) itemView.findViewById(R.id.tv_emp_type_header);
            jobTypeHeader = (TextView) itemView.findViewById(R.id.tv_job_type_header);
            languageHeader = (TextView) itemView.findViewById(R.id.tv_lang_header);

            RecyclerView languagesList = (RecyclerView) itemView.findViewById(R.id.recyclerView_languages);
            languagesList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

            languagesAdapter = new LanguagesAdapter(itemView.getContext());
            languagesList.setAdapter(languagesAdapter);
        }
    }

    /**
     * Holds the view-CV button text, the candidate's name and the layout that opens the preview.
     */
    public static class ViewCvViewHolder extends RecyclerView.ViewHolder {
        TextView viewCvButton;
        TextView cvUserName;
        View cvViewLayout;

        public ViewCvViewHolder(View itemView) {
            super(itemView);
            viewCvButton = (TextView) itemView.findViewById(R.id.tv_view_cv);
            cvUserName = (TextView) itemView.findViewById(R.id.tv_usr_name);
            // This layout's id is the one onClick maps to the preview screen.
            cvViewLayout = (RelativeLayout) itemView.findViewById(R.id.layout_cv_view);
        }
    }

    /**
     * Holds the CSM requirement title, rating, status, sub-status and cross icon.
     */
    private static class StatusViewHolder extends RecyclerView.ViewHolder {
        TextView requirementTitle;
        LinearLayout statusLayout;
        TextView requirementRatings;
        TextView requirementStatus;
        TextView subStatus;
        ImageView crossIcon;

        public StatusViewHolder(View itemView, Context context) {
            super(itemView);

            Resources resources = context.getResources();
            requirementTitle = (TextView) itemView.findViewById(R.id.tv_requirement_title);
            statusLayout = (LinearLayout) itemView.findViewById(R.id.ll_csm_status);
            requirementRatings = (TextView) itemView.findViewById(R.id.tv_requirement_ratings);
            Drawable rightArrow = ResourcesCompat.getDrawable(resources, R.drawable.arrow_down, null);
            requirementStatus = (TextView) itemView.findViewById(R.id.tv_requirement_status);
            // The status text gets a down arrow at its end.
            requirementStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrow, null);
            subStatus = (TextView) itemView.findViewById(R.id.tv_sub_status);
            crossIcon = (ImageView) itemView.findViewById(R.id.iv_cross);

        }
    }

    /**
     * Implemented by the screen that opens chats. It receives the built request and the user name
     * or email to chat with.
     */
    public interface ChatListener {
        void onStartChat(ConversationCreatorRequestPojo conversationCreatorRequestPojo, String userName);
    }
}
