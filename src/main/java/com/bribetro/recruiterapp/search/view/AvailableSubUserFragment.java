/*
 * Shows a list of available users in a vertical RecyclerView and relays the adapter's result
 * events to an outer listener. The adapter is built in onCreateView with this fragment as its
 * ServiceResultListener. Each result first schedules a scroll to the reported position, then
 * passes the same count and object on unchanged.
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

public class AvailableSubUserFragment extends Fragment implements ServiceResultListener {

    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * The list handed to the adapter in onCreateView; the no-argument constructor starts it empty.
     */
    private ArrayList<SubUserPojo.AvailableUser> users;
    private ServiceResultListener listener;
    private AvailableSubUserAdapter adapter;

    /**
     * Used by the system when it re-creates the fragment; the list starts empty.
     */
    public AvailableSubUserFragment() {
        this.users = new ArrayList<>();
    }

    /**
     * The context, users and listener come through this constructor.
     */
    public AvailableSubUserFragment(Context context, ArrayList<SubUserPojo.AvailableUser> users, ServiceResultListener listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
    }

    @Override
    public void onServiceResult(int count, Object resultObject) {
        // Scrolls to the position given by count 100 ms later, on the Looper of the calling
        // thread; the result is forwarded right away, before the scroll runs.
        new Handler().postDelayed(()-> recyclerView.smoothScrollToPosition(count), 100L);
        listener.onServiceResult(count, resultObject);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.available_sub_user_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_available_sub_user);
        adapter = new AvailableSubUserAdapter(getContext(), users, this);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Null until onCreateView has run, since the adapter is created there.
     */
    public AvailableSubUserAdapter getAdapter() {
        return adapter;
    }
}
