/*
 * Declares a Dagger module with no provider methods that lists the fragments, plus one scroll
 * view, whose @Inject fields may be filled. All bindings therefore come from the graph built with
 * ActivityModule.
 */
package com.mivitra.taxi.client.core.app;

import com.mivitra.taxi.client.feature.about.AboutFragment;
import com.mivitra.taxi.client.feature.intro.IntroFragment;
import com.mivitra.taxi.client.feature.location.SearchLocationFragment;
import com.mivitra.taxi.client.feature.mybook.MyBookFragment;
import com.mivitra.taxi.client.feature.payment.CardFragment;
import com.mivitra.taxi.client.feature.payment.CardManagerFragment;
import com.mivitra.taxi.client.feature.profile.ProfileFragment;
import com.mivitra.taxi.client.feature.promo.PromoFragment;
import com.mivitra.taxi.client.feature.receipt.ReceiptFragment;
import com.mivitra.taxi.client.feature.refer.ReferFragment;
import com.mivitra.taxi.client.feature.trip.NewBookFragment;
import com.mivitra.taxi.client.feature.trip.request.VehicleHorizontalScrollView;

import dagger.Module;

/**
 * addsTo ties this module to a graph that already contains ActivityModule, and library = true
 * stops Dagger from reporting bindings here that none of the listed classes use.
 */
@Module(
        injects = {
                IntroFragment.class,
                MyBookFragment.class,
                SearchLocationFragment.class,
                NewBookFragment.class,
                AboutFragment.class,
                ReferFragment.class,
                ProfileFragment.class,
                ReceiptFragment.class,
                CardFragment.class,
                CardManagerFragment.class,
                VehicleHorizontalScrollView.class,
                PromoFragment.class
        },
        addsTo = ActivityModule.class,
        library = true
)
public class FragmentModule {}
