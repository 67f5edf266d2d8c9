// Replacement for Soomla's store event (a customised fork, not served): billing is supported.
package com.soomla.store.events;

public class BillingSupportedEvent {
}
