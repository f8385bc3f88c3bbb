/*
 * Hands Dagger 1 the two bindings of ActivityModule, an ActionBar and a QUpListener, each keyed by
 * its type's fully qualified name and backed by a small ProvidesBinding that calls the matching
 * module method. The listener binding needs a Bus: attach resolves it from the linker,
 * getDependencies reports it, and get reads it, so get works only after linking. Neither binding
 * is a singleton, so every injection calls the module again.
 */
package com.mivitra.taxi.client.core.app;

import android.support.v7.app.ActionBar;

import com.mivitra.taxi.client.core.service.QUpListener;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of the {@code @Provides} methods of {@link ActivityModule}, in the form Dagger's code
 * generator writes it (Dagger 1 loads modules only through these adapters).
 */
public final class ActivityModule$$ModuleAdapter extends ModuleAdapter<ActivityModule> {
  /**
   * One "members/" key per class in ActivityModule's injects list, in the same 18-entry order; a
   * class added there must be added here too, or the graph cannot inject it.
   */
  private static final String[] INJECTS = { "members/com.mivitra.taxi.client.feature.profile.AddCorporateActivity", "members/com.mivitra.taxi.client.feature.payment.CardEditActivity", "members/com.mivitra.taxi.client.feature.profile.CorporateDetailActivity", "members/com.mivitra.taxi.client.feature.signin.FleetCodeActivity", "members/com.mivitra.taxi.client.feature.intro.IntroActivity", "members/com.mivitra.taxi.client.feature.mybook.MessagesActivity", "members/com.mivitra.taxi.client.feature.mybook.MyBookDetailActivity", "members/com.mivitra.taxi.client.feature.receipt.PaymentCompletedActivity", "members/com.mivitra.taxi.client.feature.profile.ProfileEditActivity", "members/com.mivitra.taxi.client.core.app.QUpMainActivity", "members/com.mivitra.taxi.client.feature.receipt.ReceiptDetailActivity", "members/com.mivitra.taxi.client.feature.location.SearchLocationActivity", "members/com.mivitra.taxi.client.feature.signin.SignInActivity", "members/com.mivitra.taxi.client.feature.launch.SplashActivity", "members/com.mivitra.taxi.client.feature.about.TermOfUseActivity", "members/com.mivitra.taxi.client.feature.update.UpdateActivity", "members/com.mivitra.taxi.client.feature.inbox.InboxFragment", "members/com.mivitra.taxi.client.feature.mybook.MyBookActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ActivityModule$$ModuleAdapter() {
    // The library flag matches library = true on the annotation; there are no includes and no
    // static injections.
    super(ActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup bindings, ActivityModule module) {
    // These string keys must equal the keys requesters ask for; a mismatch leaves the type unbound
    // when the graph links.
    bindings.contributeProvidesBinding("android.support.v7.app.ActionBar", new ProvideActionBarProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.mivitra.taxi.client.core.service.QUpListener", new ProvideListenerProvidesAdapter(module));
  }

  public static final class ProvideActionBarProvidesAdapter extends ProvidesBinding<ActionBar> implements Provider<ActionBar> {
    private final ActivityModule module;

    public ProvideActionBarProvidesAdapter(ActivityModule module) {
      // NOT_SINGLETON because provideActionBar has no @Singleton, so each injection calls
      // getSupportActionBar again.
      super("android.support.v7.app.ActionBar", NOT_SINGLETON, "com.mivitra.taxi.client.core.app.ActivityModule", "provideActionBar");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ActionBar get() {
      return module.provideActionBar();
    }
  }

  public static final class ProvideListenerProvidesAdapter extends ProvidesBinding<QUpListener> implements Provider<QUpListener> {
    private final ActivityModule module;
    private Binding<Bus> bus;

    public ProvideListenerProvidesAdapter(ActivityModule module) {
      super("com.mivitra.taxi.client.core.service.QUpListener", NOT_SINGLETON, "com.mivitra.taxi.client.core.app.ActivityModule", "provideListener");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Bus is not provided by this module; the linker finds it in the graph this one adds to, and
      // bus stays null until this runs.
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
    }

    @Override
    public QUpListener get() {
      // A new QUpImplement on each call, always built with whatever the Bus binding returns.
      return module.provideListener(bus.get());
    }
  }
}
