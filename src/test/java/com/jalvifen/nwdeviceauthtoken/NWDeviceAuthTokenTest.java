/*
 * Checks that the device auth token helper stores, reads back and deletes a token once
 * NWUnityPlayerActivity is running, calling its package-private methods by reflection. A read
 * before any store, or after a delete, gives null.
 */
package com.jalvifen.nwdeviceauthtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalvifen.NWUnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class NWDeviceAuthTokenTest {

    /** Unity reaches these package-private methods by JNI, which ignores Java visibility. */
    private static Object call(String name, Object... args) throws Exception {
        // A method called with arguments is looked up with a single String parameter, which fits
        // every call this test makes.
        Method method = args.length == 0 ? NWDeviceAuthToken.class.getDeclaredMethod(name)
                : NWDeviceAuthToken.class.getDeclaredMethod(name, String.class);
        method.setAccessible(true);
        return method.invoke(NWDeviceAuthToken.Instance(), args);
    }

    @Test
    public void tokenIsStoredRetrievedAndDeletedThroughTheCurrentActivity() throws Exception {
        // The activity is started first because the helper works through the current activity.
        Robolectric.buildActivity(NWUnityPlayerActivity.class).setup();
        assertNull(call("RetrieveDeviceAuthToken"));

        call("StoreDeviceAuthToken", "device-token-1");
        assertEquals("device-token-1", call("RetrieveDeviceAuthToken"));

        call("DeleteDeviceAuthToken");
        assertNull(call("RetrieveDeviceAuthToken"));
    }
}
