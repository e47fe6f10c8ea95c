/*
 * Runtime field annotation whose flags bitmask BeanConverter intersects with the requested flags
 * to pick request fields.
 */
package com.obrodor.lib.check;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记提交的字段，flags 为接口位掩码
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CheckField {
    int flags();
}
