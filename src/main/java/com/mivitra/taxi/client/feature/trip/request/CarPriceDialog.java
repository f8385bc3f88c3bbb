/*
 * Shows a bottom sheet that the user cannot dismiss by tapping outside or pressing back,
 * describing one vehicle type's capacity and fare rates. The constructor does all the work in one
 * pass. It inflates the layout, picks the fee entry whose currency code matches the given
 * currency, and fills or hides each fare row together with its divider. It then loads the vehicle
 * image through Glide while a progress view spins, and wires the close button to cancel the
 * dialog. No state is kept in fields; every value is pushed into views during construction.
 */
package com.mivitra.taxi.client.feature.trip.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.database.DeviceDB;
import com.mivitra.taxi.client.core.model.response.CarPriceResponse;
import com.mivitra.taxi.client.core.model.vehicle.VehicleNear;
import com.mivitra.taxi.client.core.util.NumberUtils;
import com.mivitra.taxi.client.feature.trip.NewBookFragment;

public class CarPriceDialog extends BottomSheetDialog {

    /**
     * The fragment's activity supplies both the theme context and the inflater. currency selects
     * which fee entry is shown, and units chooses between the per-km and per-mile label.
     */
    public CarPriceDialog(@NonNull final NewBookFragment fragment, CarPriceResponse carPriceResponse, String currency, VehicleNear vehicleNear, String units) {
        super(fragment.getActivity(), R.style.AppCompat_BottomSheetDialog);
        final FragmentActivity activity = fragment.getActivity();
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_car_price, null, false);
        setContentView(dialogView);
        // With cancelable off, back presses and outside taps leave the sheet open, so the close
        // button's cancel() is the way out.
        setCancelable(false);

        ImageView imvCar = ButterKnife.findById(dialogView, R.id.imvCar);
        TextView tvCarName = ButterKnife.findById(dialogView, R.id.tvCarName);
        TextView tvMaxPerson = ButterKnife.findById(dialogView, R.id.tvMaxPerson);
        TextView tvMaxLuggage =  ButterKnife.findById(dialogView, R.id.tvMaxLuggage);
        TextView tvMinFare = ButterKnife.findById(dialogView, R.id.tvMinFare);
        TextView tvBaseFare = ButterKnife.findById(dialogView, R.id.tvBaseFare);
        TextView tvPerKm = ButterKnife.findById(dialogView, R.id.tvPerKm);
        TextView textPerKM = ButterKnife.findById(dialogView, R.id.textPerKM);
        TextView tvPerMins = ButterKnife.findById(dialogView, R.id.tvPerMins);
        RelativeLayout llMinFare = ButterKnife.findById(dialogView, R.id.llMinFare);
        RelativeLayout llBaseFare = ButterKnife.findById(dialogView, R.id.llBaseFare);
        RelativeLayout llPerKm = ButterKnife.findById(dialogView, R.id.llPerKm);
        RelativeLayout llPerMins = ButterKnife.findById(dialogView, R.id.llPerMins);
        // view1 to view4 are the dividers for the minimum, base, per-distance and per-minute rows,
        // and each is hidden together with its row.
        View view1 = ButterKnife.findById(dialogView, R.id.view1);
        View view2 = ButterKnife.findById(dialogView, R.id.view2);
        View view3 = ButterKnife.findById(dialogView, R.id.view3);
        View view4 = ButterKnife.findById(dialogView, R.id.view4);
        LinearLayout llInfoFare = ButterKnife.findById(dialogView, R.id.llInfoFare);
        final View progressAvatar = ButterKnife.findById(dialogView, R.id.progressAvatar);

