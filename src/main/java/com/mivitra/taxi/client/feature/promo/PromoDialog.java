/*
 * Builds the promo picker dialog shown from NewBookFragment. The constructor inflates
 * promo_dialog, binds its add-promo click and fills a PromoSelectionAdapter from the list
 * response, preselecting the first entry. Tapping a row moves the single selection, and Apply
 * passes the selected Promo to the fragment's callSocketPromo. The caller can later append promos
 * with add or addAll, or select one by code with setDefaults. show keeps the created AlertDialog
 * so that isShowing can report on it.
 */
package com.mivitra.taxi.client.feature.promo;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.Promo;
import com.mivitra.taxi.client.core.model.response.ListPromoResponse;
import com.mivitra.taxi.client.feature.trip.NewBookFragment;

import java.util.List;

/**
 * Promo Dialog
 */

public class PromoDialog extends AlertDialog.Builder{

    /**
     * The fragment field is read only at click time, after the constructor has assigned it, so
     * binding before that assignment does no harm.
     */
    @OnClick(R.id.tvAddPromo)
    void onAddPromoClick(){
        fragment.showAddPromo();
    }

    private AlertDialog dialog;
    private NewBookFragment fragment;
    PromoSelectionAdapter adapter;

    public PromoDialog(@NonNull NewBookFragment fragment, ListPromoResponse response, String valueKey) {
        super(fragment.getActivity(), R.style.AppCompat_AlertDialog);
        FragmentActivity activity = fragment.getActivity();
        @SuppressLint("InflateParams")
        View contentView = LayoutInflater.from(activity).inflate(R.layout.promo_dialog, null, false);
        setView(contentView);
        ButterKnife.bind(this, contentView);
        this.fragment = fragment;
        ListView list = ButterKnife.findById(contentView, R.id.lvPromo);
        adapter = new PromoSelectionAdapter(activity, valueKey);
        List<Promo> promos = response.getList();
        // With no promos, nothing is preselected, so the selection stays at -1 and Apply does
        // nothing.
        if (promos != null && !promos.isEmpty()) {
            adapter.addAll(promos);
            adapter.setSelectedPosition(0);
        }
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> adapter.setSelectedPosition(position));
        setPositiveButton(R.string.apply, (dialog, which) -> {
            // getItem() with no argument returns the selected entry, or null when nothing is
            // selected.
            Promo promo = adapter.getItem();
            if (promo != null) {
                fragment.callSocketPromo(promo);
            }
        });
        setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());
    }

    /**
     * Returns false until show has been called, because dialog is assigned only there.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void addAll(List<Promo> list) {
        if (list != null && !list.isEmpty()) {
            adapter.addAll(list);
        }
    }

    /**
     * A Promo holding only the code acts as a search key. ArrayAdapter.getPosition compares with
     * equals, so the match depends on how Promo compares; a miss gives -1, which clears the
     * selection.
     */
    public void setDefaults(String promoCode) {
        Promo promo = new Promo();
        promo.setPromoCode(promoCode);
        adapter.setSelectedPosition(adapter.getPosition(promo));
    }

    public void add(Promo promo) {
        if (promo != null) {
            adapter.add(promo);
        }
    }

    @Override
    public AlertDialog show() {
        dialog = super.show();
        return dialog;
    }

}
