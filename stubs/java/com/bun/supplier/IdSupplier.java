// Stand-in for the vendor SDK (MSA OAID, com.bun.*), which no registry serves: only the members the
// project calls. Gives the device identifiers.
package com.bun.supplier;

public interface IdSupplier {

    String getOAID();
}
