package com.jalriria.playlinksdk.system.services.psvm_core;

public interface PSServiceVMCoreListener {

    void onVersionFetched(String versionNumber, String url);

}
