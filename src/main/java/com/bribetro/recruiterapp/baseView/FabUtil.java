/*
 * Inflates a floating action menu into a parent view and sends its clicks to an
 * OnFabClickListener. The constructor inflates the layout straight away and attaches one shared
 * click listener. A click on any view other than the item container reports an item click and then
 * removes the menu. A click on the container itself reports that the menu was closed.
 */
package com.bribetro.recruiterapp.baseView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bribetro.recruiterapp.R;

public class FabUtil {

    private View parent;
    private Context context;
    private ViewGroup layoutSrpActions;
    /**
     * Id of the item container, used to tell a click on the container from a click on an item.
     */
    private int fabItemParentId;

    public interface OnFabClickListener {
        void onFabClick(View item);

        void onFabClosed();
    }

    private OnFabClickListener onFabClickListener;

    /**
     * @param parent         is the root view
     * @param layout         is the layout to be inflated
     * @param listener       call back listener for fab click events
     * @param layout_parent  view group where fab items are inflated
     * @param fabButton      the event listener for this view
     */
    public FabUtil(View parent, int layout, final OnFabClickListener listener, int layout_parent, final int fabButton) {
        context = parent.getContext();
        this.parent = parent;
        onFabClickListener = listener;
        this.fabItemParentId = layout_parent;
        inflateView(parent, layout, layout_parent, fabButton);
    }

    private void inflateView(final View parent, final int layout, final int layout_parent, int fabButton) {
        final Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        slideUp.setInterpolator(new OvershootInterpolator());
        // Parent is cast to ViewGroup and used as the root, so the inflated layout is attached to
        // it immediately.
        LayoutInflater.from(context).inflate(layout, (ViewGroup) parent);
        layoutSrpActions = (ViewGroup) parent.findViewById(layout_parent);
        FloatingActionButton backgroundOverlay = (FloatingActionButton) parent.findViewById(fabButton);
        FabItemClickListener clickListener = new FabItemClickListener();
        // The FAB, the container and the items all share one listener, which tells them apart by
        // view id.
        backgroundOverlay.setOnClickListener(clickListener);
        layoutSrpActions.setOnClickListener(clickListener);
        layoutSrpActions.setAnimation(slideUp);
        // Only direct TextView children get the listener; other children and nested views get no
        // click handling.
        for (int i = 0; i < layoutSrpActions.getChildCount(); i++) {
            View child = layoutSrpActions.getChildAt(i);
            if (child instanceof TextView)
                child.setOnClickListener(clickListener);
        }
    }

    /**
     * The slide-down animation is set just before the container is detached from the parent.
     */
    public void removeFabItems() {
        final Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        layoutSrpActions.setAnimation(slideDown);
        ((ViewGroup) parent).removeView(layoutSrpActions);
    }


    private class FabItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The FAB's own id also differs from the container id, so a FAB click is reported
            // through onFabClick and removes the menu too.
            if (v.getId() != fabItemParentId) {
                onFabClickListener.onFabClick(v);
                removeFabItems();
            } else
                onFabClickListener.onFabClosed();
        }
    }

}
