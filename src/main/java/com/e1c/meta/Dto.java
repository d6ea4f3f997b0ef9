/*
 * Marker for types. With no retention given it keeps the default class-file retention, so it is
 * not visible at runtime.
 */
package com.e1c.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.TYPE)
public @interface Dto
{}
