/*
 * Shows a list of company names as checkboxes that collapses to three rows plus a footer until the
 * footer is clicked. getItemCount, getItemViewType and isFooterPosition all use the same rule:
 * more than three items and not expanded. Under that rule position 3 is the footer and everything
 * past it is hidden. A checkbox click toggles the item's presence in the items list itself, then
 * reports the whole list and the showAll flag to the callback and rebinds. The items list is
 * shared by reference with the caller.
 */
package com.bribetro.recruiterapp.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.search.view.StringListCallback;

import java.util.ArrayList;

public class CompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<String> items;

    private final boolean showAll;
    private boolean expanded;

    /**
     * Called on every checkbox click, so it must be non-null when the adapter is built.
     */
    private final StringListCallback selectionListener;

    /**
     * Created once and shared by all item checkboxes. The item text is read from the checkbox's
     * own tag, written in onBindViewHolder.
     */
    private final View.OnClickListener childClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            String item = (String) view.getTag(R.id.checkbox_child_loc);
            if (items.contains(item)) {
                items.remove(item);
            } else {
                items.add(item);
            }
            // The callback gets the adapter's live list, not a copy, along with the showAll value
            // fixed at construction.
            selectionListener.onSelectionChanged(items, showAll);
            notifyDataSetChanged();

        }
    };
    /**
     * Expanding is one-way: no code here sets expanded back to false.
     */
    private final View.OnClickListener footerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            expanded = true;
            notifyDataSetChanged();
        }
    };

    /**
     * Keeps the given list object, so the caller sees every add and remove made by clicks.
     */
    public CompanyAdapter(Context context, ArrayList<String> items, boolean showAll,
            StringListCallback selectionListener) {
        this.context = context;
        this.items = items;
        this.showAll = showAll;
        this.selectionListener = selectionListener;

    }

    /**
     * Example: with 5 items and not expanded, this returns 4, which is rows 0 to 2 plus the footer
     * at 3. Once expanded it returns 5. With 3 or fewer items it returns the size, with no footer.
     */
    @Override
    public int getItemCount() {
        if (items.size() > 3 && !expanded) {
            return 4;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 0:
                CompanyViewHolder companyHolder = (CompanyViewHolder) holder;
                String item = items.get(position);
                companyHolder.checkBox.setText(item);
                companyHolder.checkBox.setChecked(items.contains(item));
                // The tag key on the checkbox matches the one childClickListener reads. The row
                // view also gets the checkbox under a second key.
                companyHolder.checkBox.setTag(R.id.checkbox_child_loc, item);
                companyHolder.itemView.setTag(R.id.loc_ll_child, companyHolder.checkBox);
                break;
            case 1:
            // The footer's text comes from its layout, so it needs no per-position binding.
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 0:
                View view = inflater.inflate(R.layout.child_company, parent, false);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_child_loc);
                checkBox.setOnClickListener(childClickListener);
                CompanyViewHolder company = new CompanyViewHolder(view);
                // The holder is also stored as the view's untyped tag.
                view.setTag(company);
                holder = company;
                break;
            case 1:
                View footerView = inflater.inflate(R.layout.company_list_footer, parent, false);
                CompanyFooterViewHolder footerViewHolder = new CompanyFooterViewHolder(footerView);
                // Only the footer's text view takes the click that expands the list.
                footerViewHolder.footerText.setOnClickListener(footerClickListener);
                holder = footerViewHolder;
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    /**
     * Position 3 is the footer only while the list is collapsed and has more than three items.
     * Example: 4 items, collapsed, gives a footer at 3.
     */
    private boolean isFooterPosition(int position) {
        int size = items.size();
        return position == 3 && size > 3 && !expanded;
    }

    private static class CompanyViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_child_loc);
        }
    }

    private static class CompanyFooterViewHolder extends RecyclerView.ViewHolder {

        TextView footerText;

        public CompanyFooterViewHolder(View itemView) {
            super(itemView);
            footerText = (TextView) itemView.findViewById(R.id.footer_textview);
        }
    }
}
