/*
 * Bottom sheet that shows users in up to three tabs, filters them by typed text, and lets one be
 * picked for a login-as request whose outcome goes back to the parent fragment. The constructor's
 * SubUserPojo supplies the lists, and the All list holds logged-in users first, then available
 * ones. The sheet passes itself to each tab fragment, and onServiceResult takes a picked user
 * object and arms the login button. The button sends request 89 with this sheet as
 * ServiceListener, and onServiceEnd dismisses the parent's dialog and returns the chosen name.
 */
package com.bribetro.recruiterapp.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.AnalyticsTracker;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.helper.RequestFactory;
import com.bribetro.recruiterapp.helper.ServiceListener;
import com.bribetro.recruiterapp.search.vo.SubUserPojo;
import com.bribetro.settings.SettingsPreference;

import java.util.ArrayList;
import java.util.List;

public class SubUserDialogFragment extends BottomSheetDialogFragment implements ServiceResultListener, ServiceListener {

    /**
     * Views bound from the inflated layout by ButterKnife.bind in onCreateView, so they are null
     * before that call.
     */
    @BindView(R.id.et_search_sub_user)
    EditText searchButtonSubUser;
    @BindView(R.id.button_close_dialog)
    ImageView closeSubUserFragment;
    @BindView(R.id.sub_user_title)
    TextView subUserTitle;
    @BindView(R.id.sub_user_subtitle)
    TextView subUserSubTitle;
    @BindView(R.id.sub_user_bottomSheet)
    RelativeLayout subUserBottomSheet;
    @BindView(R.id.sub_user_tabs)
    TabLayout subUserTabLayout;
    @BindView(R.id.sub_user_view_pager2)
    ViewPager2 viewPager2;
    @BindView(R.id.button_login_sub_user)
    Button btn_login_as;

    /**
     * Taken from the dialog's design_bottom_sheet view once the dialog is shown; it stays null if
     * that view is not found, and expandBottomSheet checks for that.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private SubUserPagerAdapter pagerAdapter;

    /**
     * The three lists stay null when the no-argument constructor is used; allUsers is created with
     * the object, so it is never null.
     */
    private ArrayList<SubUserPojo.AvailableUser> availableUsers;
    private ArrayList<Object> allUsers = new ArrayList<>();
    private ArrayList<SubUserPojo.LoggedInUser> loggedInUsers;
    /**
     * Name from the latest pick: it is shown on the login button, sent with the request and put in
     * the result intent.
     */
    private String selectedUserName;
    /**
     * The user constructor points this at the sheet itself, so the reply to the login request
     * comes back to onServiceEnd here.
     */
    private ServiceListener listener;

    /**
     * Android makes the sheet again with this constructor after a rotation or a restart, as it
     * does the tab fragments; the users come only through the other constructor.
     */
    public SubUserDialogFragment() {
    }

