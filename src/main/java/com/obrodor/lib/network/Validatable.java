/*
 * Contract for objects that report through isValid whether their state is acceptable.
 */
package com.obrodor.lib.network;

public interface Validatable {

    public boolean isValid();
}
