/*
 * Cross-promo domain logic that sits between the feature object and an external module holder.
 * Activate, show and reward requests go to the holder, and the holder's callbacks return through
 * the PSExternalModuleListener methods. They reach the host's listener only when one is set.
 * Before each show it turns the total purchase amount, the last purchase date and the install date
 * into strings and sends them to the holder as segmentation data. The customer reference starts as
 * the one the constructor received and can be replaced through updateDependencies.
 */
package com.jalriria.playlinksdk.features.cross_promo.domain_logic;

import android.app.Activity;

import com.jalriria.playlinksdk.PSPlaylinkManager;
import com.jalriria.playlinksdk.api.PSDomainCrossPromoListener;
import com.jalriria.playlinksdk.api.PSDomainCustomer;
import com.jalriria.playlinksdk.features.cross_promo.external_modules.ExternalModuleHolder;
import com.jalriria.playlinksdk.features.cross_promo.external_modules.ExternalModuleHolderImpl;
import com.jalriria.playlinksdk.features.cross_promo.external_modules.PSExternalModuleListener;
import com.jalriria.playlinksdk.stubs.StubCustomer;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;

public class PSDomainLogicCrossPromoModuleImpl
        implements PSDomainLogicCrossPromoModule, PSExternalModuleListener
{
    public PSDomainCrossPromoListener mListener;
    public PSServiceBi mServiceBi;
    public PSNetworkService mNetwork;
    public PSDomainCustomer mDomainCustomer;
    public PSServiceEventBus mEventBusService;
    public PSServicePersistence mPersistence;

    /**
     * PS_INSTALL_DATE is looked up in the secured store and PS_INSTALL_DATE_ON_DISK in the on-disk
     * store.
     */
    private static final String PS_INSTALL_DATE = "pssdk_install_date";
    private static final String PS_INSTALL_DATE_ON_DISK = "pssdk_install_date_on_disk";

    public ExternalModuleHolder m_externalModuleHolder;


    public PSDomainLogicCrossPromoModuleImpl(
            PSNetworkService iNetworkService,
            PSServiceBi iServiceBi,
            PSDomainCustomer iDomainCustomer,
            PSServicePersistence iPersistence,
            PSServiceEventBus iServiceEventBus) {
        mNetwork = iNetworkService;
        mServiceBi = iServiceBi;
        mDomainCustomer = iDomainCustomer;
        mPersistence = iPersistence;
        mEventBusService = iServiceEventBus;
        // There is no host listener until setListener is called, so callbacks that arrive earlier
        // are dropped.
        mListener = null;
        m_externalModuleHolder = new ExternalModuleHolderImpl(iNetworkService,iServiceBi, iServiceEventBus);
        // Registering this object as the holder's listener sends its reward and shown callbacks to
        // onCrossPromoRewardReceived and onCrossPromoShown below.
        getExternalHolder().setListener(this);
    }

    @Override
    public boolean activate()
    {
        return getExternalHolder().activate();
    }

    @Override
    public void getCrossPromoRewards()
    {
        getExternalHolder().getCrossPromoRewardInfo();
    }

    @Override
    public PSDomainCustomer getDomainCustomer(){
        return mDomainCustomer;
    }

    @Override
    public PSServiceEventBus getEventBusService() {
        return mEventBusService;
    }

    public ExternalModuleHolder getExternalHolder(){
        return m_externalModuleHolder;
    }

    /**
     * Returns "N/A" when the on-disk store holds no install date. Otherwise it returns the on-disk
     * Date formatted by DateUtilities as ISO 8601, falling back to the secured-store Date only if
     * the second on-disk read gives null.
     */
    public String getInstallDate(){

        if(getInstallDateFromDiskStorage() == null){
            return "N/A";
        }

        Date _installDateOnDisk = getInstallDateFromDiskStorage();
        Date _installDateOnSecuredStorage = getInstallDateFromSecuredStorage();
        String _installDate = "";

        if(_installDateOnDisk == null){
            _installDate = DateUtilities.getISO8601StringFromTimestamp(_installDateOnSecuredStorage);
        }
        else{
            _installDate = DateUtilities.getISO8601StringFromTimestamp(_installDateOnDisk);
        }
        return _installDate;
    }

    public Date getInstallDateFromDiskStorage(){
        // The stored object is cast to Date, so a value of another type under this key throws
        // ClassCastException; a missing key gives null.
        if(getServicePersistence().getOnDiskKeyValueStore().containsValueForKey(PS_INSTALL_DATE_ON_DISK)){
            return (Date)getServicePersistence().getOnDiskKeyValueStore().objectForKey(PS_INSTALL_DATE_ON_DISK);
        }
        return null;
    }

    public Date getInstallDateFromSecuredStorage(){
        // Same lookup as the on-disk version, but against the secured store and the
        // PS_INSTALL_DATE key.
        if(getServicePersistence().getSecuredKeyValueStore().containsValueForKey(PS_INSTALL_DATE)){
            return (Date)getServicePersistence().getSecuredKeyValueStore().objectForKey(PS_INSTALL_DATE);
        }
        return null;
    }

    /**
     * A null last purchase date becomes the string "0"; any other date is formatted as ISO 8601.
     */
    public String getLastPurchaseDate(){
        Date _lastPurchaseDate = getDomainCustomer().getLastPurchaseDate();
        String _lastPurchaseDateStr = "";

        if(_lastPurchaseDate != null){
            _lastPurchaseDateStr = DateUtilities.getISO8601StringFromTimestamp(_lastPurchaseDate);
        }
        else{
            _lastPurchaseDateStr = "0";
        }
        return _lastPurchaseDateStr;
    }

    @Override
    public PSDomainCrossPromoListener getListener()
    {
        return mListener;
    }

    public PSServicePersistence getServicePersistence(){
        return mPersistence;
    }

    /**
     * The customer's total is read twice, once for the null check and once for toString; a null
     * total gives "0".
     */
    public String getTotalPurchaseAmount() {
        String _totalPurchaseAmount = "";

        if(getDomainCustomer().getTotalPurchaseAmount() != null){
            _totalPurchaseAmount = getDomainCustomer().getTotalPurchaseAmount().toString();
        }
        else{
            _totalPurchaseAmount = "0";
        }
        return _totalPurchaseAmount;
    }

    @Override
    public String getVersion() {
        return "1.2.0.1605";
    }

    /**
     * Forwarded only when a host listener is set; with none, the success flag and reward are
     * discarded.
     */
    @Override
    public void onCrossPromoRewardReceived(boolean iSuccess, String iReward)
    {
        PSDomainCrossPromoListener _listener = getListener();
        if(_listener != null)
        {
            _listener.onCrossPromoRewardReceived(iSuccess,iReward);
        }
    }

    /**
     * Same rule as the reward callback: with no host listener the flag and device string are
     * dropped.
     */
    @Override
    public void onCrossPromoShown(boolean iShouldCheckReward, String iDevice)
    {
        PSDomainCrossPromoListener _listener = getListener();
        if(_listener != null)
        {
            _listener.onCrossPromoShown(iShouldCheckReward, iDevice);
        }
    }

    @Override
    public void setListener(PSDomainCrossPromoListener iListener)
    {
        mListener = iListener;
    }

    @Override
    public void showCrossPromo(Activity iActivity)
    {
        // Segmentation values are recomputed on every call so the holder gets the current customer
        // data. They are set before showCrossPromo so they are in place when the promo is shown.
        m_externalModuleHolder.setSegmentationInformation(getTotalPurchaseAmount(), getLastPurchaseDate(), getInstallDate());
        getExternalHolder().showCrossPromo(iActivity);
    }

    @Override
    public void updateDependencies(PSPlaylinkManager iManager) {
        // Replace the placeholder customer once the real one is available
        if(mDomainCustomer instanceof StubCustomer) {
            // Only the customer is refreshed; network, BI, persistence, event bus and the holder
            // keep the instances from the constructor.
            mDomainCustomer = iManager.getDomainCustomer();
        }
    }
}
