package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.IRmiNegotiator;

public interface IRmiKeyValueNegotiator extends IRmiNegotiator {

  /**
   * When true, general parameters carry no storage model or serial number.
   */
  boolean isForSupervisor();

  IRmiKeyValueFrameworkAdapter getFrameworkAdapter();

  /**
   * True once init has created the framework adapter.
   */
  boolean hasInitialized();
}
