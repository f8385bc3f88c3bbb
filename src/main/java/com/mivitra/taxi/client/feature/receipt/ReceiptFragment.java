/*
 * Shows the user's receipts as a paged list. A page of `pageSize` rows starting at `offset` is
 * requested through `sendRequest`, and the reply arrives later in the Otto subscribers
 * `handleSocketResponse` or `onErrorNetwork`. Each returned page is appended to the adapter and
 * also to `receiptJson`, a JSON array of every loaded receipt. `onSaveInstanceState` stores that
 * array with `offset`, so after recreation the list is rebuilt without a request. `onScroll`
 * starts the next page. The `loadingMore` flag decides whether an empty result or an error shows
 * in the first-page views or in the load-more views.
 */
package com.mivitra.taxi.client.feature.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgFragment;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.Receipt;
import com.mivitra.taxi.client.core.model.response.ErrorNetwork;
import com.mivitra.taxi.client.core.model.response.ListReceiptResponse;
import com.mivitra.taxi.client.core.util.ServiceUtils;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ReceiptFragment extends PsgFragment implements AbsListView.OnScrollListener {

    public static final String RECEIPT_START = "start";
    public static final String RECEIPT_DATA = "data";
    public static final String RECEIPT = "receipt";

    /**
     * Start index of the page most recently requested; `onScroll` advances it by `pageSize` before
     * asking for the next page.
     */
    int offset = 0;
    private int pageSize = 20;

    /**
     * Set by `onScroll` while a next page is pending, and cleared once a page is appended or comes
     * back empty; it also blocks duplicate next-page requests.
     */
    private boolean loadingMore;
    /**
     * JSON array text of all receipts shown so far, or null before the first page; it is what gets
     * saved and restored.
     */
    private String receiptJson;

    @BindView(R.id.llProgress)
    LinearLayout llProgress;

    @BindView(R.id.swipe_refresh_list)
    SwipeRefreshLayout swipe_refresh_list;
    // list
    @BindView(R.id.lvReceipt)
    ListView mListViewReceipt;
    @BindView(R.id.tvNoResultLM)
    TextView tvNoResultLM;
    @BindView(R.id.tvNoResult)
    TextView tvNoResult;

    @BindView(R.id.pbReceipt)
    View pbReceipt;

    @BindView(R.id.pbReceiptLM)
    View pbReceiptLM;



    ReceiptAdapter adapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBarTitle(R.string.menu_receipt);
        setupListView();

        // After recreation the saved JSON is parsed back into receipts, and no request is sent. If
        // the saved list is null or empty, nothing is appended.
        if (savedInstanceState != null) {
            pbReceipt.setVisibility(View.GONE);
            llProgress.setVisibility(View.GONE);

            receiptJson = savedInstanceState.getString(RECEIPT_DATA);
            offset = savedInstanceState.getInt(RECEIPT_START);

            Type listType = new TypeToken<List<Receipt>>() {
            }.getType();
            List<Receipt> receipts = new Gson().fromJson(receiptJson, listType);

            if (receipts != null && !receipts.isEmpty()) {
                tvNoResult.setVisibility(View.GONE);
                appendReceipts(receipts);
            }
        } else {

            loadReceipts();
        }
        swipe_refresh_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh empties the list, its message and the saved JSON, then asks
                // again from index 0 with a size of 20, which matches the default `pageSize`.
                if (adapter != null)
                    adapter.clear();
                tvNoResult.setOnClickListener(null);
                tvNoResult.setVisibility(View.GONE);
                offset = 0;
                receiptJson = null;
                swipe_refresh_list.setColorSchemeResources(R.color.red, R.color.green, R.color.yellow);
                getListReceipt(0, 20);
            }
        });
        setupAds();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(RECEIPT_DATA, receiptJson);
        outState.putInt(RECEIPT_START, offset);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.receipt_activity;
    }


    /**
     * Requests a page of receipts starting at the given offset.
     *
     */
    public void getListReceipt(int offset, int size) {
        SqlPersistentStore sqlStore = SqlPersistentStore
                .getInstance(getActivity());
        HashMap<String, String> data = sqlStore.getUserIdAndFleetId();

        // The user and fleet ids come from local storage. A null map entry is passed on unchanged.
        JSONObject jsonListReceipt = ServiceUtils.getJSONGetListReceipt(offset, data.get("userId"), data.get("fleetId"), 1, size);
        RequestEvent event = new RequestEvent(jsonListReceipt, "listTicketsByUserAndStatus");
        sendRequest(event);
    }

    private void loadReceipts() {
        tvNoResult.setOnClickListener(null);
        tvNoResult.setVisibility(View.GONE);

        pbReceipt.setVisibility(View.VISIBLE);
        getListReceipt(offset, pageSize);
    }

    private void loadNextPage() {
        llProgress.setVisibility(View.VISIBLE);
        tvNoResultLM.setOnClickListener(null);
        tvNoResultLM.setVisibility(View.GONE);

        pbReceiptLM.setVisibility(View.VISIBLE);
        getListReceipt(offset, pageSize);
    }

    @Subscribe
    public void onErrorNetwork(ErrorNetwork error) {
        swipe_refresh_list.setRefreshing(false);
        if (!loadingMore) {
            showConnectionError();
        } else {
            showLoadMoreError();
        }
    }


    /**
     * Retries at the current `offset`. Because `onScroll` advanced it before the failed request, a
     * failed second page at offset 20 is requested at 20 again.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!loadingMore) {
                loadReceipts();
            } else {
                loadNextPage();
            }
        }
    };

    private void showConnectionError() {
        pbReceipt.setVisibility(View.GONE);
        tvNoResult.setVisibility(View.VISIBLE);
        tvNoResult.setText(R.string.no_connection_try_again);
        tvNoResult.setOnClickListener(retryClickListener);
    }

    private void showLoadMoreError() {
        tvNoResultLM.setVisibility(View.VISIBLE);
        tvNoResultLM.setOnClickListener(retryClickListener);
        pbReceiptLM.setVisibility(View.GONE);
    }

    @Subscribe
    public void handleSocketResponse(final ListReceiptResponse response) {
        String returnCode = response.getReturnCode();
        swipe_refresh_list.setRefreshing(false);
        // Any return code other than "200" shows the connection error in the first-page views, or
        // in the load-more views while a next page is loading.
        if ("200".equals(returnCode)) {
            Gson gson = new Gson();
            pbReceipt.setVisibility(View.GONE);
            llProgress.setVisibility(View.GONE);

            List<Receipt> objects = response.getResponse();
            // An empty page ends paging. For example, with 20 rows at offset 20, the count stays
            // 20 rather than 40, so `onScroll` never requests again until a refresh.
            if (objects == null || objects.isEmpty()) {
                if (!loadingMore) {
                    tvNoResult.setVisibility(View.VISIBLE);
                    tvNoResult.setText(R.string.list_empty);
                }

                loadingMore = false;
            } else {
                String pageJson = gson.toJson(objects);
                appendReceipts(objects);

                if (receiptJson != null) {
                    // Joins two JSON arrays by dropping the stored text's closing bracket and the
                    // new text's opening bracket. For example, "[a,b]" plus "[c]" becomes
                    // "[a,b,c]".
                    receiptJson = receiptJson.substring(0, receiptJson.length() - 1) + "," + pageJson.substring(1, pageJson.length());
                } else {
                    receiptJson = pageJson;
                }
            }
        } else if (!loadingMore) {
            showConnectionError();
        } else {
            showLoadMoreError();
        }
    }

    /**
     * Runs before `loadingMore` is cleared, so a first page or a restore re-sets the adapter on
     * the list while a next page only notifies the adapter. Any exception is printed and ignored,
     * leaving the list as it was.
     */
    private void appendReceipts(List<Receipt> objects) {
        try {
            adapter.addAll(objects);
            if (!loadingMore)
                mListViewReceipt.setAdapter(adapter);

            loadingMore = false;
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sets up the receipt list view and its adapter.
     */
    private void setupListView() {
        // The adapter is created empty and attached here, so that `onScroll` and `appendReceipts`
        // always have a non-null adapter to work with.
        adapter = new ReceiptAdapter(getActivity());
        mListViewReceipt.setOnScrollListener(this);
        mListViewReceipt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                openReceiptDetail(position);
            }
        });

        mListViewReceipt.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the detail screen for the tapped row, passing that row's Receipt as the `RECEIPT`
     * extra.
     */
    public void openReceiptDetail(int position) {
        Receipt item = adapter.getItem(position);
        Intent intent = new Intent(getActivity(),
                ReceiptDetailActivity.class);
        intent.putExtra(RECEIPT,item);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // True when the last row is on screen. An empty list also matches, since 0 + 0 == 0.
        if (adapter != null && firstVisibleItem + visibleItemCount == totalItemCount) {
            // Only a full last page starts another load. For example, with `pageSize` 20 and
            // offset 0, 20 rows lead to a request at offset 20, while 13 rows lead to no request.
            if (adapter.getCount() == offset + pageSize && !loadingMore) {
                //Load more
                offset += pageSize;
                loadingMore = true;
                loadNextPage();
            }
        }

    }
}
