/*
 * Joins the general domain-logic contract and the public user-consent API into one interface with
 * no added members.
 */
package com.jalriria.playlinksdk.system.domain_logic.user_consent;

import com.jalriria.playlinksdk.api.PSDomainUserConsent;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

public interface PSDomainLogicUserConsent extends PSDomainLogic, PSDomainUserConsent {

}
