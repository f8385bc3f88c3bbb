/*
 * Describes QUPService.QUpServiceModule to Dagger's object graph. It lists one injectable key, the
 * members of QUPService, and no static injections or included modules. It builds a fresh module
 * instance whenever one is requested.
 */
package com.mivitra.taxi.client.core.service;

import dagger.internal.ModuleAdapter;

public final class QUPService$QUpServiceModule$$ModuleAdapter extends ModuleAdapter<QUPService.QUpServiceModule> {
    private static final String[] INJECTS = new String[]{"members/com.mivitra.taxi.client.core.service.QUPService"};
    private static final Class<?>[] STATIC_INJECTIONS = new Class[0];
    private static final Class<?>[] INCLUDES = new Class[0];

    public QUPService$QUpServiceModule$$ModuleAdapter() {
        // The trailing false, true, false fill ModuleAdapter's overrides, complete and library
        // parameters, in that order.
        super(QUPService.QUpServiceModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
    }

    @Override
    public QUPService.QUpServiceModule newModule() {
        return new QUPService.QUpServiceModule();
    }
}
