package com.mivitra.taxi.client.feature.notification;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link QUpFirebaseInstanceIDService.FirebaseModule}.
 * The {@link #INJECTS injectable types} and included modules are defined
 * by {@link QUpFirebaseInstanceIDService.FirebaseModule}'s {@code @Module} annotation.
 */
public final class QUpFirebaseInstanceIDService$FirebaseModule$$ModuleAdapter extends ModuleAdapter<QUpFirebaseInstanceIDService.FirebaseModule> {
  /**
   * Restricts this module to injecting QUpFirebaseInstanceIDService members only.
   */
  private static final String[] INJECTS = { "members/com.mivitra.taxi.client.feature.notification.QUpFirebaseInstanceIDService", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public QUpFirebaseInstanceIDService$FirebaseModule$$ModuleAdapter() {
    // There are no static injections and no includes; the module only augments its parent graph.
    super(QUpFirebaseInstanceIDService.FirebaseModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public QUpFirebaseInstanceIDService.FirebaseModule newModule() {
    return new QUpFirebaseInstanceIDService.FirebaseModule();
  }
}
