/*
 * Fires onLoadMore when scrolling brings a LinearLayoutManager list near its last item, then stays
 * quiet until resetLoading is called. Each onScrolled pass refreshes the item counts from the
 * RecyclerView and the layout manager before testing the threshold.
 */
package com.bribetro.recruiterapp.widgets;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Starts as true, so no load fires until the first call to resetLoading.
     */
    private boolean loading = true;
    private int visibleThreshold = 5;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private int pageSize = 20;
    private int currentPage = 1;

    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = (LinearLayoutManager) layoutManager;
    }

    private int calculateCurrentPage() {
        if(totalItemCount == 0) {
            currentPage = 1;
        } else
            currentPage = (totalItemCount - 1)/pageSize;
        return currentPage;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // Example: with 40 items, 8 visible and first visible 28, the test is 32 <= 33, so page
        // (40-1)/20 = 1 is requested.
        if (!loading &&
                (( totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold))
                ) {
            currentPage =  calculateCurrentPage();
            // Set before the callback, so later scroll events cannot request again until
            // resetLoading is called.
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }

    }

    public abstract void onLoadMore(int pageNumber, int totalItemsCount);

    public void resetLoading() {
        loading = false;
    }

}
