/*
 * Supplies dependency injection for PaymentCompletedActivity. attach asks the Linker for an
 * ActionBar binding and for PsgActivity's members binding, and getDependencies reports both as
 * member-injection needs. injectMembers sets the activity's actionBar field and then hands the
 * object to the superclass binding, while get creates a new activity and injects it the same way.
 * attach must run before get or injectMembers, since both read the bindings it stores.
 */
package com.mivitra.taxi.client.feature.receipt;

import android.support.v7.app.ActionBar;

import com.mivitra.taxi.client.core.app.PsgActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PaymentCompletedActivity$$InjectAdapter 
    extends Binding<PaymentCompletedActivity> {  

    private Binding<ActionBar> actionBar;
    /**
     * Binding for the fields declared in PsgActivity, used to inject the inherited members.
     */
    private Binding<PsgActivity> supertype;

    public PaymentCompletedActivity$$InjectAdapter() {
        super("com.mivitra.taxi.client.feature.receipt.PaymentCompletedActivity", "members/com.mivitra.taxi.client.feature.receipt.PaymentCompletedActivity", false, PaymentCompletedActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        actionBar = (Binding<ActionBar>) linker.requestBinding("android.support.v7.app.ActionBar", PaymentCompletedActivity.class, getClass().getClassLoader());
        supertype = (Binding<PsgActivity>)linker.requestBinding("members/com.mivitra.taxi.client.core.app.PsgActivity", PaymentCompletedActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(actionBar);
        injectMembersBindings.add(supertype);
    }

    @Override
    public PaymentCompletedActivity get() {
        PaymentCompletedActivity result = new PaymentCompletedActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PaymentCompletedActivity object) {
        object.actionBar = actionBar.get();
        // Superclass fields are injected after this class's own field, through the binding fetched
        // in attach.
        supertype.injectMembers(object);
    }

}
