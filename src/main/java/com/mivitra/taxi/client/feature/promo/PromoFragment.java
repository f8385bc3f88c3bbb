/*
 * Lists the user's promos and lets them add one by code. onViewCreated attaches a PromoAdapter to
 * the bound list and sends a listPromos request. The add button opens a confirm dialog, and the
 * entered code goes out as a checkPromotion request. Results arrive through Otto @Subscribe
 * methods: a ListPromoResponse appends its promos, and a PromoResponse shows an error, appends the
 * new promo or reloads the whole list. Both handlers read adapter, which is assigned in
 * onViewCreated.
 */
package com.mivitra.taxi.client.feature.promo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgFragment;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.model.Promo;
import com.mivitra.taxi.client.core.model.response.ListPromoResponse;
import com.mivitra.taxi.client.core.model.response.PromoResponse;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.core.util.ServiceUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.json.JSONObject;

public class PromoFragment extends PsgFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.promo_fragment;
    }

    @BindView(R.id.lvPromo)
    ListView mPromoList;

    private PromoAdapter adapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBarTitle(R.string.menu_promo);
        // The adapter is created before loadPromos so the list response has an adapter to fill.
        adapter = new PromoAdapter(getActivity());
        mPromoList.setAdapter(adapter);
        loadPromos();
        setupAds();
    }

    @OnClick(R.id.btnAddPromo)
    void onAddPromoClick(){
        Activity activity = getActivity();
        @SuppressLint("InflateParams") View view = activity.getLayoutInflater().inflate(R.layout.dialog_promo, null, false);
        EditText edtPromo = view.findViewById(R.id.edtPromo);
        ImageView imvClear = view.findViewById(R.id.imvClearCode);
        // The clear icon only empties the code field.
        imvClear.setOnClickListener(v -> edtPromo.setText(""));
        Messages.showMessageConfirm(activity, view, R.string.cancel, R.string.apply, () -> {
            // Trimming turns input made only of spaces into an empty code, and checkPromoCode then
            // sends nothing.
            String promoCode = edtPromo.getText().toString().trim();
            checkPromoCode(promoCode);
        });
    }

    private void checkPromoCode(String promoCode){
        // An empty code skips both the progress indicator and the request.
        if (!TextUtils.isEmpty(promoCode)) {
            Messages.showProgress(getActivity()); //show processing
            JSONObject data = ServiceUtils.getJSONPromotionCode(promoCode);
            sendRequest(new RequestEvent(data, "checkPromotion"));
        }
    }

    @Subscribe
    public void onPromoResponse(PromoResponse response){
        Messages.closeMessage();
        // Any return code other than 1 counts as a failure, and the message code from the response
        // is shown as a toast.
        if (response.getReturnCode() != 1) {
            Messages.showToast(getActivity(), response.getMessageCode(), false);
        }else if (!adapter.isEmpty()) {
            Promo promo = new Gson().fromJson(response.getResponse().toString(), Promo.class);
            adapter.add(promo);
            adapter.notifyDataSetChanged();
        } else {
            loadPromos();
        }
    }

    private void loadPromos() {
        sendRequest(new RequestEvent("listPromos"));
    }

    @Subscribe
    public void onListPromoResponse(ListPromoResponse response) {
        List<Promo> promos = response.getList();
        if (promos != null && !promos.isEmpty()) {
            // Results are appended to what the adapter already holds; a null or empty list leaves
            // it unchanged.
            adapter.addAll(promos);
        }
    }

}
