// Stand-in for mParticle's start options (see MParticle): the builder keeps what it is given; the
// replacement uses the identify request and task and the attribution listener.
package com.mparticle;

import android.content.Context;

import com.mparticle.identity.BaseIdentityTask;
import com.mparticle.identity.IdentityApiRequest;
import com.mparticle.networking.NetworkOptions;

import org.json.JSONObject;

/**
 * Unlike the SDK's options, which have getters such as getEnvironment and getApiKey, only the
 * identify request, identify task and attribution listener can be read back here; every other
 * builder value stays in the builder.
 */
public class MParticleOptions {

    public interface BatchCreationListener {
        JSONObject onBatchCreated(JSONObject batch);
    }

    private final Builder mBuilder;

    private MParticleOptions(Builder builder) {
        mBuilder = builder;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public IdentityApiRequest getIdentifyRequest() {
        return mBuilder.identifyRequest;
    }

    public BaseIdentityTask getIdentifyTask() {
        return mBuilder.identifyTask;
    }

    public AttributionListener getAttributionListener() {
        return mBuilder.attributionListener;
    }

    public static class Builder {
        final Context context;
        MParticle.Environment environment;
        MParticle.LogLevel logLevel;
        String apiKey;
        String apiSecret;
        boolean androidIdEnabled;
        String dataplanId;
        Integer dataplanVersion;
        int uploadInterval;
        IdentityApiRequest identifyRequest;
        MParticle.OperatingSystem operatingSystem;
        BaseIdentityTask identifyTask;
        AttributionListener attributionListener;
        BatchCreationListener batchCreationListener;
        NetworkOptions networkOptions;

        Builder(Context context) {
            this.context = context;
        }

        public Builder environment(MParticle.Environment environment) {
            this.environment = environment;
            return this;
        }

        public Builder logLevel(MParticle.LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder credentials(String apiKey, String apiSecret) {
            this.apiKey = apiKey;
            this.apiSecret = apiSecret;
            return this;
        }

        public Builder androidIdEnabled(boolean enabled) {
            this.androidIdEnabled = enabled;
            return this;
        }

        public Builder dataplan(String dataplanId, Integer dataplanVersion) {
            this.dataplanId = dataplanId;
            this.dataplanVersion = dataplanVersion;
            return this;
        }

        public Builder uploadInterval(int uploadInterval) {
            this.uploadInterval = uploadInterval;
            return this;
        }

        public Builder identify(IdentityApiRequest request) {
            this.identifyRequest = request;
            return this;
        }

        public Builder operatingSystem(MParticle.OperatingSystem operatingSystem) {
            this.operatingSystem = operatingSystem;
            return this;
        }

        public Builder identifyTask(BaseIdentityTask task) {
            this.identifyTask = task;
            return this;
        }

        public Builder attributionListener(AttributionListener listener) {
            this.attributionListener = listener;
            return this;
        }

        public Builder batchCreationListener(BatchCreationListener listener) {
            this.batchCreationListener = listener;
            return this;
        }

        public Builder networkOptions(NetworkOptions networkOptions) {
            this.networkOptions = networkOptions;
            return this;
        }

        public MParticleOptions build() {
            return new MParticleOptions(this);
        }
    }
}
