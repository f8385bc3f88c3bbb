/*
 * Shows one tab of the user's bookings as a paged list, where position 1 is the upcoming tab and
 * any other position is not. Each page is read first from the local SQL store and, when the store
 * returns null, requested from the server through a gListBooking request event. onBooksLoaded
 * appends a page to both the books list and the adapter; reaching the bottom asks for the next
 * page only after a full page, and pull-to-refresh empties everything and requests the first page
 * again.
 */
package com.mivitra.taxi.client.feature.mybook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgFragment;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.book.Book;
import com.mivitra.taxi.client.core.model.response.ErrorNetwork;
import com.mivitra.taxi.client.core.util.ServiceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyBookFragment extends PsgFragment implements AbsListView.OnScrollListener{
    public static final String FROM = "from";
    public static final String BOOK = "book";
    private final int pageSize = 20;
    private final Object lock = new Object();
    int offset = 0;
    int position;
    private boolean loading;
    @BindView(R.id.lvMyBook)
    ListView mListViewBook;
    @BindView(R.id.tvEmpty)
    View tvEmpty;
    @BindView(R.id.swipe_refresh_list)
    SwipeRefreshLayout swipe_refresh_list;
    MyBookAdapter adapter;
    List<Book> books = new ArrayList<>();

    public MyBookFragment() {
    }
    /**
     * position is this fragment's tab index and selectPosition the tab shown first; only the
     * fragment whose two values match loads data as soon as its view is created.
     */
    public static MyBookFragment newInstance(int position, int selectPosition) {
        MyBookFragment fragment = new MyBookFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("selectPosition", selectPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mybook_fragment;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Must run before loadBooks, since a page read from the store goes straight into the
        // adapter and list view set up here.
        initList();
        Bundle args = getArguments();
        position = args.getInt("position");
        int selectPosition = args.getInt("selectPosition");
        if(selectPosition == position){
            loadBooks(position);
        }
        // Refresh skips the local store and asks the server for the first page, after emptying the
        // adapter and books so the response starts a new list in appendBooks.
        swipe_refresh_list.setOnRefreshListener(() -> {
            if(adapter != null)
                adapter.clear();

            if(books != null)
                books.clear();

            swipe_refresh_list.setColorSchemeResources(R.color.red, R.color.green, R.color.yellow);
            offset = 0;
            requestBookList(pageSize, offset, isUpcomingTab(position));
        });
        onViewInitialized();
    }

    @Subscribe
    public void onErrorNetwork(ErrorNetwork errorNetwork) {
        swipe_refresh_list.setRefreshing(false);
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires repeatedly while the last row is visible, so loading limits this to one
        // page request at a time. With an empty list all three counts are zero, the bottom test
        // passes, and the size check below stops the load.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount
                && !loading) {
            // A full last page means more may exist: after a first page of 20, size 20 equals 0 +
            // 20 so offset becomes 20; if the second page brings 15, size 35 never equals 40 and
            // paging stops.
            if (books.size() == (offset + pageSize)) {
                offset += pageSize;
                loading = true;
                loadBooks(position);
            }
        }
    }

    //region Implementing
    private void initList() {
        adapter = new MyBookAdapter(getActivity());
        mListViewBook.setOnScrollListener(this);
        mListViewBook.setOnItemClickListener((parent, view, index, id) -> {
            openBookDetail(index);
        });
        mListViewBook.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    synchronized void onBooksLoaded(List<Book> bookList) {
        swipe_refresh_list.setRefreshing(false);
        synchronized (lock) {
            appendBooks(bookList);
        }
    }

    synchronized void updateBook(Book book) {
        synchronized (lock) {
            adapter.updateBook(book);
            adapter.notifyDataSetChanged();
        }
    }

    void reloadIfEmpty() {
        if (books.isEmpty()) {
            books.clear();
            adapter.clear();
            adapter.notifyDataSetChanged();
            loadBooks(position);
        }
    }
    //endregion

    //region Helper
    private void appendBooks(List<Book> bookList) {
        // The first page replaces books with a copy, so later addAll calls leave the caller's list
        // untouched, and the adapter is attached to the list view again.
        if (books.isEmpty()) {
            books = new ArrayList<>(bookList);
            adapter.addAll(books);
            mListViewBook.setAdapter(adapter);
        } else {
            books.addAll(bookList);
            adapter.addAll(bookList);
        }

        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
        loading = false;
    }

    private void openBookDetail(int index) {
        Book book = adapter.getItem(index);
        if(book != null) {
            Activity activity = getActivity();
            Intent intent = new Intent(activity, MyBookDetailActivity.class);
            // Only the booking id travels in the intent, under the BOOK key; the result for
            // request code 102 is delivered to the host activity, not to this fragment.
            intent.putExtra(BOOK, book.getBookId());
            activity.startActivityForResult(intent, 102);
        }
    }

    private void loadBooks(int position) {
        List<Book> bookList = SqlPersistentStore.getInstance(getActivity()).getListBooking(offset, pageSize, isUpcomingTab(position));
        // A null from the store sends a server request for the same page instead; a non-null empty
        // list is treated as a loaded page and shows the empty view.
        if (bookList != null) {
            onBooksLoaded(bookList);
        } else {
            requestBookList(pageSize, offset, isUpcomingTab(position));
        }
    }

    private void requestBookList(int pageSize, int offset, boolean upcoming) {
        try {
            JSONObject json = ServiceUtils.getJSONGetListBook(pageSize, offset, upcoming);
            sendRequest(new RequestEvent(json, "gListBooking"));

        } catch (NullPointerException e) {
        }
    }

    final boolean isUpcomingTab(int position) {
        return position == 1;
    }
    //endregion
}
