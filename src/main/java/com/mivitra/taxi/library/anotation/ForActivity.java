/*
 * Runtime-retained marker annotation with no members.
 */
package com.mivitra.taxi.library.anotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ForActivity {
}
