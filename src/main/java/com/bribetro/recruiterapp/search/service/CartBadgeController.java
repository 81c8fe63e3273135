/*
 * Drives two badges on menu action views: a cart count fed by a cursor loader over the drawer
 * list, and an unread chat count fed by an observer from ChatManager. The constructor hands the
 * cart action view to the fragment's drawer handler, starts loader 119 and binds the count and
 * background views; each load result then updates the cart badge. Chat needs setChatMenuItem
 * before observeChatCount, since the observer path reuses the stored menu item to bind
 * chatCountView, and updates are dropped while that view is null. destroyCartLoader stops the cart
 * loader.
 */
package com.bribetro.recruiterapp.search.service;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.chat.ChatManager;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseFragment;
import com.bribetro.recruiterapp.chat.ChatHelper;
import com.bribetro.recruiterapp.database.RecruiterProviderUris;

public class CartBadgeController implements LoaderManager.LoaderCallbacks<Cursor> {

    private TextView cartCountView;
    private TextView chatCountView;
    private MenuItem chatMenuItem;
    private Activity activity;
    /**
     * Public so callers can reach the cart background image; it is tinted in setupCartBadge when a
     * color is given.
     */
    public ImageView cartBgView;

    /**
     * bgColor is a color resource id, or -1 for no tint.
     */
    public CartBadgeController(BaseFragment fragment, Menu menu, int bgColor) {
        MenuItem menuItem = menu.findItem(R.id.cart_item);
        activity = fragment.getActivity();
        fragment.onDrawerClicked(menuItem.getActionView());
        setupCartBadge(menu, bgColor);
    }

    private void bindChatActionView() {
        if (chatMenuItem == null)
            return;

        View view = chatMenuItem.getActionView();
        chatCountView = (TextView) view.findViewById(R.id.cart_count);
        ImageView chatBgView = view.findViewById(R.id.cart_bg);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loader 119 counts the rows of the drawer list
        if (id == 119) {
            return new CursorLoader(activity,
                    RecruiterProviderUris.drawerList,
                    new String[]{BaseColumns._ID}, null, null, null);
        } else {
            return null;
        }
    }

    /**
     * Null counts are skipped, so the badge keeps its last value.
     */
    private Observer<Long> chatCountObserver = new Observer<Long>() {
        @Override
        public void onChanged(Long count) {
            if (count != null) {
                updateChatCount(count);
            }
        }
    };
    public void observeChatCount(Context ctx, LifecycleOwner lifecycleOwner) {

        // Waits 100 ms before checking whether the chat service is ready; if it is not, or
        // lifecycleOwner is null, the chat item is hidden and nothing is observed.
        new android.os.Handler().postDelayed(() -> {
            if (ChatHelper.isChatServiceReady() && lifecycleOwner != null) {
                // lifecycleOwner must be a BaseFragment or this cast throws; the current
                // chatMenuItem is passed back in, so it must already have been set.
                setChatMenuItem((BaseFragment) lifecycleOwner, chatMenuItem);

                ChatManager.getInstance(ctx).observeUnreadCount(lifecycleOwner, chatCountObserver);

            } else {
                if (chatMenuItem != null) {
                    chatMenuItem.setVisible(false);
                }
            }
        }, 100);
    }

    public void setChatMenuItem(BaseFragment fragment, MenuItem menuItem) {
        this.chatMenuItem = menuItem;
        if (chatMenuItem != null) {
            chatMenuItem.setVisible(true);
            View view = chatMenuItem.getActionView();
            if (view != null) {
                fragment.onChatClicked(view);
                bindChatActionView();
            }
        }
    }

    private void setupCartBadge(Menu menu, int bgColor) {
        MenuItem menuItem = menu.findItem(R.id.cart_item);
        View view = menuItem.getActionView();
        // restartLoader replaces any earlier loader with id 119, so each new controller loads a
        // fresh count.
        activity.getLoaderManager()
                .restartLoader(119, null, this);
        cartCountView = (TextView) view.findViewById(R.id.cart_count);
        cartBgView = (ImageView) view.findViewById(R.id.cart_bg);
        if (bgColor != -1) {
            cartBgView.setColorFilter(activity.getResources().getColor(bgColor), PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == 119) {
            updateCartCount(cursor.getCount());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private void updateCartCount(int count) {
        if (cartCountView == null)
            return;
        // Zero hides the badge with INVISIBLE, keeping its space; for a count of 3 the text
        // becomes "3" and the badge scales from 0 to full size about its centre over 500 ms,
        // overshooting slightly before settling.
        cartCountView.setVisibility((count == 0) ? View.INVISIBLE : View.VISIBLE);
        if (count > 0) {
            cartCountView.setText("" + count);
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(500);
            anim.setInterpolator(new OvershootInterpolator());
            cartCountView.startAnimation(anim);
        }
    }

    private void updateChatCount(long count) {
        if (chatCountView == null)
            return;
        // A count of zero hides the badge but still makes the chat item visible.
        chatCountView.setVisibility((count == 0) ? View.INVISIBLE : View.VISIBLE);

        if (chatMenuItem != null) {
            chatMenuItem.setVisible(true);
        }
        if (count > 0) {
            chatCountView.setText("" + count);
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(500);
            anim.setInterpolator(new OvershootInterpolator());
            chatCountView.startAnimation(anim);
        }
    }

    public void destroyCartLoader() {
        activity.getLoaderManager()
                .destroyLoader(119);
    }

}
