/*
 * Static helpers for two checks before using location: Google Play services with the device
 * location settings, and the runtime location permission. isProviderEnabled reports through
 * Listener when the check passes or Play services cannot be repaired. When the user must act, it
 * opens a system dialog whose outcome reaches the activity under the caller's request code.
 * requestPermission either asks directly or shows RationaleDialog first. The isPermissionGranted
 * overloads read the arrays from the permission result callback. The dialog fragments keep their
 * settings in argument Bundles, which are kept when the fragment is recreated.
 */
package com.mivitra.taxi.library.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.mivitra.taxi.R;

public abstract class LocationUtils {

  public static void isProviderEnabled(final Activity activity,
      final int requestCode, final Listener listener) {
    final GoogleApiAvailability googleApiAvailability =
        GoogleApiAvailability.getInstance();
    final int errorCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);

    // When Play services are unavailable but not user-fixable, onSuccess is still called, so the
    // caller carries on without a settings check.
    if (errorCode != ConnectionResult.SUCCESS) {
      if (googleApiAvailability.isUserResolvableError(errorCode)) {
        final ErrorDialogFragment fragment = ErrorDialogFragment.newInstance(requestCode, errorCode);
        // The cast means the activity must be a FragmentActivity, or this throws
        // ClassCastException.
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "errorDialog");
      } else if(listener != null) {
        listener.onSuccess();
      }
    } else {
      // A new client is built for each call and disconnected in the callback, so no connection
      // outlives one check.
      GoogleApiClient googleApiClient = new GoogleApiClient.Builder(activity)
          .addApi(LocationServices.API)
          .build();
      googleApiClient.connect();

      // The settings check asks whether the device can meet this request: updates every 500 to 700
      // ms, after 3 m of movement, at high accuracy.
      LocationRequest locationRequest = LocationRequest.create()
          .setFastestInterval(500L)
          .setInterval(700L)
          .setSmallestDisplacement(3.0f)
          .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

      LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
          .addLocationRequest(locationRequest);

      PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

      result.setResultCallback((locationSettingsResult) -> {
        googleApiClient.disconnect();
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
          case LocationSettingsStatusCodes.SUCCESS:
            if(listener != null) listener.onSuccess();
            break;
          case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
            try {
              // Shows the system prompt to change settings; the answer arrives in the activity's
              // onActivityResult with requestCode, and the listener is not called on this path.
              status.startResolutionForResult(activity, requestCode);
            } catch (final IntentSender.SendIntentException e) {
              // Ignore the error.
            }
            break;
          // Here, and for any other status code, the listener is not called and the caller gets no
          // signal.
          case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
            // Location settings are not satisfied. However, we have no way to fix the
            // settings so we won't show the dialog.
            break;
        }
      });
    }
  }

    public static boolean checkPlayServices(Context context)
    {
        final GoogleApiAvailability googleApiAvailability =
                GoogleApiAvailability.getInstance();
        // Only SUCCESS counts; any other code, fixable or not, gives false.
        return (googleApiAvailability.isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS);
    }

  public static void requestPermission(final FragmentActivity activity,
      final int requestCode, String permission, boolean shouldFinish) {
    final boolean showRationale =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

    // True when the user has denied the permission before without choosing not to be asked again,
    // so an explanation is shown first.
    if(showRationale) {
      RationaleDialog
          .newInstance(requestCode, shouldFinish)
          .show(activity.getSupportFragmentManager(), "dialog");
    } else {
      ActivityCompat.requestPermissions(activity,
          new String[] { permission },
          requestCode);
    }
  }

  public static boolean isPermissionGranted(String[] permissions, int[] grantResults, String target) {
    boolean result = false;

    // Stops at the first entry equal to target; if target never appears, the result stays false.
    for(int i = 0; i < permissions.length; i++) {
      if(target.equals(permissions[i])) {
        if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          result = true;
        }
        break;
      }
    }

    return result;
  }

    public static boolean isPermissionGranted(String[] permissions, int[] grantResults, String[] target) {
        boolean result = false;

        int grants = 0;
        // Matching is by position: target[i] is compared with permissions[i]. E.g. target {A, B},
        // permissions {A, B}, results {granted, denied} gives 1 grant, not 2, so false.
        for(int i = 0; i < permissions.length; i++) {
            if(target[i].equals(permissions[i])) {
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grants++;
                }
            }
        }
        if(grants == target.length)
            result = true;


        return result;
    }

  public interface Listener {
    void onSuccess();
  }

  public static class ErrorDialogFragment extends DialogFragment {

    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_ERROR_CODE = "errorCode";

    public static ErrorDialogFragment newInstance(final int requestCode, final int errorCode) {
      Bundle args = new Bundle();
      args.putInt(KEY_REQUEST_CODE, requestCode);
      args.putInt(KEY_ERROR_CODE, errorCode);

      ErrorDialogFragment fragment = new ErrorDialogFragment();
      fragment.setArguments(args);
      return fragment;
    }

    @NonNull
    @Override public Dialog onCreateDialog(final Bundle savedInstanceState) {
      // The request code given to getErrorDialog comes back to the activity's onActivityResult
      // once the user has acted on the error dialog.
      final int requestCode = getArguments().getInt(KEY_REQUEST_CODE);
      final int errorCode = getArguments().getInt(KEY_ERROR_CODE);

      return GoogleApiAvailability.getInstance().getErrorDialog(
          getActivity(),
          errorCode,
          requestCode
      );
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
      super.onDismiss(dialog);
    }

  }

  public static class RationaleDialog extends DialogFragment {
    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_FINISH = "finish";

    /**
     * Read from the arguments on each dialog build, so the flag is restored after the fragment is
     * recreated.
     */
    boolean finishOnDismiss = false;

    public static RationaleDialog newInstance(final int requestCode, final boolean finish) {
      Bundle args = new Bundle();
      args.putInt(KEY_REQUEST_CODE, requestCode);
      args.putBoolean(KEY_FINISH, finish);

      RationaleDialog fragment = new RationaleDialog();
      fragment.setArguments(args);

      return fragment;
    }

    @NonNull
    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
      final Bundle args = getArguments();
      final int requestCode = args.getInt(KEY_REQUEST_CODE);
      finishOnDismiss = args.getBoolean(KEY_FINISH);

      return new AlertDialog.Builder(getActivity(), R.style.AppCompat_AlertDialog)
          .setMessage(R.string.requesting_location_access_rationale)
          .setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // The OK button always requests ACCESS_FINE_LOCATION, with the request code stored in
            // the arguments.
            ActivityCompat.requestPermissions(getActivity(),
                new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                requestCode);
            // Cleared so the dismissal that follows OK leaves the activity open while the
            // permission request is on screen.
            finishOnDismiss = false;
          })
          .setCancelable(false)
          .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
          }).create();
    }

    @Override public void onDismiss(final DialogInterface dialog) {
      super.onDismiss(dialog);

      // True only when the dialog was created with finish set and closed through cancel, as
      // setCancelable(false) blocks back and outside taps.
      if (finishOnDismiss) {
        getActivity().finish();
      }
    }
  }

  public static class PermissionDeniedDialog extends DialogFragment {
    private static final String KEY_FINISH = "finish";

    /**
     * The dialog has only an OK button, so when finish was requested every dismissal closes the
     * activity.
     */
    private boolean finishOnDismiss = false;

    public static PermissionDeniedDialog newInstance(final boolean finish) {
      Bundle args = new Bundle();
      args.putBoolean(KEY_FINISH, finish);

      PermissionDeniedDialog fragment = new PermissionDeniedDialog();
      fragment.setArguments(args);
      return fragment;
    }

    @NonNull
    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
      finishOnDismiss = getArguments().getBoolean(KEY_FINISH);

      return new AlertDialog.Builder(getActivity(), R.style.AppCompat_AlertDialog)
          .setCancelable(false)
          .setMessage(R.string.requesting_location_access_rationale)
          .setPositiveButton(android.R.string.ok, null)
          .create();
    }

    @Override public void onDismiss(final DialogInterface dialog) {
      super.onDismiss(dialog);

      if (finishOnDismiss) {
        getActivity().finish();
      }
    }
  }

}
