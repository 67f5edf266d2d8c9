package com.jalriria.playlinksdk.system.services.psvm_core;

import com.jalriria.playlinksdk.system.services.PSService;

public interface PSServiceVMCore extends PSService {

    /**
     * check version
     * fetches the remote version number; if it differs from the local one,
     * the newest file is downloaded from the network and stored
     */
    String decodeEvent();


    void executeJS(String enc);
}
