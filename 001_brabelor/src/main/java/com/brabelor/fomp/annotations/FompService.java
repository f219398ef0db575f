/*
 * Marker annotation with no members for types, kept at runtime so reflection can detect it and
 * listed in generated Javadoc.
 */
package com.brabelor.fomp.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface FompService {
}
