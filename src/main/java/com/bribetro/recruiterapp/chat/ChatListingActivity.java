/*
 * Hosts the chat list. On creation it shows the layout with a titled toolbar, records a
 * "chatMsgEvent" view event through UserBehaviourTracker and adds a ChatListingFragment. The
 * fragment reports back through the ChatListingListener callbacks. These hide the toolbar while a
 * search is open and show it again afterwards.
 */
package com.bribetro.recruiterapp.chat;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.analytics.UserBehaviourTracker;
import com.bribetro.recruiterapp.baseView.BaseActivity;
import com.bribetro.recruiterapp.chat.listing.ChatListingFragment;
import com.bribetro.recruiterapp.preferencehelper.UserPreference;
import com.bribetro.recruiterapp.util.AppUtils;
import com.bribetro.userbehaviourtracker.pojo.UbaEvent;

public class ChatListingActivity extends BaseActivity implements ChatListingFragment.ChatListingListener {
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_view_layout);
    // Binding fills the toolbar field that the listener callbacks use. initToolbar is passed its
    // own lookup of the same id.
    ButterKnife.bind(this);
    initToolbar(findViewById(R.id.toolbar), getString(R.string.chat_listing));
    UserBehaviourTracker userBehaviourTracker = UserBehaviourTracker.getInstance(this);
    UbaEvent ubaEvent = new UbaEvent();
    ubaEvent.setEventName("chatMsgEvent");
    ubaEvent.setScreenName("Chat Listing");
    // Marks the event as a view from the recruiter side of chat to the job-seeker side. It uses
    // the type constants on ChatDetailsPresenter and the stored chat identity id as the sender.
    ubaEvent.setActionType("view");
    ubaEvent.putStringProperty("toType",ChatDetailsPresenter.jobSeekerType);
    ubaEvent.putStringProperty("fromId", UserPreference.getChatIdentityId(this));
    ubaEvent.putStringProperty("fromType",ChatDetailsPresenter.recruiterType);
    userBehaviourTracker.trackEvent(ubaEvent);
    showChatListingFragment();
  }

  @Override
  protected void onPermissionDenied(int requestCode, String... permissions) {

  }

  private void showChatListingFragment() {
    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
    ChatListingFragment chatListingFragment = new ChatListingFragment();
    // The fragment gets this activity's intent extras unchanged as its arguments, and these may be
    // null.
    chatListingFragment.setArguments(getIntent().getExtras());
    fragmentManager.add(R.id.frameLayoutcontainer, chatListingFragment);
    fragmentManager.commit();
  }

  @Override
  public void onChatReturned() {
    toolbar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onSearchStarted() {
    toolbar.setVisibility(View.GONE);
  }

  @Override
  public void onSearchClosed() {
    toolbar.setVisibility(View.VISIBLE);
    // The Handler uses the calling thread's looper. Hiding the keyboard is put off by 500 ms
    // instead of being done inside the callback.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      public void run() {
        AppUtils.hideKeyboard(ChatListingActivity.this, findViewById(R.id.parent_coordinator_layout));
      }
    }, 500);
  }
}
