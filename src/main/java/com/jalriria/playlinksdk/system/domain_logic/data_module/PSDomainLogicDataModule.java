/*
 * Joins the internal domain-logic contract and the public data-module API into one type.
 */
package com.jalriria.playlinksdk.system.domain_logic.data_module;

import com.jalriria.playlinksdk.api.PSDomainDataModule;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

public interface PSDomainLogicDataModule extends PSDomainLogic, PSDomainDataModule {

}
