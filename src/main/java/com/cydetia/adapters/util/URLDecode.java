package com.cydetia.adapters.util;

/**
 * Decode url.
 */
public class URLDecode
{
  private static final String HTTP = "http:";

  private static final String HTTPS = "https:";

  private boolean isSSL = false;

  private String serverAddress = "";

  private short serverPort = 0;

  private String resourcePath = "";

  /**
   * Decode url.
   *
   * @param url This is the input String to parse.
   *
   * @throws Exception Parsing exception
   */
  public URLDecode (String url) throws Exception
  {
    // isSSL is assigned only when the URL does not start with "http:", and becomes true for
    // "https:". A null url throws NullPointerException.
    if (!url.startsWith (HTTP) && !(isSSL = url.startsWith (HTTPS)))
    {
      throw new Exception ();
    }

    //----------------
    // check '//' syntax, right after "http:" or "https:"
    //----------------
    int dslash = url.indexOf ("//");
    // 5 and 6 are the lengths of "http:" and "https:", so "//" must follow the scheme directly.
    if (dslash == 5 || dslash == 6)
    {
      int slash = url.indexOf ('/', dslash+2);
      if (slash == -1)
      {
        throw new Exception ();
      }

      int colon = url.indexOf (':', dslash);
      if (colon != -1 && colon < slash)
      {
        serverAddress = url.substring (dslash+2, colon);
        serverPort = Short.parseShort (url.substring (colon+1, slash));
      }
      else
      {
        serverAddress = url.substring (dslash+2, slash);
        if (isSSL)
        {
          serverPort = 443;
        }
        else
        {
          serverPort = 80;
        }
      }
      resourcePath = url.substring (slash);
      return;
    }

    throw new Exception ();
  }

  /** Is secure socket layer requested. */
  public boolean getIsSSL ()
  {
    return isSSL;
  }

  /** Gets the port of server parsed. */
  public short getServerPort ()
  {
    return serverPort;
  }

  /** Gets the server name parsed. */
  public String getServerAddress ()
  {
    return serverAddress;
  }

  /** Gets the resource path. */
  public String getResourcePath ()
  {
    return resourcePath;
  }
}
