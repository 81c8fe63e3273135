/*
 * Shows conversations in a RecyclerView, keeping the full list from setConversations and passing
 * either that list or a search-filtered subset to ListAdapter.submitList. The DiffUtil callback
 * matches rows by conversationId and, for a changed row, builds a Bundle holding only the fields
 * that changed. The payload overload of onBindViewHolder applies that Bundle to the existing
 * views, while the plain overload redraws the whole row. Stable ids come from hashing
 * conversationId and are cached per position in itemIds, which submitList and the data observer
 * renew. Row clicks reach the listener through the container's tag, and inserts or moves that land
 * at position 0 call listener.onRetryRequested.
 */
package com.bribetro.recruiterapp.chat.listing;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseLongArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;
import com.dratetra.naukri.chat.conversation.Conversation;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.network.RequestManager;
import com.bribetro.recruiterapp.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for the RecyclerView that displays the list of conversations.
 */
public class ChatListAdapter extends ListAdapter<Conversation,ChatListAdapter.ViewHolder> implements View.OnClickListener, Filterable {

    /**
     * Receives row clicks from onClick and the onRetryRequested calls made by the data observer.
     */
    private ConversationActionListener listener;
    private LayoutInflater inflater;
    /**
     * Volley loader taken from RequestManager; both bind paths use it for participant avatars.
     */
    private ImageLoader imageLoader;
    /**
     * The four status drawables are tinted once in the constructor and shared by every row;
     * getStatusIcon picks among them.
     */
    private final Drawable sendingIcon;
    private final Drawable singleTickIcon;
    private final Drawable greyDoubleTickIcon;
    private final Drawable blueDoubleTickIcon;

    /**
     * Full unfiltered list set by setConversations. The filter searches it, and for an empty query
     * publishes it as is. It is package-visible, so ChatListingFragment can check it before it
     * opens search.
     */
    List<Conversation> conversations;

    /**
     * Output of the last filter run, which publishResults hands to submitList.
     */
    List<Conversation> filteredConversations;
    /**
     * Position-to-id cache for getItemId. It starts null, is created by submitList, and is
     * replaced by an empty one whenever items are inserted, moved or removed.
     */
    private SparseLongArray itemIds;

