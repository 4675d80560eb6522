// Stand-in for the vendor SDK (Kuaishou TurboAgent, com.kwai.monitor.log); not the vendor's code.
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
