/*
 * Connects ChatListingFragment to its inflated layout: the constructor looks up each required view
 * by id, stores it in the fragment's fields and attaches debounced click handlers for the cross
 * and back buttons. The two clickable views are also kept here, because unbind needs them to
 * detach the listeners. unbind is the single teardown step. It drops the fragment reference, nulls
 * every bound field and removes both listeners, and a second call throws.
 */
package com.bribetro.recruiterapp.chat.listing;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class ChatListingFragment_ViewBinding implements Unbinder {
  private ChatListingFragment target;

  /**
   * Held only so unbind can clear its click listener; the same view also ends up in
   * target.imageViewCrossButton.
   */
  private View crossButtonView;

  private View backButtonView;

  public ChatListingFragment_ViewBinding(final ChatListingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails immediately if the id is missing from the layout or has a
    // different type, and the quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.chat_listing_rv, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.chat_listing_swipe_refresh_ayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noChatView = Utils.findRequiredViewAsType(source, R.id.text_view_zero_result, "field 'noChatView'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editTextSearchText, "field 'editText'", EditText.class);
    target.relativeLayoutTop = Utils.findRequiredViewAsType(source, R.id.relativeLayoutTop, "field 'relativeLayoutTop'", RelativeLayout.class);
    target.relativeLayoutNoConversationFound = Utils.findRequiredViewAsType(source, R.id.relativeLayoutNoConversationFound, "field 'relativeLayoutNoConversationFound'", RelativeLayout.class);
    target.text_view_zero_result_sub_label = Utils.findRequiredViewAsType(source, R.id.text_view_zero_result_sub_label, "field 'text_view_zero_result_sub_label'", TextView.class);
    View view;
    // The description mentions both the field and the method because this one lookup feeds both
    // the cast field assignment and the click binding below.
    view = Utils.findRequiredView(source, R.id.imageViewCrossButton, "field 'imageViewCrossButton' and method 'onCrossButtonClick'");
    target.imageViewCrossButton = Utils.castView(view, R.id.imageViewCrossButton, "field 'imageViewCrossButton'", ImageView.class);
    crossButtonView = view;
    // DebouncingOnClickListener filters out rapid repeat taps, so onCrossButtonClick is not run
    // twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrossButtonClick();
      }
    });
    // The back button gets no fragment field, only a listener, so the view is kept solely for
    // unbind.
    view = Utils.findRequiredView(source, R.id.imageViewBackButton, "method 'onBackButtonClicker'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClicker();
      }
    });
  }

  @Override
  public void unbind() {
    ChatListingFragment target = this.target;
    // A null target means unbind already ran, so calling it twice fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.noChatView = null;
    target.editText = null;
    target.relativeLayoutTop = null;
    target.relativeLayoutNoConversationFound = null;
    target.text_view_zero_result_sub_label = null;
    target.imageViewCrossButton = null;

    // Removing the listeners stops the views from keeping the anonymous classes, and through them
    // the fragment, reachable after teardown.
    crossButtonView.setOnClickListener(null);
    crossButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
