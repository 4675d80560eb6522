/*
 * Declares a supplier contract: a support flag and three string identifier getters.
 */
package com.obmetro.sdk.plugin.mdid;

public interface OkIdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
