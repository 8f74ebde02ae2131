/*
 * IOException subclass whose getMessage ignores any stored message and always returns one fixed
 * string.
 */
package com.mivozo.assessment.apis.response;

import java.io.IOException;

public class NoConnectivityException extends IOException {
    @Override
    public String getMessage() {
      return "No connectivity exception";
    }
  }
