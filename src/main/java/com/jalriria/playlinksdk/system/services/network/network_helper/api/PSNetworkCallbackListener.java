/*
 * Generic callback with three typed slots; each caller decides what the data, headers and code
 * slots carry.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.api;

public interface PSNetworkCallbackListener<T,K,R>{

    void onSuccess(T successData, K headers, R requestCode);

    void onFailure(T failureData, K headers, R requestCode);
}
