/*
 * Binds chat Message items to list rows, using one of two row layouts depending on whether the
 * message is outgoing (isSender) or incoming. getViewTypeCount and getItemViewType stop the
 * ListView from recycling an outgoing row for an incoming message, so a recycled row's ViewHolder
 * always matches its layout. Outgoing rows show a sent icon or a retry button based on the message
 * status. Tapping retry hides the button and passes the tagged Message back to
 * MessagesActivity.reSendMessage.
 */
package com.mivitra.taxi.client.feature.mybook;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.book.Message;

/**
 * Provides the chat messages of a book
 */
public class MessageAdapter extends ArrayAdapter<Message> {

    /**
     * Caches a row's child views; retryView and sentView stay null in incoming rows, and the null
     * checks in getView rely on that.
     */
    private static class ViewHolder
    {
        TextView messageView;
        TextView timeView;
        ImageView retryView;
        ImageView sentView;
    }

    /**
     * Cast to Activity for inflation and to MessagesActivity by the retry listener, so it must be
     * a MessagesActivity.
     */
    private Context context;

    public MessageAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is outgoing and 1 is incoming; both must stay below getViewTypeCount.
        return getItem(position).isSender() ? 0 : 1;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder vh;
        Message message = getItem(position);

        if (convertView == null) {
            vh = new ViewHolder();

            assert message != null;
            if (message.isSender()) {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.message_item_send, parent, false);
                vh.retryView = convertView.findViewById(R.id.imRetry);
                vh.messageView = convertView.findViewById(R.id.tvMessageSend);
                vh.timeView = convertView.findViewById(R.id.tvTimeSend);
                vh.sentView = convertView.findViewById(R.id.iv_mess_sent);
                vh.retryView.setTag(message);
                vh.retryView.setOnClickListener(new ReSendClickListener());

            } else {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.message_item_receiver, parent, false);
                vh.messageView = convertView.findViewById(R.id.tvMessageReceiver);
                vh.timeView = convertView.findViewById(R.id.tvTimeReceiver);
            }
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
            // A recycled outgoing row must be re-pointed at the message it now shows, otherwise
            // retry would resend the message the row showed before.
            if (vh.retryView != null)
            {
                vh.retryView.setTag(message);
                vh.retryView.setOnClickListener(new ReSendClickListener());
            }
        }

        assert message != null;
        vh.timeView.setText(message.getTime());
        vh.messageView.setText(message.getMessage());
        if (vh.sentView != null) {
            // Status 1 shows the sent icon. Status 2, the value onSendClick gives a new message,
            // shows neither icon. Any other value shows retry.
            if (message.getStatus() == 1) {
                vh.retryView.setVisibility(View.GONE);
                vh.sentView.setVisibility(View.VISIBLE);
            } else if (message.getStatus() == 2){
                vh.retryView.setVisibility(View.GONE);
                vh.sentView.setVisibility(View.GONE);
            } else {
                vh.sentView.setVisibility(View.GONE);
                vh.retryView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private class ReSendClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            // Hidden at once, so the row shows no retry button until a later status update redraws
            // it.
            v.setVisibility(View.GONE);
            Message message = (Message) v.getTag();
            ((MessagesActivity)context).reSendMessage(message);
        }
    }
}
