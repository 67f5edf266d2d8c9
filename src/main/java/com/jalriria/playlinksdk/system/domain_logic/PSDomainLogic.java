/*
 * Base contract for domain logic objects: each one reports a version string.
 */
package com.jalriria.playlinksdk.system.domain_logic;

public interface PSDomainLogic {

    String getVersion();
}
