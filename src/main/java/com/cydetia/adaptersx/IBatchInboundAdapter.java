/*
 * Extends the inbound adapter contract with a setter for a batch splitter.
 */
package com.cydetia.adaptersx;

import com.cydetia.adapters.IInboundAdapter;

public interface IBatchInboundAdapter extends IInboundAdapter {
   void setBatchSplitter(ISplitter splitter) ;
}
