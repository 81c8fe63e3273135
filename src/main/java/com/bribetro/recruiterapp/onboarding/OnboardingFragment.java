/*
 * Displays one onboarding page. onCreateView inflates the layout, looks up the title, subtitle and
 * image views, reads the "Position" argument set by OnboardingActivity.createPageFragment and
 * picks the matching string and drawable resources. bindContent then writes them into the views.
 * The three view fields are filled in onCreateView before bindContent uses them.
 */
package com.bribetro.recruiterapp.onboarding;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bribetro.recruiterapp.R;

/**
 * Onboarding fragment used in viewPager of OnboardingActivity
 *
 */
public class OnboardingFragment extends Fragment {

  /**
   * Set in onCreateView; bindContent needs them assigned, so it may only run after the lookups
   * below.
   */
  TextView titleView;
  TextView subtitleView;
  ImageView imageView;

  private void bindContent(String title, String subtitle, int drawable) {
    titleView.setText(title);
    subtitleView.setText(subtitle);
    // From Lollipop on, getDrawable takes the context theme so theme attributes inside the
    // drawable resolve; older versions offer only the one-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      imageView.setImageDrawable(getResources().getDrawable(drawable, getContext().getTheme()));
    } else {
      imageView.setImageDrawable(getResources().getDrawable(drawable));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.onboarding_fragment, container, false);
    titleView = (TextView) view.findViewById(R.id.title);
    subtitleView = (TextView) view.findViewById(R.id.sub_title);
    imageView = (ImageView) view.findViewById(R.id.onboarding_image);
    // Precondition: the fragment was built by createPageFragment, which sets the arguments read
    // here.
    Bundle bundle = getArguments();

    // These initial values stay only if the position matches none of the cases below.
    String title = "";
    String subtitle = "";
    int drawable = 0;

    // Example: index 2 from the pager gives the reach-out title and subtitle with the
    // messagedirectly drawable.
    switch (bundle.getInt("Position")) {
      case 0:
        title = getContext().getResources().getString(R.string.hiring_move_title);
        subtitle = getContext().getResources().getString(R.string.hiring_move_subtitle);
        drawable = R.drawable.hiringonmove;
        break;
      case 1:
        title = getContext().getResources().getString(R.string.smart_search_title);
        subtitle = getContext().getResources().getString(R.string.smart_search_subtitle);
        drawable = R.drawable.smartsearch;
        break;
      case 2:
        title = getContext().getResources().getString(R.string.reach_out_title);
        subtitle = getContext().getResources().getString(R.string.reach_out_subtitle);
        drawable = R.drawable.messagedirectly;
        break;
      case 3:
        title = getContext().getResources().getString(R.string.pipeline_title);
        subtitle = getContext().getResources().getString(R.string.pipeline_subtitle);
        drawable = R.drawable.search_pipeline;
        break;
      case 4:
        title = getContext().getResources().getString(R.string.instant_notif_title);
        subtitle = getContext().getResources().getString(R.string.instant_notif_subtitle);
        drawable = R.drawable.call_reminder;
        break;
    }
    bindContent(title, subtitle, drawable);
    return view;
  }
}
