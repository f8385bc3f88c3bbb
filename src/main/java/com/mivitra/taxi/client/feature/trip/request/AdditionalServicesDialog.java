/*
 * Builds a non-cancelable dialog listing additional fare services for a booking fragment. It shows
 * the saved selection when there is one and otherwise the offered fees. Yes hands the adapter's
 * service list and summed fee back to the fragment; No only cancels.
 */
package com.mivitra.taxi.client.feature.trip.request;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.AddServiceModel;
import com.mivitra.taxi.client.feature.trip.AdditionalServicesAdapter;
import com.mivitra.taxi.client.feature.trip.NewBookFragment;

import java.util.List;

/**
 * Create dialog for user to choose additional services of book request fare
 */
public class AdditionalServicesDialog extends AlertDialog.Builder {

    /**
     * Assigned by show(); stays null if show() is never called on this builder.
     */
    private AlertDialog dialog;

    @BindView(R.id.lvServices)
    ListView lvServices;

    private Context context;

    public AdditionalServicesDialog(NewBookFragment fragment, List<AddServiceModel> addFees, List<AddServiceModel> savedServices, String currencyISO) {
        super(fragment.getActivity(), R.style.AppCompat_AlertDialog);
        context = fragment.getContext();
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.dialog_additional_services, null, false);
        ButterKnife.bind(this, view);
        setView(view);
        // Back press does not dismiss it, so the Yes and No buttons are the way out.
        setCancelable(false);
        AdditionalServicesAdapter adapter = new AdditionalServicesAdapter(context);
        adapter.setCurrencyISO(currencyISO);
        // savedServices wins even when it is an empty list; addFees is used only when
        // savedServices is null.
        if (savedServices != null)
            adapter.addAll(savedServices);
        else adapter.addAll(addFees);
        adapter.setCurrencyISO(currencyISO);

        lvServices.setAdapter(adapter);

        // Only this path reports back to the fragment, so choosing No keeps whatever services the
        // fragment already had.
        setPositiveButton(R.string.yes, (dialog, id) -> {
            fragment.setAdditionalServicesFee(adapter.getListService(), adapter.getSumFee());
        });

        setNegativeButton(R.string.no, (dialog, id) -> dialog.cancel());
    }
    @Override
    public AlertDialog show() {
        dialog = super.show();
        // Clearing both flags makes the window focusable and lets it work with the soft keyboard.
        if (dialog.getWindow() != null)
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }
}
