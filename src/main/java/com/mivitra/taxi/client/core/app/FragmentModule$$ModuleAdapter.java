/*
 * Describes FragmentModule to Dagger's runtime through ModuleAdapter: the member-injection keys it
 * serves, empty static-injection and include lists, and flags marking it as non-overriding,
 * complete and a library. When a graph is built, Dagger reads these arrays and calls newModule to
 * get the module instance.
 */
package com.mivitra.taxi.client.core.app;

import dagger.internal.ModuleAdapter;

public final class FragmentModule$$ModuleAdapter extends ModuleAdapter<FragmentModule> {
  /**
   * The keys mirror FragmentModule's injects list one to one, each being "members/" plus a fully
   * qualified class name, the same form PsgFragment's adapter registers under.
   */
  private static final String[] INJECTS = { "members/com.mivitra.taxi.client.feature.intro.IntroFragment", "members/com.mivitra.taxi.client.feature.mybook.MyBookFragment", "members/com.mivitra.taxi.client.feature.location.SearchLocationFragment", "members/com.mivitra.taxi.client.feature.trip.NewBookFragment", "members/com.mivitra.taxi.client.feature.about.AboutFragment", "members/com.mivitra.taxi.client.feature.refer.ReferFragment", "members/com.mivitra.taxi.client.feature.profile.ProfileFragment", "members/com.mivitra.taxi.client.feature.receipt.ReceiptFragment", "members/com.mivitra.taxi.client.feature.payment.CardFragment", "members/com.mivitra.taxi.client.feature.payment.CardManagerFragment", "members/com.mivitra.taxi.client.feature.trip.request.VehicleHorizontalScrollView", "members/com.mivitra.taxi.client.feature.promo.PromoFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FragmentModule$$ModuleAdapter() {
    super(com.mivitra.taxi.client.core.app.FragmentModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public com.mivitra.taxi.client.core.app.FragmentModule newModule() {
    return new com.mivitra.taxi.client.core.app.FragmentModule();
  }
}
