/*
 * Base class for the app's screens. onCreateView injects the fragment through its hosting
 * PsgActivity, registers it on the Otto bus, inflates the subclass layout and binds views with
 * ButterKnife, and onDestroyView undoes these steps. Through the lifecycle it pushes state codes
 * to the shared QUpListener, cast to QUpImplement, and on resume reports a screen view to
 * analytics. Helpers for requests, navigation, ads and the action bar go through the cached
 * activity and do nothing once it is cleared.
 */
package com.mivitra.taxi.client.core.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mivitra.taxi.client.core.app.event.Action0;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.service.QUpImplement;
import com.mivitra.taxi.client.core.service.QUpListener;
import com.mivitra.taxi.client.core.util.Observables;
import com.squareup.otto.Bus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import javax.inject.Inject;

/**
 * Base fragment that handles injection boilerplate.
 */
public abstract class PsgFragment extends Fragment {

    /**
     * Evaluated per instance, so it holds the concrete subclass name; onResume derives the screen
     * name from it, e.g. ProfileFragment becomes Profile.
     */
    public final String TAG = getClass().getSimpleName();

    @Inject
    protected Bus bus;

    @Inject
    QUpListener listener;

    /**
     * Set in onCreateView and cleared in onDestroyView, so every helper's null check turns it into
     * a no-op while no view exists.
     */
    private PsgActivity activity;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A host that is not a PsgActivity throws ClassCastException here. Injection must precede
        // bus.register and the listener cast, since both fields are null until then.
        activity = (PsgActivity) getActivity();
        activity.inject(this);
        bus.register(this);
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        ((QUpImplement) listener).setState(1);
        return view;
    }

    @Override
    public void onStart() {
        // State codes follow the lifecycle: 1 after view creation, 2 on start, 3 on resume, 5 on
        // view destruction; this class never sends 4.
        super.onStart();
        ((QUpImplement) listener).setState(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((QUpImplement) listener).setState(3);

        // Only the application's shared Tracker is used, and every "Fragment" substring is
        // stripped from TAG to form the screen name.
        if(activity != null)
        {
            PsgApplication application = (PsgApplication) activity.getApplication();
            if(application != null) {
                Tracker mTracker = application.getTracker();
                // Learn from what the Activity the hit happened.
                mTracker.setScreenName(TAG.replace("Fragment", ""));
                // Send a screen view.
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }

    /**
     * Layout resource that onCreateView inflates; each subclass must supply one.
     */
    protected abstract int getLayoutId();

    /**
     * This hook and onViewInitialized are empty and never called in this class, so subclasses call
     * them themselves.
     */
    protected void initViews() {
    }

    protected void onViewInitialized() {
    }

    /**
     * Wraps the action in an Observable that emits one value and composes it with the transformer
     * from Observables.apply(), so action.call runs on whatever schedulers that sets; errors go to
     * PsgFragmentOnActionError.
     */
    protected void fireAction(final Action0 action) {
        Observable
                .create(PsgFragmentEmitValue.create())
                .compose(Observables.apply())
                .subscribe(PsgFragmentRunAction.create(action), PsgFragmentOnActionError.create());
    }

    // Emits a single placeholder value so the action runs through the applied schedulers.
    static void emitValue(ObservableEmitter emitter) {
        emitter.onNext("value");
        emitter.onComplete();
    }

    static void runAction(Action0 action, Object result) {
        // The emitted value is ignored; only the call matters.
        action.call();
    }

    protected final int getColorCompat(int id) {
        // Falls back to getContext() once onDestroyView has cleared the activity reference.
        if (activity != null) {
            return ContextCompat.getColor(activity, id);
        }
        return ContextCompat.getColor(getContext(), id);
    }

    @Override
    public void onDestroyView() {
        // Cleared first so helpers called during teardown do nothing. The unregister call pairs
        // with the register in onCreateView.
        activity = null;
        ((QUpImplement) listener).setState(5);
        bus.unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    protected void showAds() {

        if (activity != null) {
            activity.addAdsView();
        }
    }

    protected void setupAds() {

        if (activity != null) {
            activity.setupAds();
        }
    }

    protected void removeAds() {

        if (activity != null) {
            activity.removeAdsView();
        }
    }

    protected final void sendRequest(RequestEvent event) {
        if (activity != null) {
            // Attaching the listener before sending lets replies reach the shared QUpListener;
            // with no activity the event is dropped without notice.
            event.setListener(listener);
            activity.callSocket(event);
        }
    }

    protected final void openActivity(Class<?> cls) {
        if (activity != null) {
            Intent intent = new Intent(activity, cls);
            // With CLEAR_TOP, if the target activity is already in the task, the activities above
            // it are finished instead of a new copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    protected final void setActionBarTitle(int title) {
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            // The support action bar can be absent, for example under a theme without one, hence
            // the second null check.
            if (actionBar != null)
                actionBar.setTitle(title);
        }
    }
}
