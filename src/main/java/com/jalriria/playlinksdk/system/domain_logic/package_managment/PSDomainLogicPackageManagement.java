/*
 * Joins the general domain-logic contract and the public package-management API into one interface
 * with no members of its own.
 */
package com.jalriria.playlinksdk.system.domain_logic.package_managment;

import com.jalriria.playlinksdk.api.PSDomainPackageManagement;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

public interface PSDomainLogicPackageManagement extends PSDomainLogic,PSDomainPackageManagement {
}
