package com.mivitra.taxi.client.feature.receipt;

import android.support.v7.app.ActionBar;

import com.mivitra.taxi.client.core.app.PsgActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A manifest of {@code @Inject}-annotated constructors, fields and methods.
 */
public final class ReceiptDetailActivity$$InjectAdapter extends Binding<ReceiptDetailActivity> {
  private Binding<ActionBar> actionBar;
  private Binding<PsgActivity> supertype;

  public ReceiptDetailActivity$$InjectAdapter() {
    super("com.mivitra.taxi.client.feature.receipt.ReceiptDetailActivity", "members/com.mivitra.taxi.client.feature.receipt.ReceiptDetailActivity", false, ReceiptDetailActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Asks the linker for the ActionBar binding, keyed by its class name, on behalf of this
    // activity.
    actionBar = (Binding<ActionBar>) linker.requestBinding("android.support.v7.app.ActionBar", ReceiptDetailActivity.class, getClass().getClassLoader());
    // Links the PsgActivity members binding so that the superclass's injected fields are filled as
    // well.
    supertype = (Binding<PsgActivity>) linker.requestBinding("members/com.mivitra.taxi.client.core.app.PsgActivity", ReceiptDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies of the injectable's
   * constructor, fields and methods.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(actionBar);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally fot dependency injection.
   */
  @Override
  public ReceiptDetailActivity get() {
    ReceiptDetailActivity result = new ReceiptDetailActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally fot dependency injection.
   */
  @Override
  public void injectMembers(ReceiptDetailActivity object) {
    object.actionBar = actionBar.get();
    // Fills this class's own field first, then delegates to the superclass binding for the
    // inherited ones.
    supertype.injectMembers(object);
  }
}
