/*
 * Stand-in for Tencent TUIKit 4.x (com.tencent.qcloud.tim.uikit), which no registry serves; no IM
 * server exists here.
 * The message list. Row 0 is the header (where older messages would load), so a row's position
 * is its message index plus one. A long press on a message reports it; showItemPopMenu offers
 * copy and delete for a message index.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends RecyclerView {

    private final List<MessageInfo> mMessages = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        /**
         * This stub shows no avatars, so it never calls onUserIconClick; TUIKit calls it when a
         * message's avatar is tapped.
         */
        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MessageAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Adds a message at the bottom and scrolls to it. */
    public void addMessage(MessageInfo info) {
        mMessages.add(info);
        getAdapter().notifyItemInserted(mMessages.size());
        scrollToPosition(mMessages.size());
    }

    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        if (index < 0 || index >= mMessages.size() || view == null) return;
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add(0, 1, 0, "复制");
        menu.getMenu().add(0, 2, 1, "删除");
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(messageInfo.getExtra())));
            } else {
                // Delete only drops the message from this in-memory list; TUIKit also deletes it
                // through the IM SDK.
                mMessages.remove(index);
                getAdapter().notifyItemRemoved(index + 1);
            }
            return true;
        });
        menu.show();
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Row 0 stays an empty text row in this stub, and nothing loads older messages; TUIKit
            // shows a loading indicator there while older messages load.
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            if (viewType == 1) {
                view.setOnLongClickListener(v -> {
                    int position = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && position > 0) {
                        mOnItemClickListener.onMessageLongClick(v, position, mMessages.get(position - 1));
                    }
                    return true;
                });
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == 0) return;
            MessageInfo info = mMessages.get(position - 1);
            TextView view = (TextView) holder.itemView;
            view.setText(String.valueOf(info.getExtra()));
            view.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
        }

        @Override
        public int getItemCount() {
            return mMessages.size() + 1;
        }
    }
}
