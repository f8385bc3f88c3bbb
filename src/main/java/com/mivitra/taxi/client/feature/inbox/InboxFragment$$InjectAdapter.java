package com.mivitra.taxi.client.feature.inbox;

import android.support.v7.app.ActionBar;

import com.mivitra.taxi.client.core.app.PsgFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A class responsible for injecting members of {@link InboxFragment}.
 * It resolves the bindings of the injected fields and delegates the remaining
 * {@code injectMembers} work to the parent adapter.
 */
public final class InboxFragment$$InjectAdapter extends Binding<InboxFragment> {
  /**
   * Resolved in attach and read in injectMembers.
   */
  private Binding<ActionBar> actionBarBinding;
  private Binding<PsgFragment> parentBinding;

  public InboxFragment$$InjectAdapter() {
    // The second key, with the members/ prefix, identifies the binding that only injects fields
    // into an existing instance.
    super("com.mivitra.taxi.client.feature.inbox.InboxFragment", "members/com.mivitra.taxi.client.feature.inbox.InboxFragment", false, InboxFragment.class);
  }

  /**
   * Creates a binding for each of this type's fields.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    actionBarBinding = (Binding<ActionBar>) linker.requestBinding("android.support.v7.app.ActionBar", InboxFragment.class, getClass().getClassLoader());
    // The parent binding injects the fields InboxFragment inherits from PsgFragment.
    parentBinding = (Binding<PsgFragment>) linker.requestBinding("members/com.mivitra.taxi.client.core.app.PsgFragment", InboxFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds all required dependencies to the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(actionBarBinding);
    injectMembersBindings.add(parentBinding);
  }

  @Override
  public InboxFragment get() {
    InboxFragment result = new InboxFragment();
    // A new instance gets the same field injection as one created elsewhere.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance, as well as any inherited
   * fields from our parent.
   */
  @Override
  public void injectMembers(InboxFragment object) {
    // Own fields are set before the parent's fields are injected.
    object.actionBar = actionBarBinding.get();
    parentBinding.injectMembers(object);
  }
}
