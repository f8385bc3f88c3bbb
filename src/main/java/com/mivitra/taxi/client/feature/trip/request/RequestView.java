package com.mivitra.taxi.client.feature.trip.request;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.vehicle.VehicleNear;

import java.util.List;

/**
 * The request panel of the booking screen. Its children come from the screen's layout; it drives
 * the vehicle pickers among them: VehSeekBar with the VehicleLabel under it for the vehicle types,
 * and, when the chosen type is a group, VehicleHorizontalScrollView for the types of that group.
 * The type chosen last, or tapped again, goes to the Listener.
 */
public class RequestView extends FrameLayout implements VehSeekBar.Listener, VehicleHorizontalScrollView.Listener {

    public interface Listener {
        void onVehicleTypeChanged(String vehicleType, boolean byUser);

        void onVehicleTypeClick(String vehicleType);
    }

    private VehSeekBar vehSeekBar;
    private VehicleLabel vehicleLabel;
    private VehicleHorizontalScrollView vehicleScrollView;
    private List<VehicleNear> vehicleNears;
    private Listener listener;

    public RequestView(Context context) {
        super(context);
    }

    public RequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vehSeekBar = findViewById(R.id.vehSeekBar);
        vehicleLabel = findViewById(R.id.vehicleLabels);
        vehicleScrollView = findViewById(R.id.vehicleScrollView);
        vehSeekBar.setListener(this);
        vehicleScrollView.setListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shows these vehicle types and chooses vehicleType again (a type of a group chooses the
     * group), or the first type when it is not among them. An empty list hides the pickers.
     */
    public void setVehicleNears(List<VehicleNear> vehicleNears, String vehicleType) {
        this.vehicleNears = vehicleNears;
        if (vehicleNears.isEmpty()) {
            vehSeekBar.setVisibility(View.GONE);
            vehicleLabel.setVisibility(View.GONE);
            vehicleScrollView.setVisibility(View.GONE);
            return;
        }
        vehSeekBar.setVisibility(View.VISIBLE);
        vehicleLabel.setVisibility(View.VISIBLE);
        vehSeekBar.setVehicleNears(vehicleNears);
        vehicleLabel.setVehicleNears(vehicleNears);
        vehSeekBar.setSelectedVehicle(vehicleType);
    }

    @Override
    public void onVehicleNearChanged(String vehicleType, boolean byUser) {
        VehicleNear vehicleNear = find(vehicleType);
        if (vehicleNear != null && vehicleNear.isMulti()) {
            vehicleScrollView.setVisibility(View.VISIBLE);
            vehicleScrollView.setVehicleNear(vehicleNear);
            if (listener != null) {
                listener.onVehicleTypeChanged(vehicleScrollView.getVehicleId(), byUser);
            }
        } else {
            vehicleScrollView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onVehicleTypeChanged(vehicleType, byUser);
            }
        }
    }

    @Override
    public void onSeekBarVehicleClick(String vehicleType) {
        VehicleNear vehicleNear = find(vehicleType);
        if (listener != null && vehicleNear != null && !vehicleNear.isMulti()) {
            listener.onVehicleTypeClick(vehicleType);
        }
    }

    @Override
    public void onVehicleNearHorizontalChanged(String vehicleId, boolean isUserChanged) {
        if (listener != null) {
            listener.onVehicleTypeChanged(vehicleId, isUserChanged);
        }
    }

    @Override
    public void onVehicleClick(String vehicleId) {
        if (listener != null) {
            listener.onVehicleTypeClick(vehicleId);
        }
    }

    @Override
    public void onHideNext(boolean hide) {
    }

    @Override
    public void onHidePre(boolean hide) {
    }

    /**
     * The strip checked the first type of a new group without telling it as a change;
     * onVehicleNearChanged reads that type once the group is set.
     */
    @Override
    public void backToHome() {
    }

    private VehicleNear find(final String vehicleType) {
        return Iterables.tryFind(vehicleNears, new Predicate<VehicleNear>() {
            @Override
            public boolean apply(VehicleNear vehicleNear) {
                return vehicleNear.getVehicleType().equals(vehicleType);
            }
        }).orNull();
    }
}
