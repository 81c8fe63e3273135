/*
 * Shows a list of already logged-in sub-users in a RecyclerView backed by LoggedInUserAdapter. The
 * fragment passes itself to the adapter as its ServiceResultListener. Each adapter result
 * therefore comes back through onServiceResult, which scrolls the list and then hands the result
 * on to the listener given by the host. onCreateView must run before results arrive, because it
 * creates the RecyclerView and the adapter.
 */
package com.bribetro.recruiterapp.search.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.search.vo.SubUserPojo;

import java.util.ArrayList;

public class AlreadyLoggedInUsersFragment extends Fragment implements ServiceResultListener {

    private ArrayList<SubUserPojo.LoggedInUser> users;
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LoggedInUserAdapter loggedInAdapter;
    private ServiceResultListener listener;

    /**
     * No-arg form, which the framework needs to recreate the fragment; the list starts empty and
     * the context is taken from the inflater later.
     */
    public AlreadyLoggedInUsersFragment() {
        this.users = new ArrayList<>();
    }

    public AlreadyLoggedInUsersFragment(Context context, ArrayList<SubUserPojo.LoggedInUser> users, ServiceResultListener listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
    }

    /**
     * The requestId doubles as the adapter position to scroll to, so the adapter must report a
     * valid row index there; the recycler view must already exist.
     */
    @Override
    public void onServiceResult(int requestId, Object obj) {
        // Scroll the list to the given position after a short delay
        new Handler().postDelayed(() -> recyclerView.smoothScrollToPosition(requestId), 100);
        listener.onServiceResult(requestId, obj);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.already_loggedin_sub_user_fragment, container, false);
        recyclerView = view.findViewById(R.id.rv_already_logged_in_sub_user);
        // Falls back to the inflater's context when none was passed in, as with the no-arg
        // constructor.
        if (context == null) {
            context = inflater.getContext();
        }
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        loggedInAdapter = new LoggedInUserAdapter(context, users, this);
        recyclerView.setAdapter(loggedInAdapter);
        return view;
    }

    /**
     * Returns null until onCreateView has built the adapter.
     */
    public LoggedInUserAdapter getAdapter() {
        return loggedInAdapter;
    }
}
