/*
 * ButterKnife binding for KeywordHeaderFragment that binds no fields. It only routes taps on the
 * search prompt to startSuggester through a debouncing listener. unbind detaches that listener and
 * throws if it is called twice.
 */
package com.bribetro.recruiterapp.search.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bribetro.recruiterapp.R;

public class KeywordHeaderFragment_ViewBinding implements Unbinder {
  private KeywordHeaderFragment target;

  /**
   * The prompt view is kept so unbind can remove its listener.
   */
  private View viewSearchSelectKeywords;

  @UiThread
  public KeywordHeaderFragment_ViewBinding(final KeywordHeaderFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_search_select_keywords, "method 'startSuggester'");
    viewSearchSelectKeywords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startSuggester();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    viewSearchSelectKeywords.setOnClickListener(null);
    viewSearchSelectKeywords = null;
  }
}
