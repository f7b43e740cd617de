package com.cydetia.adapters.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text resource loading.
 */
public class TextUtils
{
  private TextUtils () { }

  /**
   * Gets the text of resource name in the package of owner's class, read as UTF-8.
   *
   * @throws IOException when there is no such resource
   */
  public static String loadPackageTextResource (Object owner, String name) throws IOException
  {
    InputStream in = owner.getClass ().getResourceAsStream (name);
    if (in == null)
    {
      throw new IOException ("Resource '"+name+"' not found beside "+owner.getClass ().getName ()+".");
    }
    try
    {
      return new String (in.readAllBytes (), StandardCharsets.UTF_8);
    }
    finally
    {
      in.close ();
    }
  }
}
