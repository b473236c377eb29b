/*
 * Marker annotation for types, kept at runtime so code can find tagged classes by reflection.
 */
package com.edu.android.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TaskMovedOnBack {
}
