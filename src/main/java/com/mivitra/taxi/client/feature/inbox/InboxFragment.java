/*
 * Shows the passenger's inbox as a paged, searchable list and opens a message's HTML in a WebView
 * in place of the list. Requests go out through sendRequest and replies come back on the event bus
 * to inboxResponse, which replaces the adapter for a first page or appends when loadingMore is
 * set. onScroll drives paging through startIndex and pageSize, and the JSON of every loaded row is
 * kept in cachedInboxJson so a recreated fragment rebuilds the list without a request. A message
 * passed in the arguments opens at once, and the list is then loaded only when the user leaves
 * that message.
 */
package com.mivitra.taxi.client.feature.inbox;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgFragment;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.Inbox;
import com.mivitra.taxi.client.core.model.response.DeleteInboxResponse;
import com.mivitra.taxi.client.core.model.response.ErrorNetwork;
import com.mivitra.taxi.client.core.model.response.InboxResponse;
import com.mivitra.taxi.client.core.util.ServiceUtils;
import com.mivitra.taxi.client.feature.inbox.event.InboxEvent;
import com.mivitra.taxi.client.feature.trip.event.ToolBarNavigationEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class InboxFragment extends PsgFragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener, AbsListView.MultiChoiceModeListener, AbsListView.OnScrollListener {
    @Inject
    ActionBar actionBar;

    Menu optionsMenu;
    InboxAdapter inboxAdapter;
    /**
     * Server offset of the last requested page; it grows by pageSize on each scroll load, shrinks
     * by the number of deleted rows, and goes back to 0 on refresh.
     */
    int startIndex = 0;
    public static final String INBOX_START = "start";
    public static final String INBOX_DATA = "data";
    public static final String NEW_INBOX = "NewInbox";
    /**
     * True while a further page is on its way, telling inboxResponse to append rather than
     * replace.
     */
    private boolean loadingMore;
    private int pageSize = 20;
    /**
     * Checked rows keyed by their list position, filled during a multi-choice action mode and
     * dropped when the mode ends or after a delete.
     */
    private SparseArray<Inbox> selectedInboxes;
    @BindView(R.id.swipe_refresh_list)
    SwipeRefreshLayout swipe_refresh_list;
    @BindView(R.id.lvInbox)
    ListView mListViewInbox;
    @BindView(R.id.tvContent)
    WebView mWebView;
    /**
     * Message handed in through the NEW_INBOX argument; while it is set, the list has not been
     * requested yet.
     */
    private Inbox pendingInbox;
    /**
     * JSON array of every row loaded so far, written to the state bundle in onSaveInstanceState.
     */
    private String cachedInboxJson;
    private MenuItem searchMenuItem;
    private SearchView searchView;

    @SuppressWarnings("UnusedParameters")
    @OnItemClick(R.id.lvInbox)
    void onItemClick(int position) {
        // Hides the search item and the list before showing the message, the reverse of what the
        // DOWN event and onOptionsItemSelected do.
        searchView.clearFocus();
        searchMenuItem.setVisible(false);
        swipe_refresh_list.setVisibility(View.GONE);
        Inbox item = inboxAdapter.getItem(position);
        mWebView.setVisibility(View.VISIBLE);
        setActionBarTitle(R.string.inbox_details);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        assert item != null;
        // Blanks the view first so the previous message is not shown while the new HTML loads.
        mWebView.loadUrl("about:blank");
        mWebView.loadData(item.getContent(), "text/html; charset=utf-8", null);
        // enable back button
        bus.post(new ToolBarNavigationEvent(ToolBarNavigationEvent.UP));
        sendReadRequest(item);
    }

    private void sendReadRequest(final Inbox inbox) {
        // Already-read messages send nothing. The row is marked read in the adapter before the
        // request goes out, so it redraws in normal type at once.
        if (!inbox.isRead()) {
            markItemRead(inbox);
            SqlPersistentStore persistentStore = SqlPersistentStore.getInstance(getActivity());
            String userId = persistentStore.getUserId();
            JSONObject params = ServiceUtils.getJSONReadInbox(inbox.get_id(), userId);
            RequestEvent requestEvent = new RequestEvent(params, "readInbox");
            requestEvent.setMode(2);
            sendRequest(requestEvent);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        setActionBarTitle(R.string.menu_inbox);
        mListViewInbox.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        mListViewInbox.setMultiChoiceModeListener(this);
        mListViewInbox.setOnScrollListener(this);
        Bundle args = getArguments();
        // A fragment created without an arguments bundle fails here, since args is used without a
        // null check.
        pendingInbox = (Inbox) args.getSerializable(NEW_INBOX);
        // Three start paths: a passed message opens directly, saved state rebuilds the list from
        // the cached JSON, and otherwise the first page is requested.
        try {
            if (pendingInbox != null) {
                setActionBarTitle(R.string.inbox_details);
                swipe_refresh_list.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.getSettings().setDefaultTextEncodingName("utf-8");
                mWebView.loadData(pendingInbox.getContent(), "text/html; charset=utf-8",
                        null);
                // enable back button
                bus.post(new ToolBarNavigationEvent(ToolBarNavigationEvent.UP));
                sendReadRequest(pendingInbox);
            } else if (savedInstanceState != null) {
                //load local content
                cachedInboxJson = savedInstanceState.getString(INBOX_DATA);
                // Restoring startIndex keeps onScroll's full-page test lined up with the number of
                // restored rows.
                startIndex = savedInstanceState.getInt(INBOX_START);
                List<Inbox> inboxList = new Gson().fromJson(cachedInboxJson, new TypeToken<List<Inbox>>() {
                }.getType());
                inboxAdapter = new InboxAdapter(getActivity(), R.layout.inbox_item, inboxList);
                mListViewInbox.setAdapter(inboxAdapter);
                inboxAdapter.notifyDataSetChanged();
            } else {
                loadInbox(startIndex, pageSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A saved list that cannot be read back is loaded again from the start.
            if (savedInstanceState != null && pendingInbox == null) {
                startIndex = 0;
                loadInbox(startIndex, pageSize);
            }
        }
        // Pull to refresh empties the list and requests the first page again; with loadingMore
        // false, the reply builds a new adapter.
        swipe_refresh_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (inboxAdapter != null)
                    inboxAdapter.clear();
                swipe_refresh_list
                        .setColorSchemeResources(R.color.red,
                                R.color.green,
                                R.color.yellow);
                startIndex = 0;
                loadInbox(startIndex, pageSize);
            }
        });
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the offset and the cached JSON are saved; onViewCreated rebuilds the adapter from
        // them.
        outState.putInt(INBOX_START, startIndex);
        outState.putString(INBOX_DATA, cachedInboxJson);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.inbox_activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (searchView != null)
            searchView.clearFocus();
    }

    /**
     * Asks the server for count rows starting at fromIndex for the stored user and fleet; the
     * reply arrives later as an InboxResponse on the bus.
     */
    final void loadInbox(int fromIndex, int count) {
        SqlPersistentStore persistentStore = SqlPersistentStore.getInstance(getActivity());
        HashMap<String, String> idDict = persistentStore.getUserIdAndFleetId();
        String psgId = idDict.get("userId");
        String fleetId = idDict.get("fleetId");
        JSONObject params = ServiceUtils.getJSONGetListInbox(count, fleetId, fromIndex, psgId);
        RequestEvent request = new RequestEvent(params, "getListInbox");
        sendRequest(request);
    }

    private void deleteSelectedInbox() {
        // Does nothing when no rows are selected.
        if (selectedInboxes != null && selectedInboxes.size() != 0) {
            int size = selectedInboxes.size();
            ArrayList<String> inboxIds = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // SparseArray.valueAt walks the entries in ascending position order.
                Inbox inbox = selectedInboxes.valueAt(i);
                inboxAdapter.remove(inbox);
                inboxAdapter.notifyDataSetChanged();
                // Each deleted unread message lowers the stored unread count by one and posts an
                // InboxEvent.
                if (!inbox.isRead()) {
                    SqlPersistentStore.getInstance(getActivity()).updateInboxNumber(false);
                    bus.post(new InboxEvent());
                }
                inboxIds.add(inbox.get_id());
            }
            selectedInboxes = null;
            // The server's list shrinks by the deleted rows, so the next page starts that much
            // earlier and onScroll still finds count == startIndex + pageSize.
            startIndex -= size;
            // One server call carries every selected id, and it is sent after the rows have
            // already left the list.
            JSONObject params = ServiceUtils.getJSONDeleteInbox(inboxIds);
            RequestEvent request = new RequestEvent(params, "deleteListInbox");
            sendRequest(request);
        }
    }

    private void markItemRead(Inbox inbox) {
        if (inboxAdapter != null) {
            // indexOf finds the row through Inbox.equals; -1 means no such row is shown, and
            // nothing changes.
            int index = inboxAdapter.getPosition(inbox);
            if (index > -1) {
                Inbox item = inboxAdapter.getItem(index);
                item.setRead(true);
                inboxAdapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onToolBarNavigationEvent(ToolBarNavigationEvent event) {
        // Only DOWN is handled, and only while a message is on screen: it brings the list back
        // and, for a message opened from the arguments, loads the first page that was skipped at
        // start.
        switch (event.getAction()) {
            case ToolBarNavigationEvent.DOWN:
                if (mWebView.isShown()) {
                    swipe_refresh_list.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                    mWebView.clearCache(true);
                    setActionBarTitle(R.string.menu_inbox);
                    searchMenuItem.setVisible(true);
                    if (pendingInbox != null) {
                        loadInbox(startIndex, pageSize);
                        // Clearing pendingInbox makes this delayed first load happen only once.
                        pendingInbox = null;
                    }
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        // Any menu item, not only the up button, closes an open message and is reported as
        // handled.
        if (mWebView.isShown()) {
            swipe_refresh_list.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            mWebView.clearCache(true);
            setActionBarTitle(R.string.menu_inbox);
            searchMenuItem.setVisible(true);
            if (pendingInbox != null) {
                loadInbox(startIndex, pageSize);
                pendingInbox = null;
            }
            // while the web view is shown, going back only returns to the list
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void deleteInbox(DeleteInboxResponse deleteInboxResponse) {
        //reset searchview filter
        if (optionsMenu != null) {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(optionsMenu.findItem(R.id.actionSearch));
            // Emptying the query runs onQueryTextChange with an empty string, so the adapter shows
            // its whole unfiltered list again.
            searchView.setQuery("", false);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onErrorNetwork(ErrorNetwork errorNetwork) {
        loadingMore = false;
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void inboxResponse(InboxResponse inboxResponse) {
        // The refresh spinner stops for any return code, but the rows change only for "200".
        swipe_refresh_list.setRefreshing(false);
        if ("200".equals(inboxResponse.getReturnCode())) {
            List<Inbox> inboxes = inboxResponse.getResponse();
            // A first page, a refresh or a restart replaces the adapter, which also drops any
            // filter state; a further page is appended to the current adapter.
            if (!loadingMore) {
                inboxAdapter = new InboxAdapter(getActivity(), R.layout.inbox_item, inboxes);
                mListViewInbox.setAdapter(inboxAdapter);
            } else {
                inboxAdapter.addAll(inboxes);
            }
            inboxAdapter.notifyDataSetChanged();
            String json = new Gson().toJson(inboxes);
            if (loadingMore && cachedInboxJson != null) {
                // Splices two JSON arrays by dropping the closing bracket of the cache and the
                // opening bracket of the new page: "[a]" and "[b]" give "[a,b]". An empty page
                // adds nothing.
                if (!inboxes.isEmpty())
                    cachedInboxJson = cachedInboxJson.substring(0, cachedInboxJson.length() - 1) + "," + json.substring(1, json.length());
            } else {
                // A first page replaces the cache as it replaces the adapter.
                cachedInboxJson = json;
            }
            // Cleared here only for a "200" reply; otherwise only onErrorNetwork clears it.
            loadingMore = false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_search, menu);
        searchMenuItem = menu.findItem(R.id.actionSearch);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        Activity activity = getActivity();
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo info = searchManager.getSearchableInfo(activity.getComponentName());
        searchView.setSearchableInfo(info);
        searchView.setIconified(true);
        optionsMenu = menu;
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // The search item stays hidden while a message passed in the arguments is open.
        if (pendingInbox == null) {
            searchMenuItem.setVisible(true);
        } else {
            searchMenuItem.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (inboxAdapter != null) {
            // Each text change filters the adapter off the UI thread, and the list updates when
            // the filter publishes its results.
            inboxAdapter.getFilter().filter(query);
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.action_delete, menu);
        // The action bar hides while the mode's own bar is shown and comes back in
        // onDestroyActionMode.
        actionBar.hide();
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that the mode's menu needs no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.actionDelete:
                deleteSelectedInbox();
                mode.finish();
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionBar.show();
        // The list clears its checks as the mode ends, so the selection goes with them.
        selectedInboxes = null;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        if (selectedInboxes == null) {
            selectedInboxes = new SparseArray<>();
        }
        if (checked) {
            // Stores the Inbox object itself under its position, so later scrolling does not
            // change which message gets deleted.
            selectedInboxes.put(position, inboxAdapter.getItem(position));
        } else {
            selectedInboxes.remove(position);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // More rows load only when the adapter holds exactly the rows of every full page so far.
        // With startIndex 0 and pageSize 20, twenty rows and the last row visible move startIndex
        // to 20 and request rows 20 to 39. A short page, say 13 rows for 33 in all, never equals
        // 40, so paging stops.
        if (inboxAdapter != null && inboxAdapter.getCount() == startIndex + pageSize) {
            // loadingMore stops repeated requests while scroll events keep arriving at the bottom
            // of the list.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount && !loadingMore) {
                startIndex += pageSize;
                loadingMore = true;
                loadInbox(startIndex, pageSize);
            }
        }
    }
}
