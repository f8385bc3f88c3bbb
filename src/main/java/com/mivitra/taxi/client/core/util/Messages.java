/*
 * Static helpers that show modal dialogs, centred toasts and a progress spinner for an Activity.
 * Every dialog is built from getBuilder's themed builder, made non-cancelable, and handed to
 * showDialog. showDialog closes the tracked dialog, stores and shows the new one, and registers a
 * dismiss listener that clears the stored reference. Button handlers cancel their dialog and then
 * call the caller's Listener if one was given. closeMessage cancels the tracked dialog from
 * outside, and both toast methods call it, so a toast also ends any dialog on screen.
 */
package com.mivitra.taxi.client.core.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivitra.taxi.R;

public class Messages {

    /**
     * Callback run after a dialog button has cancelled its dialog; it takes no arguments, so which
     * button fired is known only from which listener was passed.
     */
    public interface Listener {
        public void onClick();
    }

    /**
     * The one dialog this class tracks, shared by every caller and activity; showDialog sets it,
     * and closeMessage or the dismiss listener set in showDialog clear it.
     */
    private static AlertDialog currentDialog;

    /**
     * Shows a one-button message from a string resource inside dialog_custom rather than the
     * builder's standard message area. listener must be non-null because OK calls it
     * unconditionally. activity must be non-null because its inflater is fetched before
     * showDialog's null check.
     */
    public static void showMessage(Activity activity, int messageId, final Listener listener) {
        AlertDialog.Builder builder = getBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_custom, null);
        TextView textView = view.findViewById(R.id.tv_content_mess);
        textView.setText(messageId);
        builder.setView(view);
        // Not cancelable, so back presses and outside touches leave it open; only OK, closeMessage
        // or another showDialog call removes it.
        builder.setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(final DialogInterface dialogBox, final int which)
                    {
                        // The dialog is closed before the listener runs, so the listener sees it
                        // already gone.
                        dialogBox.cancel();
                        listener.onClick();
                    }
                });
        showDialog(activity, builder);
    }

    /**
     * Same as the int overload but with literal text.
     */
    public static void showMessage(Activity activity, String message, final Listener listener) {
        AlertDialog.Builder builder = getBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_custom, null);
        TextView textView = view.findViewById(R.id.tv_content_mess);
        // TextView treats a null string as empty, so a null message shows a blank dialog rather
        // than failing.
        textView.setText(message);
        builder.setView(view);
        builder.setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(final DialogInterface dialogBox, final int which)
                    {
                        dialogBox.cancel();
                        listener.onClick();
                    }
                });
        showDialog(activity, builder);
    }
    
    /**
     * Shows a centred toast in a custom layout; a null or finishing activity makes this do
     * nothing, and any failure while building or showing is swallowed, so no toast appears.
     */
    public static void showToast(Activity activity, int messageId, boolean longLength) {
            if (activity != null && !activity.isFinishing()) {
                try {

                    Toast toast = new Toast(activity);
                    // setText below writes into this custom view, so transient_notification must
                    // hold the text view Toast looks up by id; otherwise setText throws and the
                    // catch drops the toast.
                    View view = activity.getLayoutInflater().inflate(R.layout.transient_notification, null, false);
                    toast.setView(view);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    // true picks LENGTH_LONG and false LENGTH_SHORT; no other duration is
                    // reachable.
                    toast.setDuration(longLength?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
                    toast.setText(messageId);
                    // The tracked dialog, including a progress spinner, is cancelled before the
                    // toast appears, so every toast shown here also ends whatever dialog was up.
                    Messages.closeMessage();
                    toast.show();

                } catch (Throwable ignored) {}
            }
    }

    /**
     * String twin of the resource version above: same guard, layout, centring and dialog closing,
     * with the text taken literally.
     */
    public static void showToast(Activity activity, String message, boolean longLength) {
        if (activity != null && !activity.isFinishing()) {
            try {
                Toast toast = new Toast(activity);
                View view = activity.getLayoutInflater().inflate(R.layout.transient_notification, null, false);
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(longLength?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
                toast.setText(message);
                Messages.closeMessage();
                toast.show();
            } catch (Throwable ignored) {}
        }
}

    /**
     * One-button message from a string resource with no callback; OK only cancels the dialog.
     */
    public static void showMessage(Activity activity, int messageId) {
        AlertDialog.Builder builder = getBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_custom, null);
        TextView textView = view.findViewById(R.id.tv_content_mess);
        textView.setText(messageId);
        builder.setView(view);
        builder.setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialogBox, final int which) {
                dialogBox.cancel();
            }
        });
        showDialog(activity, builder);
    }

    /**
     * Shows a caller-built view with one OK button; the view must not already have a parent, or
     * adding it to the dialog fails.
     */
    public static void showMessage(Activity activity, View view) {
        showDialog(activity, getBuilder(activity)
                .setCancelable(false)
                .setView(view)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogBox,
                                                final int which) {
                                dialogBox.cancel();
                            }
                        }));
    }

    /**
     * Uses the builder's standard message area instead of dialog_custom, so this text appears in
     * the theme's default style, unlike the String overload that takes a listener.
     */
    public static void showMessage(Activity activity, String message) {
        showDialog(activity, getBuilder(activity).setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogBox,
                                                final int which) {
                                dialogBox.cancel();
                            }
                        }));
    }

    /**
     * Yes/No question using the standard message area: Yes cancels and calls listener, No only
     * cancels.
     */
    public static void showMessageConfirm(Activity activity, int messageId,
                                          final Listener listener) {
        showDialog(activity, getBuilder(activity)
                .setCancelable(false)
                .setMessage(messageId)
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogBox,
                                                final int which) {
                                dialogBox.cancel();
                                listener.onClick();
                            }
                        }).setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogBox,
                                                final int which) {
                                dialogBox.cancel();
                            }
                        }));
    }

    /**
     * Retry prompt: the positive Try again button cancels and calls listener, while the negative
     * button, labelled OK, does nothing beyond closing.
     */
    public static void showMessageTryAgain(Activity activity, int messageId,
                                           final Listener listener) {
        showDialog(activity, getBuilder(activity)
                .setCancelable(false)
                .setMessage(messageId)
                .setPositiveButton(R.string.try_again,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogBox,
                                                final int which) {
                                dialogBox.cancel();
                                listener.onClick();
                            }
                        }).setNegativeButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogBox,
                                                final int which) {
                                dialogBox.cancel();
                            }
                        }));
    }

    /**
     * Same Yes/No behaviour as the resource version, but the text goes into dialog_custom's text
     * view.
     */
    public static void showMessageConfirm(Activity activity, String message,
                                          final Listener listener) {
        AlertDialog.Builder builder = getBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_custom, null);
        TextView textView = view.findViewById(R.id.tv_content_mess);
        textView.setText(message);
        builder.setView(view);
        builder.setCancelable(false)
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogBox,
                                                final int which) {
                                dialogBox.cancel();
                                listener.onClick();
                            }
                        }).setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogBox,
                                                final int which) {
                                dialogBox.cancel();
                            }
                        });
        showDialog(activity, builder);
    }

    /**
     * Labels are passed negative first, then positive, e.g. (activity, msg, R.string.no,
     * R.string.yes, l) puts no on the negative button and yes on the positive one, and only yes
     * runs l.
     */
    public static void showMessageConfirm(Activity activity, int messageId, final int negativeTextId, final int positiveTextId, final Listener listener) {


        AlertDialog.Builder builder = getBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_custom, null);
        TextView textView = view.findViewById(R.id.tv_content_mess);
        textView.setText(messageId);
        builder.setView(view);
        builder.setCancelable(false).setPositiveButton(positiveTextId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialogBox, final int which) {
                dialogBox.cancel();
                listener.onClick();

            }
        }).setNegativeButton(negativeTextId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialogBox, final int which) {
                dialogBox.cancel();

            }
        });
        showDialog(activity, builder);

    }

    /**
     * String counterpart of the overload above, with the same negative-then-positive label order.
     */
    public static void showMessageConfirm(Activity activity, String message, final int negativeTextId, final int positiveTextId, final Listener listener) {


        AlertDialog.Builder builder = getBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_custom, null);
        TextView textView = view.findViewById(R.id.tv_content_mess);
        textView.setText(message);
        builder.setView(view);
        builder.setCancelable(false).setPositiveButton(positiveTextId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialogBox, final int which) {
                dialogBox.cancel();
                listener.onClick();

            }
        }).setNegativeButton(negativeTextId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialogBox, final int which) {
                dialogBox.cancel();

            }
        });
        showDialog(activity, builder);

    }

    /**
     * Here negativeListener belongs to the negative button and positiveListener to the positive
     * one, in the order of the button labels; both must be non-null.
     */
    public static void showMessageConfirm(Activity activity, int messageId, final int negativeTextId, final int positiveTextId, final Listener negativeListener,final Listener positiveListener) {


        AlertDialog.Builder builder = getBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_custom, null);
        TextView textView = view.findViewById(R.id.tv_content_mess);
        textView.setText(messageId);
        builder.setView(view);
        builder.setCancelable(false).setPositiveButton(positiveTextId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialogBox, final int which) {
                dialogBox.cancel();
                positiveListener.onClick();

            }
        }).setNegativeButton(negativeTextId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialogBox, final int which) {
                dialogBox.cancel();
                // The negative button also cancels first and then runs its own listener, mirroring
                // the positive side.
                negativeListener.onClick();

            }
        });
        showDialog(activity, builder);

    }

    /**
     * Yes/No around a caller-built view; the same no-parent rule as showMessage(Activity, View)
     * applies.
     */
    public static void showMessageConfirm(Activity activity, View view,
                                          final Listener listener) {
        showDialog(activity, getBuilder(activity)
                .setCancelable(false)
                .setView(view)
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogBox,
                                                final int which) {
                                dialogBox.cancel();
                                listener.onClick();
                            }
                        }).setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogBox,
                                                final int which) {
                                dialogBox.cancel();
                            }
                        }));
    }

    /**
     * Custom labels around a caller view, again negative label before positive; only the positive
     * button calls listener.
     */
    public static void showMessageConfirm(Activity activity, View view, final int negativeTextId, final int positiveTextId,
                                          final Listener listener) {
        showDialog(activity, getBuilder(activity)
                .setCancelable(false)
                .setView(view)
                .setPositiveButton(positiveTextId,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogBox,
                                                final int which) {
                                dialogBox.cancel();
                                listener.onClick();
                            }
                        }).setNegativeButton(negativeTextId,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogBox,
                                                final int which) {
                                dialogBox.cancel();
                            }
                        }));
    }

    /**
     * Every dialog here is created through this builder, so all share the AppCompat_AlertDialog
     * style; dialogs callers build from it themselves never land in currentDialog, since only
     * showDialog sets it.
     */
    public static AlertDialog.Builder getBuilder(Activity activity) {
        return new AlertDialog.Builder(activity, R.style.AppCompat_AlertDialog);
    }

    /**
     * Shows a spinner with no buttons that the user cannot cancel, so it stays until closeMessage
     * runs, directly or through a toast or another dialog shown here.
     */
    public static void showProgress(Activity activity) {
        // This closes the previous dialog even when the activity is finishing and showDialog then
        // declines to show the spinner.
        Messages.closeMessage();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.progress_bar, null, false);
        Messages.showDialog(activity, getBuilder(activity).setCancelable(false).setView(view));
    }

    /**
     * Asks the user to turn on location; Setting closes the dialog and opens the system location
     * source settings, and Cancel just closes it.
     */
    public static void showGPSRequire(final Activity activity) {
        try {

            Messages.showDialog(activity, getBuilder(activity)
                    .setMessage(R.string.location_service_not_enable)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        final DialogInterface dialog, final int which) {
                                    dialog.cancel();
                                }
                            })
                    .setPositiveButton(R.string.setting,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        final DialogInterface dialog, final int which) {
                                    dialog.cancel();
                                    Intent intent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    // FLAG_ACTIVITY_NEW_TASK starts the settings screen as its own
                                    // task instead of inside the calling activity's task.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                }
                            }));
        } catch (final Exception e) {
            // Failures while building the dialog are only logged; showDialog already swallows
            // failures while showing.
            e.printStackTrace();

        }

    }

    /**
     * Cancels the tracked dialog if it is on screen and forgets it; it does nothing when none is
     * open, and any exception from a dialog whose window is gone is ignored.
     */
    public static void closeMessage() {
        try {
            // A dialog that was dismissed by its own button was already cleared by the dismiss
            // listener showDialog sets.
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.cancel();
                // Clearing here as well as in the dismiss listener removes the reference even
                // before that listener runs.
                currentDialog = null;
            }
        } catch (final Exception ignored) {

        }
    }

    // Replaces any dialog currently shown; only one dialog is kept at a time.
    private static void  showDialog(Activity activity, final AlertDialog.Builder dialogBuilder) {

        // A null or finishing activity skips everything, so the previous dialog stays open and
        // this builder is discarded.
        if (activity != null && !activity.isFinishing())
        {
            try {
                // Closing first keeps one tracked dialog: e.g. showProgress then showMessage
                // cancels the spinner, stores the message dialog and shows it.
                closeMessage();
                currentDialog = dialogBuilder.create();
                // If the cancelled spinner's dismiss callback runs after the message dialog was
                // stored, it sees a different dialog and leaves currentDialog alone; only the
                // stored dialog's own dismissal clears it.
                currentDialog.setOnDismissListener(dialog -> { if (currentDialog == dialog) currentDialog = null; });
                currentDialog.show();
            } catch (Throwable ignored) {

            }

        }
    }
}
