// Part of the Supersonic mediation SDK stand-in: the log tags.
package com.supersonic.b.d;

public class i {
    public enum a_2 { INTERNAL, ADAPTER_API }
}
