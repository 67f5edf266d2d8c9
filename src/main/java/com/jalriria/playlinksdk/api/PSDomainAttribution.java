package com.jalriria.playlinksdk.api;

/**
 *<b>PlaySDK Attribution Interface.</b><br>
 * <ul>
 * <li>
 *     attributionDeviceIdentifier(): ID de identificacion de dispositivo para atribucion del jugador.
 * </li>
 * <li>
 *     attributionNetworkID(): ID de red para atribucion del jugador.
 * </li>
 *</ul>
 */
public interface PSDomainAttribution {

    /**
     * ID de identificacion de dispositivo para atribucion del jugador.
     */
    String attributionDeviceIdentifier();

    /**
     * ID de red para atribucion del jugador.
     */
    String attributionNetworkID();

}
