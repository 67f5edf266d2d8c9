/*
 * Looks up the device advertising ID from Google Play services on a background thread and exposes
 * the result through two getters. Refresh starts the lookup. Each outcome is posted to the main
 * looper, so idfa and idfaState are written only on the main thread, and a caller polling the
 * getters there sees NotInitialized until the posted runnable has run.
 */
package com.jalvifen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingId {

    /**
     * Stays null until a lookup succeeds; a later failed Refresh changes only the state, so an id
     * fetched earlier is kept.
     */
    private String idfa = null;
    /**
     * Moves from NotInitialized to Available or NotAvailable once a Refresh result has been posted
     * and run.
     */
    private State idfaState  = State.NotInitialized;
    private static final String TAG = "NWUnityPlayerActivity";

    public String getIdfa() {
        return idfa;
    }

    public State getIdfaState() {
        return idfaState;
    }

    public void Refresh(final Context context) {
        // Bound to the main looper, so results are applied there whichever thread called Refresh.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking call that does I/O, which is why it runs on the spawned thread and
                    // not on the caller's.
                    final AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Both fields are set in one posted runnable, so a main-thread reader
                            // never sees Available paired with an older id.
                            idfaState = State.Available;
                            idfa = info.getId();
                        }
                    });

                } catch (IOException e) {
                    // The three caught failures are all reported as NotAvailable and leave idfa as
                    // it was.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            idfaState = State.NotAvailable;
                        }
                    });
                } catch (GooglePlayServicesNotAvailableException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            idfaState = State.NotAvailable;
                        }
                    });
                } catch (GooglePlayServicesRepairableException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            idfaState = State.NotAvailable;
                        }
                    });
                }

            }
        });
        // Each call starts a new thread; overlapping calls each post their own result, and the one
        // run last on the main thread wins.
        th.start();
    }

    public enum State {
        NotInitialized,
        Available,
        OptOut,
        NotAvailable
    }
}
