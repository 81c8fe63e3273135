/*
 * Looks up the views of one search-result card once, when the holder is created, and keeps them in
 * package-visible fields. SavedSearchAdapter and NewAppliesAdapter fill those fields in during
 * binding. The constructor also gives experience, salary and location a common text color from
 * resources.
 */
package com.bribetro.recruiterapp.dashboard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.widgets.CircularImageView;

/**
 * View Holder used to hold items in Search Result Preview list.
 */
public class SrpItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private so the adapters in this package can set text, alpha and visibility directly.
     */
    TextView nameView;
    CircularImageView photoView;
    TextView designationView;
    TextView companyView;
    TextView previousJobView;

    TextView experienceView;
    TextView salaryView;
    TextView locationView;

    public SrpItemViewHolder(View view) {
        super(view);

        ImageView viewedIcon = view.findViewById(R.id.iv_viewed);

        nameView = view.findViewById(R.id.tv_srp_item_name);
        photoView = view.findViewById(R.id.iv_srp_circular);
        designationView = view.findViewById(R.id.tv_srp_designation);
        companyView = view.findViewById(R.id.tv_srp_company);

        previousJobView = view.findViewById(R.id.tv_srp_previous_job);

        experienceView = view.findViewById(R.id.tv_experience);
        salaryView = view.findViewById(R.id.tv_salary);
        locationView = view.findViewById(R.id.tv_current_location);

        //keyfieldslayout
        LinearLayout keyFieldsLayout = view.findViewById(R.id.layout_srp_key_fields);

        // The color is set here rather than in each bind because the adapters change only the text
        // and alpha of these views, never their color.
        int color = ContextCompat.getColor(view.getContext(), R.color.srp_sal_exp_loc_color);
        experienceView.setTextColor(color);
        salaryView.setTextColor(color);
        locationView.setTextColor(color);
    }
}
