// Stand-in for mParticle's base event (see MParticle): custom attributes and the upload flag.
package com.mparticle;

import java.util.HashMap;
import java.util.Map;

public class BaseEvent {
    private Map<String, String> customAttributes = new HashMap<>();
    protected boolean shouldUploadEvent = true;

    public void setCustomAttributes(Map<String, String> customAttributes) {
        this.customAttributes = customAttributes != null ? new HashMap<>(customAttributes) : new HashMap<>();
    }

    public Map<String, String> getCustomAttributeStrings() {
        return customAttributes;
    }

    public boolean isShouldUploadEvent() {
        return shouldUploadEvent;
    }
}
