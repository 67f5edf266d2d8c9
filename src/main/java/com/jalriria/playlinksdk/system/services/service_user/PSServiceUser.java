package com.jalriria.playlinksdk.system.services.service_user;

import com.jalriria.playlinksdk.system.services.PSService;

import java.util.HashMap;

public interface PSServiceUser extends PSService {

    // User service for custom events
    void sendUserServiceEvent(String eventName, HashMap<String, String> customData);

    // User service for login event
    void sendUserServiceLoginEvent(String eventName, HashMap<String, String> userData,
                          HashMap<String, String> deviceData, HashMap<String, String> appData);
}
