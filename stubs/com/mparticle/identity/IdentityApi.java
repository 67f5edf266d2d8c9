// Stand-in for mParticle's identity API (see MParticle). It plays the identity server too: a
// request that shares an identity with a user it knows, and gives none of that user's identity
// types another value, answers with that user; any other request with a new user under a new
// random id; a null identity value removes that identity. Answers arrive on
// the main thread, after the call returns, as the SDK's network answers do.
package com.mparticle.identity;

import android.os.Handler;
import android.os.Looper;

import com.mparticle.MParticle;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class IdentityApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    // The users the "server" knows and the last current one, kept across restarts of the SDK as
    // its own storage keeps them.
    private static final List<MParticleUser> sKnownUsers = new CopyOnWriteArrayList<>();
    private static volatile MParticleUser sCurrentUser;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static void forgetUsers() {
        sKnownUsers.clear();
        sCurrentUser = null;
    }

    public MParticleUser getCurrentUser() {
        return sCurrentUser;
    }

    /** Without a request, the last current user (or a new anonymous one) is identified again. */
    public BaseIdentityTask identify(IdentityApiRequest request, BaseIdentityTask task) {
        BaseIdentityTask result = task != null ? task : new BaseIdentityTask();
        mMainHandler.post(() -> {
            MParticleUser previous = sCurrentUser;
            MParticleUser user = request != null ? resolveUser(request) : previous != null ? previous : newUser();
            sCurrentUser = user;
            result.setSuccessful(new IdentityApiResult(user, previous));
        });
        return result;
    }

    public BaseIdentityTask login(IdentityApiRequest request) {
        return identify(request, new BaseIdentityTask());
    }

    public BaseIdentityTask logout(IdentityApiRequest request) {
        return identify(request, new BaseIdentityTask());
    }

    /** Changes the current user's identities; fails (401) when there is no current user. */
    public BaseIdentityTask modify(IdentityApiRequest request) {
        BaseIdentityTask task = new BaseIdentityTask();
        mMainHandler.post(() -> {
            MParticleUser user = sCurrentUser;
            if (user == null) {
                task.setFailed(new IdentityHttpResponse(401, "no current user to modify"));
                return;
            }
            user.changeIdentities(request.getUserIdentities());
            task.setSuccessful(new IdentityApiResult(user, user));
        });
        return task;
    }

    private static MParticleUser resolveUser(IdentityApiRequest request) {
        Map<MParticle.IdentityType, String> identities = request.getUserIdentities();
        MParticleUser user = null;
        for (MParticleUser known : sKnownUsers) {
            boolean shared = false;
            boolean different = false;
            for (Map.Entry<MParticle.IdentityType, String> identity : identities.entrySet()) {
                String knownValue = known.getUserIdentities().get(identity.getKey());
                if (identity.getValue() != null && knownValue != null) {
                    shared |= identity.getValue().equals(knownValue);
                    different |= !identity.getValue().equals(knownValue);
                }
            }
            if (shared && !different) {
                user = known;
            }
        }
        if (user == null) {
            user = newUser();
        }
        user.changeIdentities(identities);
        return user;
    }

    private static MParticleUser newUser() {
        MParticleUser user = new MParticleUser(RANDOM.nextLong() & Long.MAX_VALUE);
        sKnownUsers.add(user);
        return user;
    }
}
