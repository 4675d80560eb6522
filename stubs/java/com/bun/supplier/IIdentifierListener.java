// Stand-in for the vendor SDK (MSA OAID, com.bun.*), which no registry serves: only the members the
// project calls. Receives whether the device supports the identifiers, and the supplier.
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
