/*
 * Feeds a RecyclerView chat thread from a list of ChatKey items diffed by an AsyncListDiffer,
 * mapping each item to one of six row types: date stamps, own and received text, own and received
 * documents, and a hidden footer with a block action. Bubble side and colours are fixed once when
 * a holder is created, full binds fill text, dates and status icons, and status or date changes
 * arrive as Bundle payloads that touch only the status line. View types and item ids are cached by
 * position and wiped on every data change. Row and footer clicks go to a ChatActionListener.
 */
package com.bribetro.recruiterapp.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.SparseLongArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratetra.naukri.chat.message.ChatKey;
import com.dratetra.naukri.chat.message.ChatMessage;
import com.dratetra.naukri.chat.message.ChatTimeStamp;
import com.dratetra.naukri.chat.message.SingletonChatKey;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ChatMessagingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final Context context;

    private final LayoutInflater inflater;

    /**
     * The status icons are tinted once in the constructor, and the same Drawable instances are
     * then reused on every row.
     */
    private final Drawable blueDoubleTick;

    private final Drawable singleTick;
    private final Drawable doubleTickDelivered;
    private final Drawable sendingIcon;

    /**
     * Extra margin in pixels on the far side of a bubble, applied by alignBubble.
     */
    private final int sideMargin;

    /**
     * Two entries are the same item when they share a class and key(), and have the same content
     * when equals reports them equal, so a ChatMessage whose status changes keeps its row and can
     * get a partial update.
     */
    private final static DiffUtil.ItemCallback<ChatKey> diffCallback = new DiffUtil.ItemCallback<ChatKey>() {

        @Override
        public boolean areContentsTheSame(ChatKey oldItem, ChatKey newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(ChatKey oldItem, ChatKey newItem) {
            return oldItem.getClass().equals(newItem.getClass()) && oldItem.key() == newItem.key();
        }

        @Override
        public Object getChangePayload(ChatKey oldItem, ChatKey newItem) {
            Bundle bundle = new Bundle();
            // Only a pair of ChatMessage entries can add keys; for timestamps and other entries
            // the bundle stays empty.
            if(oldItem.getClass() == newItem.getClass() && newItem.getClass() == ChatMessage.class) {
                ChatMessage oldMessage = (ChatMessage) oldItem;
                ChatMessage newMessage = (ChatMessage) newItem;
                if( oldMessage.visibleStatus != newMessage.visibleStatus) {
                    bundle.putInt("message_status", newMessage.visibleStatus);
                }

                // After more than five retries on a text message whose status is 1, the date line
                // shows the retry prompt instead of the date. For example, retryCount 6 with status 1
                // gives "Tap to retry", and retryCount 5 gives the date.
                if(oldMessage.retryCount != newMessage.retryCount || oldMessage.visibleStatus != newMessage.visibleStatus) {
                    bundle.putString("message_date", newMessage.retryCount > 5 && newMessage.visibleStatus == 1 && newMessage.fileMetaData == null ? "Tap to retry" : newMessage.visibleDate);
                }

            }
            // Null instead of an empty bundle means no payload reaches the adapter, so
            // RecyclerView falls back to a full rebind of that row.
            return bundle.size()==0?null:bundle;
        }
    };

    /**
     * Owns the current list; every item read goes through getCurrentList so positions match what
     * RecyclerView was last told.
     */
    private AsyncListDiffer<ChatKey> differ;

    private ChatActionListener listener;
    /**
     * When true, setMessages and setShowDateHeader keep a SingletonChatKey entry at position 0.
     */
    private boolean showDateHeader;

    public ChatMessagingAdapter(Context context, ChatActionListener listener) {
        super();
        // setHasStableIds has to come before the observer is registered, because
        // RecyclerView.Adapter refuses the change once observers exist; dataObserver is already
        // assigned here since field initializers run before the constructor body.
        setHasStableIds(true);
        registerAdapterDataObserver(dataObserver);
        this.context = context;
        this.differ = new AsyncListDiffer<>(this, diffCallback);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        blueDoubleTick = AppUtils.getTintedDrawable(R.color.color_0074AD, R.drawable.ic_double_tick, context);
        singleTick = AppUtils.getTintedDrawable(R.color.color_66666666, R.drawable.ic_single_tick, context);
        doubleTickDelivered = AppUtils.getTintedDrawable(R.color.color_66666666, R.drawable.ic_double_tick_delivered, context);
        sendingIcon = AppUtils.getTintedDrawable(R.color.color_A4B9D0, R.drawable.ic_chat_sending, context);
        sideMargin = context.getResources().getDimensionPixelOffset(R.dimen.chat_left_right);
        // Both caches exist before any data change can reach the observer's clearCaches.
        viewTypeCache = new SparseIntArray();
        itemIdCache = new SparseLongArray();

    }

    /**
     * Keyed by adapter position; 0 stands for a cache miss, which never clashes with a real view
     * type because the types start at 1.
     */
    private SparseIntArray viewTypeCache;
    private SparseLongArray itemIdCache;

    // Position-based caches become stale on any change to the data set
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            clearCaches();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            clearCaches();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            clearCaches();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            clearCaches();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            clearCaches();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            clearCaches();
        }
    };

    private void clearCaches() {
        itemIdCache.clear();
        viewTypeCache.clear();
    }

    /**
     * AsyncListDiffer exposes its current list as read-only, so callers must copy it before
     * changing it.
     */
    public List<ChatKey> getMessages() {
        return differ.getCurrentList();
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public long getItemId(int position) {
        // The item's key() is its stable id; a key of 0 looks the same as a miss, so such an item
        // is just looked up again on each call.
        long itemId = itemIdCache.get(position);
        if(itemId == 0) {
            itemIdCache.put(position, itemId = differ.getCurrentList().get(position).key());
        }
        return itemId;
    }

    @Override
    public int getItemViewType(int position) {
        int type = viewTypeCache.get(position);
        if(type == 0) {
            ChatKey chatKey = differ.getCurrentList().get(position);
            Class chatClass = chatKey.getClass();
            // Example: a received message with file metadata gives 5 and an own plain text message
            // gives 2, while any class other than ChatMessage and ChatTimeStamp falls to 6, the
            // footer type.
            if(chatClass.equals(ChatMessage.class)) {
                ChatMessage message = (ChatMessage) chatKey;
                if(message.isMsgFromOtherUser) {
                    if(message.fileMetaData == null) {
                        type = 3;
                    } else {
                        type = 5;
                    }
                } else if(message.fileMetaData == null){
                    type = 2;
                } else {
                    type = 4;
                }

            } else if(chatClass.equals(ChatTimeStamp.class)) {
                type = 1;
            } else{
                type = 6;
            }

            viewTypeCache.put(position, type);
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatKey message = differ.getCurrentList().get(position);
        // The holder's own view type picks the cast, and it matches the item at this position
        // because both come from getItemViewType.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case TYPE_DATE:
                DateViewHolder dateViewHolder = (DateViewHolder) holder;
                dateViewHolder.dateText.setText(((ChatTimeStamp)message).dateString);
                break;
            case TYPE_TEXT:
            case TYPE_TEXT_REC:
                ChatMessage chatMessage = (ChatMessage) message;
                // The tag carries the message to onClick, which reads it back from the clicked
                // view.
                holder.itemView.setTag(message);
                TextChatViewHolder textViewHolder = (TextChatViewHolder) holder;
                textViewHolder.chat_message_tupple_msg_tv.setText(chatMessage.content);
                // A text message past five retries and still at status 1 shows the retry prompt in
                // place of its date, the same rule getChangePayload applies.
                textViewHolder.chat_message_tupple_status_tv.setText(chatMessage.retryCount > 5 && chatMessage.visibleStatus == 1? "Tap to retry" : chatMessage.visibleDate);
                textViewHolder.chat_message_tupple_status_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getStatusDrawable(chatMessage.visibleStatus), null);
                break;
            case TYPE_DOC:
            case TYPE_DOC_REC:
                holder.itemView.setTag(message);
                chatMessage = (ChatMessage)message;
                DocChatViewHolder docChatViewHolder = (DocChatViewHolder) holder;
                // fileMetaData is present here because only messages with file metadata get types
                // 4 and 5.
                docChatViewHolder.chat_message_doc_tupple_file_name_tv.setText(chatMessage.fileMetaData.fileName);
                docChatViewHolder.chat_message_tupple_status_tv.setText(chatMessage.visibleDate);
                docChatViewHolder.chat_message_tupple_status_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getStatusDrawable(chatMessage.visibleStatus), null);
                // The detail line is the file size, followed by a comma and the extension when the
                // extension is not empty.
                docChatViewHolder.chat_message_doc_tupple_file_detail_tv.setText(chatMessage.fileMetaData.fileSize);
                if(!TextUtils.isEmpty(chatMessage.fileMetaData.fileExtension)) {
                    docChatViewHolder.chat_message_doc_tupple_file_detail_tv.append(", "+chatMessage.fileMetaData.fileExtension);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_message_card_container:
                // Row views were tagged with their ChatMessage during binding.
                ChatMessage message = (ChatMessage) v.getTag();
                // A document row always opens on click, a text row reacts only after more than
                // five retries, and any other row click is ignored.
                if(message.fileMetaData != null) {
                    listener.onMessageClicked(message);
                } else if(message.retryCount > 5) {
                    listener.onRetryClicked(message);
                }
                break;
            case R.id.text_view_block_the_recruiter:
                listener.onBlockRecruiter();
                break;

        }
    }

    /**
     * Values returned by getItemViewType; 0 is left free as the cache-miss marker.
     */
    private final static int TYPE_DATE = 1;
    private final static int TYPE_TEXT = 2;
    private final static int TYPE_TEXT_REC = 3;
    private final static int TYPE_DOC = 4;
    private final static int TYPE_DOC_REC = 5;
    private final static int TYPE_FOOTER  = 6;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Bubble side and colours depend only on the view type, so they are applied once here
        // rather than on every bind.
        switch (viewType) {

            case TYPE_DATE:
                view = inflater.inflate(R.layout.chat_message_date_tupple, parent, false);
               return new DateViewHolder(view);

            case TYPE_TEXT:
            case TYPE_TEXT_REC:
               view = inflater.inflate(R.layout.chat_message_text_tupple, parent, false);
                view.setOnClickListener(this);
                TextChatViewHolder textViewHolder = new TextChatViewHolder(view);
                styleTextViewHolder(textViewHolder, viewType == TYPE_TEXT);

                return textViewHolder;

            case TYPE_DOC:
            case TYPE_DOC_REC:
                view = inflater.inflate(R.layout.chat_message_doc_tupple, parent, false);
                view.setOnClickListener(this);
                DocChatViewHolder docChatViewHolder = new DocChatViewHolder(view);
                styleDocViewHolder(docChatViewHolder,viewType == TYPE_DOC);
                return docChatViewHolder;

            case TYPE_FOOTER:
                view = inflater.inflate(R.layout.message_details_footer, parent, false);
                FooterViewHolder footerViewHolder = new FooterViewHolder(view);
                footerViewHolder.blockView.setOnClickListener(this);
                view.setVisibility(View.GONE);
                return footerViewHolder;

        }

        return null;
    }

    /**
     * Own documents get grey secondary text, the chat_me container colour and the card_shape
     * background; received ones get the lighter text colour and the white variants.
     */
    private void styleDocViewHolder(DocChatViewHolder holder, boolean isMine) {
        alignBubble(holder, isMine);
        holder.chat_message_doc_tupple_file_detail_tv.setTextColor(ContextCompat.getColor(context, isMine ? R.color.color_66666666: R.color.color_C8C8C8));
        holder.chat_message_tupple_status_tv.setTextColor(ContextCompat.getColor(context, isMine ? R.color.color_66666666: R.color.color_C8C8C8));
        holder.chat_message_container.setBackgroundColor(ContextCompat.getColor(context, isMine ? R.color.chat_me : R.color.color_white));
        holder.chat_message_card_view.setBackgroundResource(isMine ? R.drawable.card_shape : R.drawable.card_shape_white);
    }

    /**
     * Edits the card's existing FrameLayout params in place: own bubbles hug the right edge with
     * sideMargin on their left, received ones hug the left edge with sideMargin on their right,
     * and the opposite margin keeps its layout value.
     */
    private void alignBubble(MessageViewHolder holder, boolean isMine) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.chat_message_card_view.getLayoutParams();
        params.gravity = isMine ? Gravity.RIGHT : Gravity.LEFT;
        if(isMine) {
            params.leftMargin = sideMargin;
        } else {
            params.rightMargin = sideMargin;
        }
    }

    /**
     * Same side and colour rules as document rows, applied to the status text, container and card
     * of a text row.
     */
    private void styleTextViewHolder(TextChatViewHolder holder, boolean isMe) {
        alignBubble(holder, isMe);
        holder.chat_message_tupple_status_tv.setTextColor(ContextCompat.getColor(context, isMe ? R.color.color_66666666 : R.color.color_C8C8C8));
        holder.chat_message_container.setBackgroundResource(R.drawable.card_shape);
        holder.chat_message_container.setBackgroundColor(ContextCompat.getColor(context, isMe ? R.color.chat_me : R.color.color_white));
        holder.chat_message_card_view.setBackgroundResource(isMe?R.drawable.card_shape : R.drawable.card_shape_white);
    }

    /**
     * Status 1 and 5 show the sending icon, 2 a single tick, 3 the grey double tick and 4 the blue
     * double tick; any other value gives null, which removes the end icon.
     */
    private Drawable getStatusDrawable(int status) {
        Log.i("VisibleStatus", ""+status);
        switch (status) {
            case 1:
            case 5:
                return sendingIcon;
            case 2:
                return singleTick;
            case 3:
                return doubleTickDelivered;
            case 4:
                return blueDoubleTick;
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With no payloads, or for date and footer rows, the base implementation routes to the
        // full bind above.
        if(payloads.isEmpty() || !(holder instanceof MessageViewHolder)) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Re-tags the row so that onClick sees the newest message object rather than the one
            // bound earlier.
            holder.itemView.setTag(differ.getCurrentList().get(position));
            MessageViewHolder msgViewHolder  = (MessageViewHolder) holder;
            // Reads the first payload's bundle; message_status swaps only the status icon and
            // message_date only the status text.
            Bundle bundle = (Bundle) payloads.get(0);
            Set<String> changes = bundle.keySet();
            for(String change : changes) {
                switch (change) {
                    case "message_status":
                        int visibleStatus = bundle.getInt("message_status");
                        msgViewHolder.chat_message_tupple_status_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getStatusDrawable(visibleStatus), null);
                        break;
                    case "message_date":
                        String date = bundle.getString("message_date");
                        msgViewHolder.chat_message_tupple_status_tv.setText(date);
                        break;
                }
            }
        }
    }

    /**
     * Callbacks fired from onClick for document opens, retries and the footer's block action.
     */
    public interface ChatActionListener {
        void onMessageClicked(ChatMessage message);
        void onBlockRecruiter();

        void onRetryClicked(ChatMessage message);
    }

    /**
     * The header is inserted into the caller's own list, which is then handed to the differ; an
     * empty list gets no header, and the new items appear once background diffing finishes.
     */
    public void setMessages(List<ChatKey> messages) {
        if(messages.size() > 0 && showDateHeader) {
            messages.add(0, SingletonChatKey.getInstance());
        }
        clearCaches();
        differ.submitList(messages);
    }

    /**
     * The Boolean is unboxed, so passing null throws; when the list is empty only the flag is
     * stored and the next setMessages applies it.
     */
    public void setShowDateHeader(Boolean showDateHeader) {
        this.showDateHeader = showDateHeader;
        if(getItemCount() > 0) {
            // The XOR is true only on a mismatch. Example: header at 0 and false passed gives true
            // ^ false = true, so index 0 is removed.
            if(differ.getCurrentList().get(0).getClass().equals(SingletonChatKey.class) ^ showDateHeader) {
                // Copied because the differ's current list cannot be modified.
                List<ChatKey> newList = new ArrayList<>(differ.getCurrentList());
                if(!showDateHeader) {
                    newList.remove(0);
                } else {
                    newList.add(0, SingletonChatKey.getInstance());
                }
                clearCaches();
                differ.submitList(newList);
            }
        }
    }

    static class DateViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;

        public DateViewHolder(View itemView) {
            super(itemView);
            // The date layout's root view is itself the TextView.
            dateText = (TextView) itemView;
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        View blockView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            // The block view is wired to onClick in onCreateViewHolder.
            blockView = itemView.findViewById(R.id.text_view_block_the_recruiter);
        }
    }

    /**
     * Holds the container, status and card views shared by text and document rows, filled from the
     * annotated fields by ButterKnife.bind.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_message_container)
        View chat_message_container;

        @BindView(R.id.chat_message_tupple_status_tv)
        TextView chat_message_tupple_status_tv;
        @BindView(R.id.chat_message_card_view)
        CardView chat_message_card_view;


        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    static class TextChatViewHolder extends MessageViewHolder {
        @BindView(R.id.chat_message_tupple_msg_tv)
        TextView chat_message_tupple_msg_tv;

        public TextChatViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class DocChatViewHolder extends MessageViewHolder {
        @BindView(R.id.chat_message_doc_tupple_iv)
        ImageView chat_message_doc_tupple_iv;
        @BindView(R.id.chat_message_doc_tupple_file_name_tv)
        TextView chat_message_doc_tupple_file_name_tv;
        @BindView(R.id.chat_message_doc_tupple_file_detail_tv)
        TextView chat_message_doc_tupple_file_detail_tv;

        public DocChatViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
