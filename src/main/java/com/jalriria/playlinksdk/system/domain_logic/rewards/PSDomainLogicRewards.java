/*
 * Joins the general domain-logic contract and the public rewards API into one interface with no
 * added members.
 */
package com.jalriria.playlinksdk.system.domain_logic.rewards;

import com.jalriria.playlinksdk.api.PSDomainRewards;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

public interface PSDomainLogicRewards extends PSDomainLogic,PSDomainRewards {
}
