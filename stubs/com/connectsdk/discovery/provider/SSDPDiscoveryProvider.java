// Stand-in for Connect SDK's SSDPDiscoveryProvider: names SSDP as the way to find a service; the stand-in
// DiscoveryManager finds the stand-in TVs itself.
package com.connectsdk.discovery.provider;

import com.connectsdk.discovery.DiscoveryProvider;

public class SSDPDiscoveryProvider implements DiscoveryProvider {
}
