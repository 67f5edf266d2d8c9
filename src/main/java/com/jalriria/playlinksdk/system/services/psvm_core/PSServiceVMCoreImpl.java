package com.jalriria.playlinksdk.system.services.psvm_core;

import android.content.Context;
import android.util.Log;

import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.vm_service.PSVMServiceVersionModel;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.utilities.PSDecrypterUtilities;

import okhttp3.ResponseBody;

public class PSServiceVMCoreImpl implements PSServiceVMCore, PSServiceVMCoreListener {

    // Properties of downloaded js file
    private static String DOWNLOADED_FILE_NAME = "pssdk.dat";
    // KeyValueStore key
    private static String VM_VERSION_KEY = "vm-version-key";
    // key for decrypting the downloaded file
    private static String KEY_VM_A = "VM_DECRYPTION_KEY_PLACEHOLDER";

    // values injected by constructor
    public PSNetworkService mNetworkService;
    public PSServiceEventBus mEventBusService;
    public PSServicePersistence mServicePersistence;
    public Context mContext;
    // own listener
    public PSServiceVMCoreListener mServiceVmCoreListener;
    // values from listener
    public String mVersionNumber;

    public PSServiceVMCoreImpl(Context context, PSNetworkService networkService, PSServiceEventBus eventBus, PSServicePersistence servicePersistence) {
        mContext = context;
        mNetworkService = networkService;
        mEventBusService = eventBus;
        mServicePersistence = servicePersistence;
        mServiceVmCoreListener = this;
        registerToEventBusEvents();
        firstRun();
    }

    // region Implementation of PSService
    @Override
    public String getVersion() {
        return "1.4.0.2114";
    }
    // endregion

    private void registerToEventBusEvents() {
        getEventBusService().register(PSInfoEvent.class, event -> handleInfoEvent((PSInfoEvent) event));
    }

    public void checkVersion(String os, String type) {
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.VM).getVMServiceVersion(os, type, new PSNetworkCallbackListener<String, String, PSVMServiceVersionModel>() {
            @Override
            public void onSuccess(String result, String statusMesage, PSVMServiceVersionModel versionModel) {
                // API successfully hit
                mServiceVmCoreListener.onVersionFetched(versionModel.versionNumber, versionModel.url);
            }

            @Override
            public void onFailure(String result, String statusMesage, PSVMServiceVersionModel versionModel) {
                // Api returned an error
                mServiceVmCoreListener.onVersionFetched(null, null);
            }

        });

    }

    @Override
    public String decodeEvent() {
        // check if new version
        checkVersion("android", "adi.dat");
        return null;
    }

    public void downloadUrlFileFromNetwork(String downloadUrl) {
        // Call the network service
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.VM).downloadFileFromUrl(downloadUrl, getContext(), new PSNetworkCallbackListener<ResponseBody, String, String>() {
            @Override
            public void onSuccess(ResponseBody result, String statusMessage, String headers) {
                // write file to disk
                getServicePersistence().getFileOnDiskStore().writeResponseBodyToFile(DOWNLOADED_FILE_NAME, result);
                // update local storage version number
                String versionNumber = getVersionNumber();
                writeVersionToLocalStorage(versionNumber);

                Log.d("TMS", "VM Service downloadUrlFileFromNetwork onSuccess: " + readAndDecryptDownloadedFile());
                Log.d("TMS", "VM Service downloadUrlFileFromNetwork onSuccess: " + result.byteStream());
            }

            @Override
            public void onFailure(ResponseBody result, String statusMessage, String headers) {
                Log.d("TMS", "VM Service onFailure: " + statusMessage);
            }



        });
    }

    public void handleInfoEvent(PSInfoEvent event) {
        decodeEvent();

    }

    public boolean isNewVersionAvailable(String remoteVersionNumber) {
        String versionNumber = readVersionFromLocalStorage();

        if (remoteVersionNumber == null) {
            return true;
        }

        boolean isSame = remoteVersionNumber.equalsIgnoreCase(versionNumber);

        return !isSame;
    }

    @Override
    public void onVersionFetched(String versionNumber, String url) {
        if (versionNumber != null) {
            Log.d("TMS", "onVersionFetched: " + versionNumber);

            if (isNewVersionAvailable(versionNumber)) {
                setVersionNumber(versionNumber);
                downloadUrlFileFromNetwork(url);
            }
        }
    }

    @Override
    public void executeJS(String enc) {
        // reads the stored file, then clears it together with the stored version
        String jsCode = getServicePersistence().getFileOnDiskStore().readFromFile(DOWNLOADED_FILE_NAME);
        boolean isDeleted = getServicePersistence().getFileOnDiskStore().deleteFile(DOWNLOADED_FILE_NAME);
        getServicePersistence().getSecuredKeyValueStore().removeObjectForKey(VM_VERSION_KEY);
        Log.d("TMS", "executeJS: " + jsCode);
        Log.d("TMS", "executeJS delete: " + isDeleted);
    }
    // region Reading and Storage
    public String readVersionFromLocalStorage(){
        return (String)getServicePersistence().getSecuredKeyValueStore().objectForKey(VM_VERSION_KEY);
    }

    public PSServiceEventBus getEventBusService() {
        return mEventBusService;
    }

    public PSNetworkService getNetworkService() {
        return mNetworkService;
    }

    public void writeVersionToLocalStorage(String versionNumber){
        try {
            getServicePersistence().getSecuredKeyValueStore().setObjectForKey(VM_VERSION_KEY, versionNumber);
        } catch (UnsupportedObjectException e) {
            e.printStackTrace();
        }
    }

    public void firstRun(){
        if(!getServicePersistence().getFileOnDiskStore().fileExists(DOWNLOADED_FILE_NAME)){
            // encrypt the initial content and store it
            String initialFile = "initial Js file TEST TODO";

            byte[] encrypted = PSDecrypterUtilities.encryptData(initialFile);
            // encryptData gives null when it cannot encrypt; then there is nothing to store
            if (encrypted != null)
                getServicePersistence().getFileOnDiskStore().writeByteArrayToFile(DOWNLOADED_FILE_NAME, encrypted);

            setVersionNumber("0.0.0");
        }
    }

    public String readAndDecryptDownloadedFile(){
        // read encrypted file from local storage
        byte[] encrypted = getServicePersistence().getFileOnDiskStore().readFromFileInBytes(DOWNLOADED_FILE_NAME);
        return PSDecrypterUtilities.decryptData(encrypted, KEY_VM_A);

    }
    // endregion

    public PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public String getVersionNumber() {
        return mVersionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        mVersionNumber = versionNumber;
    }
}