        // Linear search for the first fee entry whose ISO code equals currency exactly, case
        // included. If none matches, or the fare or its list is null or empty, this stays null and
        // the whole fare block is hidden below.
        CarPriceResponse.FeesByCurrencies feesByCurrencies = null;
        if (carPriceResponse.getFare() != null && carPriceResponse.getFare().getFeesByCurrencies() != null && carPriceResponse.getFare().getFeesByCurrencies().size() > 0) {
            for (CarPriceResponse.FeesByCurrencies item: carPriceResponse.getFare().getFeesByCurrencies()) {
                if (item.getCurrencyISO().equals(currency) ) {
                    feesByCurrencies = item;
                    break;
                }
            }
        }

        // Capacities get an x prefix, so 4 passengers shows as x4. They are set even when no fee
        // entry was found.
        tvMaxPerson.setText("x" + carPriceResponse.getMaxPassengers());
        tvMaxLuggage.setText("x" + carPriceResponse.getMaxLuggages());

        if (feesByCurrencies != null) {
            // A null or zero minimum fare hides the row instead of showing a zero amount. The
            // starting fare and the per-minute fee follow the same rule.
            if (feesByCurrencies.getMinNow() == null || feesByCurrencies.getMinNow() == 0) {
                llMinFare.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            } else {
                tvMinFare.setText(NumberUtils.roundNumber(feesByCurrencies.getCurrencyISO(), feesByCurrencies.getMinNow()));
            }
            if (feesByCurrencies.getStartingNow() == null || feesByCurrencies.getStartingNow() == 0) {
                llBaseFare.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
            } else {
                tvBaseFare.setText(NumberUtils.roundNumber(feesByCurrencies.getCurrencyISO(), feesByCurrencies.getStartingNow()));
            }
            // Only the unit "km", in any letter case, selects the per-km label; every other unit
            // string shows the per-mile label.
            textPerKM.setText(units.equalsIgnoreCase("km") ? R.string.rate_per_km : R.string.rate_per_mile);
            // The distance rate prefers the fee after the second distance, then falls back to the
            // second-distance fee. The row is hidden only when both are zero; for example, 0 and
            // 1.5 shows 1.5.
            if (feesByCurrencies.getFeeAfterSecondDistance() != 0) {
                tvPerKm.setText(NumberUtils.roundNumber(feesByCurrencies.getCurrencyISO(), feesByCurrencies.getFeeAfterSecondDistance()));
            } else if (feesByCurrencies.getFeeSecondDistance() != 0) {
                tvPerKm.setText(NumberUtils.roundNumber(feesByCurrencies.getCurrencyISO(), feesByCurrencies.getFeeSecondDistance()));
            } else {
                llPerKm.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
            }
            if (feesByCurrencies.getFeePerMinute() == null || feesByCurrencies.getFeePerMinute() == 0) {
                llPerMins.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
            } else {
                tvPerMins.setText(NumberUtils.roundNumber(feesByCurrencies.getCurrencyISO(), feesByCurrencies.getFeePerMinute()));
            }
        } else {
            // Without a matching fee entry the fare block disappears, leaving only the image, name
            // and capacities.
            llInfoFare.setVisibility(View.GONE);
        }

        // The image URL is the base image URL stored in DeviceDB with the vehicle's getIs() value
        // appended. An empty value hides both the image and the spinner, since nothing will load.
        if (!TextUtils.isEmpty(vehicleNear.getIs())) {
            progressAvatar.setVisibility(View.VISIBLE);
            Glide.with((Context) activity)
                    .load(DeviceDB.getInstance(getContext()).getImageUrl() + vehicleNear.getIs())
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        // Both callbacks only hide the spinner and return false, so Glide still
                        // applies the bitmap or its error handling to imvCar itself.
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            progressAvatar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressAvatar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imvCar);
        } else {
            progressAvatar.setVisibility(View.GONE);
            imvCar.setVisibility(View.GONE);
        }

        tvCarName.setText(vehicleNear.getDisplayName());

        Button btnClose = ButterKnife.findById(dialogView, R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() dismisses the sheet and also fires any cancel listener the caller
                // attached.
                cancel();
            }
        });
    }
}
