/*
 * Declares the network service contract: switching the SDK between environments, reading the
 * development flag from the app manifest, and handing out one network helper per domain.
 */
package com.jalriria.playlinksdk.system.services.network;

import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.PSService;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelper;

public interface PSNetworkService extends PSService {
    public void setNetworkEnvironment(PSEnvironment environment);
    public boolean getPSEnvFromManifest();
    public PSNetworkHelper getNetworkServiceClient(PSNetworkDomain domain);
}
