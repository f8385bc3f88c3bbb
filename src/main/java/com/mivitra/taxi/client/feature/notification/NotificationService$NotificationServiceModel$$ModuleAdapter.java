package com.mivitra.taxi.client.feature.notification;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link NotificationService.NotificationServiceModel}.
 * The {@link #INJECTS injectable types} and included modules are defined
 * by {@link NotificationService.NotificationServiceModel}'s {@code @Module} annotation.
 */
public final class NotificationService$NotificationServiceModel$$ModuleAdapter extends ModuleAdapter<NotificationService.NotificationServiceModel> {
  /**
   * This module may only inject NotificationService members; injecting any other type through this
   * graph fails.
   */
  private static final String[] INJECTS = { "members/com.mivitra.taxi.client.feature.notification.NotificationService", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public NotificationService$NotificationServiceModel$$ModuleAdapter() {
    // There are no static injections and no included modules; this module only extends the graph
    // it is added to.
    super(NotificationService.NotificationServiceModel.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public NotificationService.NotificationServiceModel newModule() {
    return new NotificationService.NotificationServiceModel();
  }
}