    /**
     * Static rules shared by every adapter instance: identity by conversationId, equality by
     * Conversation.equals, and a Bundle payload for field-level updates.
     */
    private static final DiffUtil.ItemCallback<Conversation> diffCallback = new DiffUtil.ItemCallback<Conversation>() {
        @Override
        public boolean areContentsTheSame(Conversation oldItem, Conversation newItem) {
            // When this is false for a row that areItemsTheSame matched, DiffUtil asks
            // getChangePayload for the partial update.
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(Conversation oldItem, Conversation newItem) {
            // Rows count as the same conversation only when their conversationId strings are
            // equal, so a changed id shows up as a removal plus an insertion.
            return oldItem.conversationId.equals(newItem.conversationId);
        }

        @Override
        public Object getChangePayload(Conversation oldItem, Conversation newItem) {
            // Each key put here must match a case label in the payload onBindViewHolder, including
            // visibleStats for the status code.
            Bundle diff = new Bundle();
            // chat list change logic
            if (newItem.participant!=null && oldItem.participant!=null) {
                // Participant fields are compared only when both items have a participant, so a
                // participant that appears or disappears adds no key. The new item's name,
                // designation and avatarUrl must be non-null because equals is called on them.
                if (!newItem.participant.name.equals(oldItem.participant.name)) {
                    diff.putString("participant_name", newItem.participant.name);
                }
                if (!newItem.participant.designation.equals(oldItem.participant.designation)) {
                    diff.putString("participant_designation", newItem.participant.designation);
                }
                if (!newItem.participant.avatarUrl.equals(oldItem.participant.avatarUrl)) {
                    diff.putString("avatar_url", newItem.participant.avatarUrl);
                }
            }

            if (newItem.lastMessage != null && oldItem.lastMessage != null) {
                // Content is compared null-safely, so a change to or from null content also adds
                // a payload key.
                if (newItem.lastMessage.content != null || oldItem.lastMessage.content != null) {
                    if (!TextUtils.equals(newItem.lastMessage.content, oldItem.lastMessage.content)) {
                        diff.putString("message_content", newItem.lastMessage.content);
                    }
                }
                // Like the participant checks, lastMessage fields are compared only when both
                // messages exist. visibleDate must be non-null on the new item.
                if (!newItem.lastMessage.visibleDate.equals(oldItem.lastMessage.visibleDate)) {
                    diff.putString("visibleDate", newItem.lastMessage.visibleDate);
                }
                // The status is an int compared by value, and the new code is stored under
                // visibleStats.
                if (newItem.lastMessage.visibleStatus != oldItem.lastMessage.visibleStatus) {
                    diff.putInt("visibleStats", newItem.lastMessage.visibleStatus);
                }
            }

            // The unread count is compared whether or not a participant or last message exists.
            if (newItem.unreadMessageCount != oldItem.unreadMessageCount) {
                diff.putInt("unreadMessageCount", newItem.unreadMessageCount);
            }

            // An empty Bundle becomes null, and the row is then rebound in full. For example, if
            // only a field that none of these checks cover has changed, equals fails, no key is
            // added, and the whole row is redrawn.
            if (diff.size() == 0) {
                return null;
            }
            return diff;
        }
    };

    /**
     * Callbacks from the adapter to its host: the Conversation of a tapped row, and a refresh
     * request raised by the data observer.
     */
    public interface ConversationActionListener {
        void onConversationClicked(Conversation conversation);

        void onRetryRequested();
    }


    public ChatListAdapter(Context context,
                           ConversationActionListener listener) {
        super(diffCallback);
        // With stable ids on, getItemId must give the same conversation the same id across list
        // updates.
        setHasStableIds(true);

        this.listener = listener;
        // Cached ids are keyed by position and shift with the items, so inserts, moves and
        // removals reset the cache. Plain content changes keep the cache because positions stay
        // the same.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                itemIds = new SparseLongArray();
                // Only a move that ends at the top calls onRetryRequested; a move lower in the
                // list just clears the cache.
                if (toPosition == 0)
                    ChatListAdapter.this.listener.onRetryRequested();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                itemIds = new SparseLongArray();
                // An insert that starts at position 0, such as a new conversation arriving at the
                // top, also asks the listener to retry.
                if (positionStart == 0)
                    ChatListAdapter.this.listener.onRetryRequested();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                itemIds = new SparseLongArray();
            }

        });
        this.imageLoader = RequestManager.getInstance(context).getImageLoader();
        inflater = LayoutInflater.from(context);

        // Only status 4's icon uses color_0074AD; the other three icons share color_A4B9D0.
        blueDoubleTickIcon = AppUtils.getTintedDrawable(R.color.color_0074AD, R.drawable.ic_double_tick, context);
        singleTickIcon = AppUtils.getTintedDrawable(R.color.color_A4B9D0, R.drawable.ic_single_tick, context);
        greyDoubleTickIcon = AppUtils.getTintedDrawable(R.color.color_A4B9D0, R.drawable.ic_double_tick, context);
        sendingIcon = AppUtils.getTintedDrawable(R.color.color_A4B9D0, R.drawable.ic_chat_sending, context);
    }

    /**
     * Stores the reference for filtering only. It does not submit the list, so nothing is shown
     * until submitList or the filter runs.
     */
    public void setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter that reads the adapter's current conversations.
        return createFilter();
    }


    /**
     * Ids are cached by position in itemIds, which submitList replaces and which is cleared again
     * when the new list's position changes are dispatched. A cached 0 counts as
     * missing, so a conversation whose id hashes to 0 is rehashed on every call.
     */
    @Override
    public long getItemId(int position) {
        // The int hashCode is widened to long, so two conversationIds with the same hash get the
        // same id. For example, an uncached position 3 reads 0, so the hash is computed and stored
        // under 3.
        long id = itemIds.get(position);
        if (id == 0L) {
            Conversation conversation = getItem(position);
            id = conversation.conversationId.hashCode();
            itemIds.put(position, id);
        }
        return id;
    }

    @Override
    public void onClick(View v) {
        // Only the container has this listener. Its tag holds the Conversation last bound to that
        // row, and both bind paths set it.
        if (v.getId() == R.id.conversation_tuple_container) {
            Conversation conversation = (Conversation) v.getTag();
            listener.onConversationClicked(conversation);
        }
    }

    // 1: sending, 2: single tick, 3: grey double tick, 4: blue double tick
    private Drawable getStatusIcon(int status) {
        // Any other code, including 0, returns null, which removes the status drawable from the
        // date view.
        switch (status) {
            case 4:
                return blueDoubleTickIcon;
            case 3:
                return greyDoubleTickIcon;
            case 2:
                return singleTickIcon;
            case 1:
                return sendingIcon;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Holders are recycled, so a full bind resets every view the row uses, including any that
        // may still show another conversation.
        Conversation conversation = getItem(position);
        // The message line is hidden first and shown again only when the last message has
        // non-empty content.
        holder.conversation_tuple_msg_tv.setVisibility(View.GONE);
        if (conversation.lastMessage != null) {
            holder.conversation_tuple_status_tv.setText(conversation.lastMessage.visibleDate);
            if (!TextUtils.isEmpty(conversation.lastMessage.content)) {
                holder.conversation_tuple_msg_tv.setVisibility(View.VISIBLE);
                holder.conversation_tuple_msg_tv.setText(conversation.lastMessage.content);
            }
            holder.conversation_tuple_status_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getStatusIcon(conversation.lastMessage.visibleStatus), null);
        } else {
            // Without a last message, the date text and status icon are cleared, so a recycled row
            // shows neither.
            holder.conversation_tuple_status_tv.setText("");
            holder.conversation_tuple_status_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        holder.conversation_tuple_container.setTag(conversation);

        // A zero count hides the badge; any other value, such as 5, shows it as the text "5".
        if (conversation.unreadMessageCount == 0) {
            holder.conversation_tuple_status_unread_tv.setVisibility(View.GONE);
        } else {
            holder.conversation_tuple_status_unread_tv.setVisibility(View.VISIBLE);
            holder.conversation_tuple_status_unread_tv.setText(String.valueOf(conversation.unreadMessageCount));
        }

        // Name and designation start hidden and are shown only when they are non-empty.
        holder.conversation_tuple_participant_tv.setVisibility(View.GONE);
        holder.conversation_tuple_org_tv.setVisibility(View.GONE);
        // Any earlier avatar request for this holder is cancelled so it cannot overwrite this row.
        if (holder.avatarRequest != null) {
            holder.avatarRequest.cancelRequest();
            holder.avatarRequest = null;
        }
        // The placeholder is set before the new request, so the previous row's avatar does not
        // stay while the new one loads.
        holder.conversation_tuple_iv.setImageResource(R.drawable.person);
        if (conversation.participant != null) {

            if (!TextUtils.isEmpty(conversation.participant.name)) {
                holder.conversation_tuple_participant_tv.setVisibility(View.VISIBLE);
                holder.conversation_tuple_participant_tv.setText(conversation.participant.name);
            }

            if (!TextUtils.isEmpty(conversation.participant.designation)) {
                holder.conversation_tuple_org_tv.setVisibility(View.VISIBLE);
                holder.conversation_tuple_org_tv.setText(conversation.participant.designation);
            }

            // The image listener uses the person drawable as both the default and the error image.
            // Width and height are the view's current size, which is 0 before layout; Volley then
            // applies no size limit. The returned container is kept so the next bind can cancel
            // it.
            holder.avatarRequest = imageLoader.get(conversation.participant.avatarUrl, imageLoader.getImageListener(holder.conversation_tuple_iv,
                    R.drawable.person, R.drawable.person), holder.conversation_tuple_iv.getWidth(), holder.conversation_tuple_iv.getHeight());

        }


    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching to parent, because RecyclerView adds it itself.
        View view = inflater.inflate(R.layout.chat_inbox_row, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One adapter-wide listener serves every row; the tag tells rows apart.
        holder.conversation_tuple_container.setOnClickListener(this);
        return holder;
    }

    private Filter createFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // performFiltering runs on a worker thread. The query is lower-cased once, and
                // each participant's name and designation are lower-cased and matched by
                // substring, so the query "Dev" matches the designation "Android Developer".
                String charString = charSequence.toString().toLowerCase();
                // An empty query publishes the same list object as conversations. If conversations
                // is still null, null is published, and submitList ignores it.
                if (charString.isEmpty()) filteredConversations = conversations;
                else {
                    ArrayList<Conversation> filterConversations = new ArrayList<>();
                    for (Conversation conversation : conversations) {

                        // A conversation without a participant never matches a non-empty query.
                        // For a participant, both name and designation must be non-null.
                        if (conversation.participant != null) {

                            String name = conversation.participant.name.toLowerCase();
                            if (name.contains(charString) || conversation.participant.designation.toLowerCase().contains(charString)) {
                                filterConversations.add(conversation);
                            }
                        }

                    }
                    filteredConversations = filterConversations;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredConversations;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread. The cast needs the published list to be an ArrayList,
                // so for an empty query setConversations must have been given one.
                filteredConversations = (ArrayList<Conversation>) filterResults.values;
                // The list goes through the overridden submitList, so the id cache is renewed
                // before diffing.
                ChatListAdapter.this.submitList(filteredConversations);
            }
        };
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // With no payloads, the base method forwards to the full bind above.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        else {
            // The tag is refreshed so that a click reports the current Conversation, even though
            // the row is only patched.
            holder.conversation_tuple_container.setTag(getItem(position));
            // Every payload Bundle is applied in order, so later changes win.
            for (Object payload : payloads) {
            // Each payload is a Bundle from getChangePayload. Only the keys it contains are
            // touched, and every other view keeps its state.
            Bundle nittyGrittyDiff = (Bundle) payload;
            for (String property : nittyGrittyDiff.keySet()) {

                int unread;
                switch (property) {
                    case "participant_name":
                        holder.conversation_tuple_participant_tv.setText(nittyGrittyDiff.getString(property));
                        // An empty new name hides the view, as the full bind does.
                        holder.conversation_tuple_participant_tv.setVisibility(TextUtils.isEmpty(nittyGrittyDiff.getString(property)) ? View.GONE : View.VISIBLE);
                        break;
                    case "participant_designation":
                        if (!TextUtils.isEmpty(nittyGrittyDiff.getString(property))) {
                            holder.conversation_tuple_org_tv.setText(nittyGrittyDiff.getString(property));
                            holder.conversation_tuple_org_tv.setVisibility(View.VISIBLE);
                        } else {
                            holder.conversation_tuple_org_tv.setVisibility(View.GONE);
                        }
                        break;


                    case "avatar_url":
                        // The earlier request is cancelled before its reference is replaced, so
                        // only the new URL can set the image. The placeholder is not reset here,
                        // so the old avatar stays until the new one arrives.
                        if (holder.avatarRequest != null) {
                            holder.avatarRequest.cancelRequest();
                        }
                        holder.avatarRequest = imageLoader.get(nittyGrittyDiff.getString(property), imageLoader.getImageListener(holder.conversation_tuple_iv,
                                R.drawable.person, R.drawable.person), holder.conversation_tuple_iv.getWidth(), holder.conversation_tuple_iv.getHeight());
                        break;


                    case "visibleDate":
                        holder.conversation_tuple_status_tv.setText(nittyGrittyDiff.getString(property));
                        break;
                    case "visibleStats":
                        // The same status-to-icon mapping as the full bind, so an unknown code
                        // clears the icon.
                        int visibleStatus = nittyGrittyDiff.getInt(property);
                        holder.conversation_tuple_status_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getStatusIcon(visibleStatus), null);
                        break;
                    case "message_content":
                        // The value is null when the content changed to null, and that hides the
                        // message line.
                        holder.conversation_tuple_msg_tv.setText(nittyGrittyDiff.getString(property));
                        holder.conversation_tuple_msg_tv.setVisibility(TextUtils.isEmpty(nittyGrittyDiff.getString(property)) ? View.GONE : View.VISIBLE);
                        break;
                    case "unreadMessageCount":
                        // Same badge rule as the full bind: 0 hides it, and any other count is
                        // shown as text.
                        unread = nittyGrittyDiff.getInt(property);
                        if (unread == 0) {
                            holder.conversation_tuple_status_unread_tv.setVisibility(View.GONE);
                        } else {
                            holder.conversation_tuple_status_unread_tv.setVisibility(View.VISIBLE);
                            holder.conversation_tuple_status_unread_tv.setText(String.valueOf(unread));
                        }
                        break;
                }

            }
            }
        }
    }


    @Override
    public void submitList(List<Conversation> list) {
        // A null list is ignored entirely, so the adapter keeps its previous items instead of
        // clearing them.
        if (list != null) {
            // The cache is replaced before diffing starts, and the new list's size is given as its
            // starting capacity.
            itemIds = new SparseLongArray(list.size());
            super.submitList(list);
        }
    }

    /**
     * Holds one row's views, which ButterKnife binds in the constructor, plus the pending avatar
     * request so that a rebind can cancel it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.conversation_tuple_container)
        View conversation_tuple_container;
        @BindView(R.id.conversation_tuple_iv)
        ImageView conversation_tuple_iv;
        @BindView(R.id.conversation_tuple_participant_tv)
        TextView conversation_tuple_participant_tv;
        @BindView(R.id.conversation_tuple_org_tv)
        TextView conversation_tuple_org_tv;
        @BindView(R.id.conversation_tuple_msg_tv)
        TextView conversation_tuple_msg_tv;
        @BindView(R.id.conversation_tuple_status_tv)
        TextView conversation_tuple_status_tv;
        @BindView(R.id.conversation_tuple_status_unread_tv)
        TextView conversation_tuple_status_unread_tv;
        /**
         * Volley container for the row's latest avatar load. It is null until the first load, and
         * again after a full bind of a conversation without a participant.
         */
        ImageLoader.ImageContainer avatarRequest;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }


}
