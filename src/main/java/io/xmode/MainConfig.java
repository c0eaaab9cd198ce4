package io.xmode;

import java.io.Serializable;

/**
 * Root of the parsed configuration; both sections start as defaults, so a new instance already
 * yields nested settings.
 */
public class MainConfig implements Serializable {

  protected SdkConfig sdks = new SdkConfig();
  protected DroidConfig android = new DroidConfig();

  public DroidConfig getAndroid() {
    return android;
  }

  public SdkConfig getSdks() {
    return sdks;
  }

}
