/*
 * Shows a list of sub users, mixing logged-in and available entries, in a RecyclerView backed by
 * SubUserAdapter, and sits between that adapter and an outer listener. When a row is clicked, the
 * adapter calls this fragment, which scrolls the list to that row after a short delay and passes
 * the same position and item to the outer listener.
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

import java.util.ArrayList;

public class AllSubUserFragment extends Fragment implements ServiceResultListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private SubUserAdapter subUserAdapter;
    private Context context;
    /**
     * Handed as-is to the adapter in onCreateView, where it becomes the adapter's displayed list.
     * It stays empty when the no-argument constructor is used.
     */
    private ArrayList<Object> users = new ArrayList<>();

    private ServiceResultListener listener;

    public AllSubUserFragment() {
    }

    public AllSubUserFragment(Context context, ArrayList<Object> users, ServiceResultListener listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
    }

    @Override
    public void onServiceResult(int groupPosition, Object object) {
        // Posted 100 ms later on the calling thread's looper, so the scroll runs only after the
        // adapter's click handler, including its notifyDataSetChanged, has returned.
        new Handler().postDelayed(() -> {
            recyclerView.smoothScrollToPosition(groupPosition);
        }, 100);

        listener.onServiceResult(groupPosition, object);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.all_sub_user_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_all_sub_user);

        subUserAdapter = new SubUserAdapter(getContext(),users,this);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(subUserAdapter);

        return view;
    }
    /**
     * Null until onCreateView has run.
     */
    public SubUserAdapter getSubUserAdapter() {
        return subUserAdapter;
    }
}
