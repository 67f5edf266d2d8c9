// Replacement for Soomla's store event (a customised fork, not served): the store is initialized.
package com.soomla.store.events;

public class SoomlaStoreInitializedEvent {
}
