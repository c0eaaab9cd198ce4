/*
 * Unchecked exception with a message, so callers need not declare it.
 */
package com.seltetro.sdk;

public class SeltetroException extends RuntimeException {
  public SeltetroException(String msg) {
    super(msg);
  }
}
