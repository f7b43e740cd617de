/*
 * Declares a splitter that receives an input stream and a logger, and whose split method takes a
 * context and returns a byte array or throws IOException.
 */
package com.cydetia.adaptersx;

import com.cydetia.common.IContext;
import com.cydetia.common.ILogger;

import java.io.IOException;
import java.io.InputStream;

public interface ISplitter {
   void setInputStream(InputStream in) ;

   byte[] split(IContext ctx) throws IOException ;

   void setLogger(ILogger logger) ;
}
