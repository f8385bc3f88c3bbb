package com.mivitra.taxi.client.core.app;

import com.mivitra.taxi.client.core.app.event.RequestEvent;

import io.reactivex.functions.Predicate;

import java.util.Set;

final class PsgActivity$$Lambda$5 implements Predicate {
    private final Set arg$1;

    private PsgActivity$$Lambda$5(Set set) {
        this.arg$1 = set;
    }

    public static Predicate lambdaFactory$(Set set) {
        return new PsgActivity$$Lambda$5(set);
    }

    public boolean test(Object obj) {
        return this.arg$1.remove((RequestEvent) obj);
    }
}
