/*
 * Socket.io listener that hands each event's argument array to QUPService.access$7800, together
 * with the service and the SqlPersistentStore captured when create built it.
 */
package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.database.SqlPersistentStore;

import io.socket.emitter.Emitter;

final class QUPServiceLambda32 implements Emitter.Listener {
    private final QUPService service;
    private final SqlPersistentStore store;

    /**
     * Private, so instances come only from create.
     */
    private QUPServiceLambda32(QUPService service, SqlPersistentStore store) {
        this.service = service;
        this.store = store;
    }

    public static Emitter.Listener create(QUPService service, SqlPersistentStore store) {
        return new QUPServiceLambda32(service, store);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$7800(this.service, this.store, args);
    }
}
