/*
 * Dagger binding that creates and fills a MessagesActivity. attach asks the Linker for bindings,
 * by key, for ActionBar, NotificationManager and the members of PsgActivity. attach must run
 * before get or injectMembers, because both read those bindings. injectMembers sets the two fields
 * directly, then lets the PsgActivity members binding inject the inherited fields.
 */
package com.mivitra.taxi.client.feature.mybook;

import android.app.NotificationManager;
import android.support.v7.app.ActionBar;

import com.mivitra.taxi.client.core.app.PsgActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MessagesActivity$$InjectAdapter extends Binding<MessagesActivity> {

    private Binding<ActionBar> actionBarBinding;
    private Binding<NotificationManager> notificationManagerBinding;
    private Binding<PsgActivity> psgActivityBinding;

    public MessagesActivity$$InjectAdapter() {
        // One key is the plain class name and the other carries the "members/" prefix that the
        // Linker uses for member-injection lookups.
        super("com.mivitra.taxi.client.feature.mybook.MessagesActivity",
                "members/com.mivitra.taxi.client.feature.mybook.MessagesActivity",
                false, MessagesActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        actionBarBinding = (Binding<ActionBar>) linker.requestBinding("android.support.v7.app.ActionBar",
                MessagesActivity.class, getClass().getClassLoader());
        notificationManagerBinding = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager",
                MessagesActivity.class, getClass().getClassLoader());
        // Requested with the "members/" key, so this binding injects PsgActivity's fields into an
        // existing object rather than creating one.
        psgActivityBinding = (Binding<PsgActivity>) linker.requestBinding("members/com.mivitra.taxi.client.core.app.PsgActivity",
                MessagesActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are reported only as member-injection dependencies, because get uses the
        // no-argument constructor.
        injectMembersBindings.add(actionBarBinding);
        injectMembersBindings.add(notificationManagerBinding);
        injectMembersBindings.add(psgActivityBinding);
    }

    @Override
    public MessagesActivity get() {
        MessagesActivity result = new MessagesActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MessagesActivity object) {
        object.actionBar = actionBarBinding.get();
        object.notificationManager = notificationManagerBinding.get();
        psgActivityBinding.injectMembers(object);
    }
}
