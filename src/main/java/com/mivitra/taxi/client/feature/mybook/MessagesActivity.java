/*
 * Chat screen for one booking. It loads the book by id from SqlPersistentStore, shows that book's
 * stored messages through MessageAdapter and sends new ones over the socket as "chat"
 * RequestEvents. An outgoing message is added to the adapter and saved locally before it is sent,
 * so it appears at once with status 2. Later Message events delivered by Otto either update that
 * status or append incoming messages. Back and Up go to QUpMainActivity when the screen was not
 * started for a result.
 */
package com.mivitra.taxi.client.feature.mybook;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgActivity;
import com.mivitra.taxi.client.core.app.QUpMainActivity;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.book.Book;
import com.mivitra.taxi.client.core.model.book.Message;
import com.mivitra.taxi.client.core.util.DateUtils;
import com.mivitra.taxi.client.core.util.ServiceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONObject;

public class MessagesActivity extends PsgActivity {
    @BindView(R.id.edtContentMessage) EditText edtContentMessage;
    @BindView(R.id.btnSendMessage) ImageButton btnSendMessage;
    @BindView(R.id.lvMessage) ListView mListViewMessage;
    private MessageAdapter adapter;
    private Book book;
    @Inject ActionBar actionBar;
    @Inject NotificationManager notificationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // The saved "book" id takes precedence over the intent extra, so a recreated activity
        // reopens the same booking; onSaveInstanceState writes that id.
        String bookId = savedInstanceState != null?
                savedInstanceState.getString("book"): getIntent().getStringExtra("book");
        book = SqlPersistentStore.getInstance(this).getBook(bookId);
        // With no stored book the screen closes straight away; the other methods assume book is
        // set.
        if(book == null){
            onBackPressed();
        }
        else{
            setupMessageList();
            actionBar.setTitle(book.getDriverFirstName());
            // The notification is cancelled by tag "direct_tag" and the book id parsed as an int,
            // so a non-numeric id makes parseInt throw.
            notificationManager.cancel("direct_tag",
                    Integer.parseInt(book.getBookId()));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.messages_activity;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void setupMessageList() {
        // Any failure while loading messages is only logged, and the screen stays open.
        try {
            adapter = new MessageAdapter(this);
            ArrayList<Message> listMessage = SqlPersistentStore.getInstance(this).getMessages(book.getBookId());
            if (listMessage != null) {
                adapter.addAll(listMessage);
            }
            mListViewMessage.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("book", book.getBookId());
        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("unused") //Used by Otto
    @Subscribe
    public void updateMessage(Message message) {
        // Outgoing messages are matched to existing rows by getPosition, which uses
        // Message.equals, and only their status is copied. Incoming messages are appended only
        // when their book id matches this book.
        if(message.isSender()){
            if(adapter.getPosition(message) != -1){
                adapter.getItem(adapter.getPosition(message)).setStatus(message.getStatus());
            }
        }
        else if(message.getBookId().equals(book.getBookId())){
            adapter.add(message);
        }
        adapter.notifyDataSetChanged();
    }

    @OnTextChanged(R.id.edtContentMessage)
    void onTextChanged(CharSequence s){
        // The send icon shows the inactive drawable while the text box is empty.
        btnSendMessage.setImageResource(TextUtils.isEmpty(s)?
                R.drawable.ic_action_un_send: R.drawable.ic_action_send);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // A null calling activity means the screen was not started for a result, so the
                // main screen is opened before finishing.
                if(getCallingActivity() == null){
                    openActivity(QUpMainActivity.class);
                }
                finish();
                result = true;break;
            default: result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        if(getCallingActivity() == null){
            openActivity(QUpMainActivity.class);
        }
        finish();
    }

    @OnClick(R.id.btnSendMessage)
    synchronized void onSendClick() {
        String message = edtContentMessage.getText().toString();
        if(!TextUtils.isEmpty(message)){
            String localDate = DateUtils.formatDate(DateUtils.formatDatePickUpTime(new Date()), this);
            // The id joins the book id and the current millis, so book 42 at 1000 ms gives
            // "chat-42-1000". The same id goes into the request, so status updates and resends
            // refer to this message.
            String id = "chat-"+book.getBookId()+"-"+System.currentTimeMillis();
            Message messageSend = new Message(id, true, message,
                    localDate, 2);
            adapter.add(messageSend);
            adapter.notifyDataSetChanged();
            SqlPersistentStore.getInstance(this).addMessageSend(messageSend, book.getBookId());

            JSONObject json = ServiceUtils.getJSONSendMessage(book.getDriverUserId(), book.getFleetId(),
                    book.getBookId(), book.getDriverPhone(), message, id);

            RequestEvent event = new RequestEvent(json, "chat");
            event.setMode(1);
            callSocket(event);

            // The box is cleared only after the send, so an exception above leaves the typed text
            // in place.
            edtContentMessage.getText().clear();
        }

    }

    /**
     * Resends an existing message with its original id and text and does not touch the adapter or
     * the local store; errors are only logged.
     */
    public void reSendMessage(Message message)
    {
        try {
            JSONObject json = ServiceUtils.getJSONSendMessage(book.getDriverUserId(), book.getFleetId(),
                    book.getBookId(), book.getDriverPhone(), message.getMessage(), message.getId());

            RequestEvent event = new RequestEvent(json, "chat");
            event.setMode(1);
            callSocket(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
