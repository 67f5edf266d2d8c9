package com.jalriria.playlinksdk.api;

import android.content.Intent;

import java.util.Map;

/**
 * <b>PlaySDK Notifications Module Interface.</b> The Domain Notifications.<br>
 * <ul>
 * <li>
 *     activate(): Establece notificaciones para el jugador.
 * </li>
 * <li>
 *     deactivate(): Desactiva las push notifications.
 * </li>
 * <li>
 *     onNewIntent(): Shows notification when player touched.
 * </li>
 * <li>
 *     notificationReceived(): Receives notifications.
 * </li>
 * <li>
 *     notificationPresented(intent): Shows notification object when is presented.
 * </li>
 * </ul>
 */
public interface PSDomainNotifications {

    /**
     * Se establece notificaciones para el player.
     * @param token Token de FireBase
     */
    void activate(String token);

    /**
     * Se establece notificaciones para el player.
     * @param key clave
     * @param token Token de FireBase
     */
    void activate(String key, String token);

    /**
     * Desactiva las push notifications.
     */
    void deactivate();

    /**
     * Manejador generico de los mensajes remotos recibidos.
     * @param data datos del mensaje.
     */
    void remoteMessageReceived(Map<String, String> data);

    /**
     * Metodo para clickear en la notificacion.
     * @param intent intent de Android.
     */
    void onNewIntent(Intent intent);

    /**
     * Si se recibe una notificación de PlaySdk, este lo obtiene y ejecuta un manejador
     * @param data Intent de Android que contiene la informacion.
     */
    void notificationReceived(Intent data);

    /**
     * Shows notification object when is presented.
     *
     * @param intent Intent object.
     */
    void notificationPresented(Intent intent);
}
