package com.jalriria.playlinksdk.api;

/**
 * <b>PlaySDK Customer Support Delegate Interface.</b>
 */
public interface PSDomainCustomerSupportDelegate {

    /**
     * Listener para saber cuando el usuario finaliza una conversacion.
     */
    void conversationEnded();

    /**
     * Listener para saber cuando existe cambio en el estado de las conversaciones.
     * @param hasUnreadMessages Indica si tiene mensajes sin leer; de lo contrario false.
     */
    void onConversationStateChange(boolean hasUnreadMessages);
}
