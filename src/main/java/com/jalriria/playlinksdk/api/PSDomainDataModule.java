package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.logging.PSLoggingDataModel;

import java.util.HashMap;

/**
 * <b>PlaySDK Domain Module Interface.</b> The Data Module.<br>
 * <ul>
 * <li>
 *     sendBI(): Se utiliza para enviar un evento al backend desde el juego.
 * </li>
 * <li>
 *     sendBIWithCallback(): Se utiliza para enviar un evento al backend desde el juego y recibir info sobre su estado.
 * </li>
 * <li>
 *     setBICustomParamsListener(biCustomParamsListener): para enviar informacion unica sobre cada accion de BI.
 * </li>
 * </ul>
 */
public interface PSDomainDataModule {

    /**<p>
    * A callback interface to handle results on Data module.
    * </p>
    */
    interface LoggingCallback<T, K> {
        /**
         * Both success and failure take the logging model plus a second value of type K, which is
         * a String in sendBIWithCallback; on success it carries extra detail, on failure an error
         * message.
         */
        void onSuccess(T data, K t);
        /**
         * Receives the same data type as onSuccess, so the caller can inspect what was sent even
         * when the send fails.
         */
        void onFailure(T data, K e);
    }

    /**<p>
     * A callback interface to handle BI Custom Data.
     * </p>
     */
    interface BICustomParamsListener {

        /**
         * Action key for handle it on interface implementation.
         */
        String BI_ACTION_KEY = "action";

        /**
         * Called per BI event with its parameters; the returned map is what gets sent, and the
         * event name is under BI_ACTION_KEY so implementations can add parameters per action.
         */
        HashMap<String, String> onBIData(HashMap<String, String> biData);
    }

    /**
     * Se utiliza para enviar un evento al backend desde el juego.
     * @param actionName Accion del juego
     * @param params HashMap&lt;String, String&gt; (opcional) objeto JSON con (partes de) el objeto “extraParams” de la API
     */
    void sendBI(String actionName, HashMap<String, String> params);


    /**
     * Se utiliza para enviar un evento al backend desde el juego y recibir info sobre su estado.
     * @param actionName Accion del juego
     * @param params HashMap&lt;String, String&gt; (opcional) objeto JSON con (partes de) el objeto “extraParams” de la API
     * @param callback LoggingCallback callback usado para el resultado del envio.
     */
    void sendBIWithCallback(String actionName, HashMap<String, String> params,
                            final LoggingCallback<PSLoggingDataModel, String> callback);

    /**
     * Para agregar parametros propios a los eventos BI.
     * @param biCustomParamsListener BICustomParamsListener
     */
    void setBICustomParamsListener(BICustomParamsListener biCustomParamsListener);
}
