package com.jalriria.playlinksdk.api;

import android.app.Activity;

/**
 *<b>PlaySDK LifecycleMonitor Interface.</b><br>
 * <ul>
 * <li>
 *     onPause(activity): publica metricas de tiempo de exposicion causadas por la pausa del juego.
 * </li>
 * <li>
 *     onResume(activity): publica metricas de tiempo de exposicion al reanudar el juego.
 * </li>
 * </ul>
 *<p>PlaySDK LifecycleMonitor is used to sending metrics from the players exposure time.</p>
 */
public interface PSDomainLifecycleMonitor {

    /**
     * Publica metricas de tiempo de exposicion causadas por la pausa del juego.
     * @param activity Activity
     */
    void onPause(Activity activity);

    /**
     * Publica metricas de tiempo de exposicion al reanudar el juego.
     * @param activity Activity
     */
    void onResume(Activity activity);
}
