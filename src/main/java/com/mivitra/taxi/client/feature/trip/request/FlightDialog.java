/*
 * Builds an alert dialog, which the user cannot dismiss by tapping outside or pressing back,
 * listing airport flights as single-choice rows. The list and its current choice live in a
 * FlightSelectionAdapter: tapping a row moves the choice, and Apply hands the chosen flight back
 * to the fragment through setAirportInfo. As a builder, it still needs create() or show() from the
 * caller.
 */
package com.mivitra.taxi.client.feature.trip.request;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.AirportInfo;
import com.mivitra.taxi.client.feature.trip.NewBookFragment;

import java.util.List;

public class FlightDialog extends AlertDialog.Builder {

    public FlightDialog(@NonNull final NewBookFragment fragment, final List<AirportInfo.InfoAir> flights) {
        super(fragment.getActivity(), R.style.AppCompat_AlertDialog);
        final FragmentActivity activity = fragment.getActivity();

        final View contentView = LayoutInflater.from(activity).inflate(R.layout.flight_dialog, null, false);
        setView(contentView);
        setCancelable(false);
        ListView lvFlight = ButterKnife.findById(contentView, R.id.lvFlight);

        final FlightSelectionAdapter adapter = new FlightSelectionAdapter(activity);
        // A non-empty list preselects the first flight, so Apply returns it even without a tap. A
        // null or empty list leaves the choice at -1, and Apply then does nothing.
        if (flights != null && !flights.isEmpty()) {
            adapter.addAll(flights);
            adapter.setSelectedPosition(0);
        }
        lvFlight.setAdapter(adapter);
        lvFlight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
            }
        });

        setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The no-argument getItem() returns the chosen flight, or null when no row is
                // chosen.
                AirportInfo.InfoAir infoAir = adapter.getItem();
                if (infoAir != null) {
                    fragment.setAirportInfo(infoAir);
                }
            }
        });

        setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel closes the dialog without touching the fragment's airport info.
                dialog.cancel();
            }
        });
    }
}
