/*
 * Runtime-retained, field-only annotation read by reflection, giving a field's JSON key in place
 * of its Java name.
 */
package com.obrodor.lib.serializable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JSON 字段名，未标注时取字段名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Key {
    String key();
}
