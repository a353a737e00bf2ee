// Stand-in for Connect SDK's DiscoveryProvider: the type of a way of finding TVs, registered with a service.
package com.connectsdk.discovery;

public interface DiscoveryProvider {
}
