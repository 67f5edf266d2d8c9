/*
 * Services share a version string and an Android Context.
 */
package com.jalriria.playlinksdk.system.services;

import android.content.Context;

public interface PSService {
  String getVersion();
  Context getContext();
}
