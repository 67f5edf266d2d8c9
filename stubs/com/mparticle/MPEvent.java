// Stand-in for mParticle's custom event (see MParticle).
package com.mparticle;

import java.util.Map;

public class MPEvent extends BaseEvent {
    private final String eventName;
    private final MParticle.EventType eventType;

    private MPEvent(Builder builder) {
        eventName = builder.eventName;
        eventType = builder.eventType;
        setCustomAttributes(builder.customAttributes);
        shouldUploadEvent = builder.shouldUploadEvent;
    }

    public String getEventName() {
        return eventName;
    }

    public MParticle.EventType getEventType() {
        return eventType;
    }

    public static class Builder {
        private final String eventName;
        private final MParticle.EventType eventType;
        private Map<String, String> customAttributes;
        private boolean shouldUploadEvent = true;

        public Builder(String eventName, MParticle.EventType eventType) {
            this.eventName = eventName;
            this.eventType = eventType;
        }

        public Builder customAttributes(Map<String, String> customAttributes) {
            this.customAttributes = customAttributes;
            return this;
        }

        public Builder shouldUploadEvent(boolean shouldUploadEvent) {
            this.shouldUploadEvent = shouldUploadEvent;
            return this;
        }

        public MPEvent build() {
            return new MPEvent(this);
        }
    }
}
