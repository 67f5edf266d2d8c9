/*
 * Cross-promo interface that never activates: activate reports false, the listener is not kept,
 * and showing or fetching rewards has no effect.
 */
package com.jalriria.playlinksdk.stubs;

import android.app.Activity;

import com.jalriria.playlinksdk.api.PSDomainCrossPromoListener;
import com.jalriria.playlinksdk.api.PSDomainCrossPromoModule;

public class StubCrossPromo implements PSDomainCrossPromoModule {
    @Override
    public boolean activate() {
        return false;
    }

    @Override
    public void getCrossPromoRewards() {
    }

    @Override
    public PSDomainCrossPromoListener getListener() {
        return null;
    }

    @Override
    public void setListener(PSDomainCrossPromoListener delegate) {
    }

    @Override
    public void showCrossPromo(Activity activity) {
    }
}
