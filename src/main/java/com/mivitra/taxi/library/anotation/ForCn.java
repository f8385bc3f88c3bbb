/*
 * Runtime qualifier annotation for telling apart injected bindings.
 */
package com.mivitra.taxi.library.anotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForCn {
}
