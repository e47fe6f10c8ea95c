/*
 * Serializable holder of one string; the fixed serialVersionUID keeps serialized forms compatible.
 */
package com.obrodor.lib.network;

import java.io.Serializable;

public class Payload implements Serializable {

    private static final long serialVersionUID = 1282586376703358314L;
    public String value;
}