    /**
     * Order matters: logged-in users fill the front of the All list, then available users follow.
     * A null list in subUserPojo makes addAll throw a NullPointerException.
     */
    public SubUserDialogFragment(SubUserPojo subUserPojo) {
        this.availableUsers = subUserPojo.availableUsers;
        this.loggedInUsers = subUserPojo.loggedInUsers;

        allUsers.addAll(loggedInUsers);
        allUsers.addAll(availableUsers);
        listener = this;
    }
    /**
     * Waits 100 ms, then checks isAdded again, since the sheet may have been dismissed by then; a
     * sheet that is already expanded is left as it is.
     */
    private void expandBottomSheet() { //expands the bottomsheet
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (isAdded()) {
                if (null != bottomSheetBehavior && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED)
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }, 100);

    }

    private void setupListeners() {
        subUserBottomSheet.setVisibility(View.VISIBLE); //making bottomsheet visible
        // Tapping the sheet body expands it again if it was dragged part way down.
        subUserBottomSheet.setOnClickListener(view -> expandBottomSheet());
        searchButtonSubUser.setOnClickListener(view -> {
            AnalyticsTracker.logAnalyticsEvent("superUserResdex", "Click_Android", "Search");
        });

        // Every keystroke re-filters the current tab with the full text as it stands.
        searchButtonSubUser.addTextChangedListener(new TextWatcher() { //text change listener that filters the current tab
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterUsers(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });//text change listener ends here

        closeSubUserFragment.setOnClickListener(view -> {
            AnalyticsTracker.logAnalyticsEvent("superUserResdex", "Click_Android", "close");
            dismiss();
        });

        // Only the hidden state is logged; other state changes and sliding are ignored.
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    AnalyticsTracker.logAnalyticsEvent("superUserResdex", "View_Android", "close");
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        }); // bottomsheet behaviour ends here

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The adapter is hosted by this fragment, so the tab pages are child fragments of the
        // sheet.
        pagerAdapter = new SubUserPagerAdapter(this);

        View rootView = inflater.inflate(R.layout.sub_user_bottom_sheet, container, false);
        ButterKnife.bind(this, rootView);

        // setting UpViewPager
        viewPager2.setAdapter(pagerAdapter);
        // The All tab is always added, even when it is empty, and the other two appear only for
        // non-empty lists. This shifts positions: with no logged-in users the tabs are All at 0
        // and Available at 1.
        if (allUsers != null) {
            pagerAdapter.addFragment(new AllSubUserFragment(getContext(), allUsers, this), "All");
        }
        if (availableUsers != null && availableUsers.size() > 0) {
            pagerAdapter.addFragment(new AvailableSubUserFragment(getContext(), availableUsers, this), "Available");
        }
        if (loggedInUsers != null && loggedInUsers.size() > 0) {
            pagerAdapter.addFragment(new AlreadyLoggedInUsersFragment(getContext(), loggedInUsers, this), "Already Logged In");
        }

        // Link TabLayout and ViewPager2
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(subUserTabLayout, viewPager2,
                (tab, position) -> {
                    // Titles here come from the titles stored in the adapter for each position.
                    tab.setText(pagerAdapter.titles.get(position));
                }
        );

        // setting properties when tabs are selected or unselected
        subUserTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) { // refreshes the current tab's list

                // The selected position maps straight to a stored fragment, because addFragment
                // fills fragments and titles in the same order.
                Fragment currentFragment = pagerAdapter.fragments.get(viewPager2.getCurrentItem());

                if (currentFragment instanceof AllSubUserFragment) {
                    ((AllSubUserFragment) currentFragment).getSubUserAdapter().notifyDataSetChanged();
                } else if (currentFragment instanceof AvailableSubUserFragment) {
                    ((AvailableSubUserFragment) currentFragment).getAdapter().notifyDataSetChanged();
                } else if (currentFragment instanceof AlreadyLoggedInUsersFragment) {
                    ((AlreadyLoggedInUsersFragment) currentFragment).getAdapter().notifyDataSetChanged();

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) { // resets the login button and re-applies the search
                // Changing tabs clears the pick on screen: the button turns grey and stops taking
                // clicks until onServiceResult enables it again.
                btn_login_as.setClickable(false);
                btn_login_as.setBackground(getResources().getDrawable(R.drawable.button_round_grey));
                btn_login_as.setText(getString(R.string.button_text_login_as));
                SettingsPreference.setSubUSerTabChanged(getContext(), true);

                //search
                if (searchButtonSubUser.getText() != null) {
                    // The text is read now, but filtering is posted 100 ms later, so the pager has
                    // moved to the newly selected page before filterUsers looks up the current
                    // item.
                    CharSequence s = searchButtonSubUser.getText();
                    Handler handler = new Handler();
                    handler.postDelayed(() -> filterUsers(s), 100);
                }
            }
        });
        tabLayoutMediator.attach();

        return rootView;
    }

    /**
     * The object's type decides the action: an AvailableUser gives "change" with its changeId, and
     * a LoggedInUser gives "reset" with its resetId. Any other object leaves the type, id and user
     * id null, so the button is enabled but a click sends nothing.
     */
    @Override
    public void onServiceResult(int requestType, Object object) { //on serviceResult
        //hiding keyboard
        hideKeyboard(getContext(), subUserBottomSheet);

        String clickedType = null;
        String actionId = null;
        String userId = null;
        //enabling login button
        btn_login_as.setBackground(getResources().getDrawable(R.drawable.button_round_corner));
        btn_login_as.setClickable(true);
        if (object instanceof SubUserPojo.AvailableUser) {
            SubUserPojo.AvailableUser availableUser = (SubUserPojo.AvailableUser) object;
            clickedType = "change";
            actionId = availableUser.changeId;
            selectedUserName = availableUser.username;
            userId = availableUser.userId;
        } else if (object instanceof SubUserPojo.LoggedInUser) {
            SubUserPojo.LoggedInUser availableUser = (SubUserPojo.LoggedInUser) object;
            clickedType = "reset";
            actionId = availableUser.resetId;
            selectedUserName = availableUser.username;
            userId = availableUser.userId;
        }

        // Example: after picking a user whose username is u1, the button shows the login-as text,
        // a space, then u1. An object of any other type keeps the previous name.
        btn_login_as.setText(getString(R.string.button_text_login_as) + " " + selectedUserName);

        // These are copied into effectively final locals so the click lambda can capture them;
        // each pick replaces the button's listener with one that holds that pick's values.
        String finalClickedType = clickedType;
        String finalActionId = actionId;
        String finalUserId = userId;
        btn_login_as.setOnClickListener(view1 -> {
            AnalyticsTracker.logAnalyticsEvent("superUserResdex", "Click_Android", "Login");
            if (finalClickedType != null && finalActionId != null) {
                // selectedUserName is read at click time instead of being captured, but each pick
                // sets it together with the new listener, so the two match.
                RequestFactory.createRequest(getActivity(), 89, listener).send(finalClickedType, finalActionId, selectedUserName, finalUserId);
            }
        });
    }//on serviceResult ends here

    @Override
    public void onServiceBegin(int requestType) {
    }


    @Override
    public void onServiceEnd(Object result, int requestType, Object... requestParams) {

        // Expects the parent to be a SearchResultsFragment with its subUserDialog set. The chosen
        // name goes back under the key "userName" with the request code this sheet was targeted
        // with.
        SearchResultsFragment searchResultsFragment = ((SearchResultsFragment) getParentFragment());
        Intent intent = new Intent();
        intent.putExtra("userName", selectedUserName);
        searchResultsFragment.subUserDialog.dismiss();
        getParentFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }

    @Override
    public void onRequestError(ErrorResult errorVo, int requestType) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) { // bottomsheet behaviour
        super.onViewCreated(view, savedInstanceState);

        // Wiring waits for the dialog's show event, because the BottomSheetBehavior lives on the
        // dialog's design_bottom_sheet container and setupListeners uses it.
        if (getDialog() != null) {
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    View bottomSheet = ((com.google.android.material.bottomsheet.BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                    if (bottomSheet != null) {
                        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    }
                    setupListeners();
                    expandBottomSheet();
                }
            });
        }

    } // bottomsheet behaviour ends here

    /**
     * Only the visible tab is filtered; other tabs keep their previous filter until they are
     * selected, when onTabSelected applies the current text again. Pages that are not attached yet
     * are skipped.
     */
    private void filterUsers(CharSequence filter) {
        int currentItem = viewPager2.getCurrentItem();
        Fragment currentFragment = pagerAdapter.fragments.get(currentItem);
        if (currentFragment.isAdded())
            if (currentFragment instanceof AllSubUserFragment) {
                ((AllSubUserFragment) currentFragment).getSubUserAdapter().getFilter().filter(filter);
            } else if (currentFragment instanceof AvailableSubUserFragment) {
                ((AvailableSubUserFragment) currentFragment).getAdapter().getFilter().filter(filter);
            } else if (currentFragment instanceof AlreadyLoggedInUsersFragment) {
                ((AlreadyLoggedInUsersFragment) currentFragment).getAdapter().getFilter().filter(filter);
            }
    }

    /**
     * Closes the soft keyboard for the window that holds the given view.
     */
    public void hideKeyboard(Context context, View view) {//method to hide keyboard
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    } //method to hide keyboard ends here


    /**
     * Fragments and titles sit in two lists that grow together in addFragment. createFragment
     * returns the stored instance, so filterUsers and onTabReselected reach the very fragment
     * given to the pager.
     */
    private static class SubUserPagerAdapter extends FragmentStateAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public SubUserPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            // The count follows titles, which addFragment keeps the same size as fragments.
            return titles.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }
    }

}
