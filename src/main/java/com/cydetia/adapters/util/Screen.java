package com.cydetia.adapters.util;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JDialog;

/**
 *  Utility for Swing screen utilities.
 */
public class Screen
{
  /**
   * Fallback 800x600 size. Every centralizeFrame(frame) call overwrites it with the default
   * screen's bounds.
   */
  private static int SCREEN_WIDTH = 800;

  private static int SCREEN_HEIGHT = 600;

  private Screen () { }

  private static void findResolution ()
  {
    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice gs = ge.getDefaultScreenDevice ();
    GraphicsConfiguration gc = gs.getDefaultConfiguration ();
    Rectangle gcBounds = gc.getBounds ();

    SCREEN_WIDTH = gcBounds.width;
    SCREEN_HEIGHT = gcBounds.height;
  }

  ////////////////////////////////////////////////
  //  Regardless of screen resolution, centers
  //  the frame on the screen.
  //  @param frame     The target frame to place.
  ////////////////////////////////////////////////
  public static void centralizeFrame (Window frame)
  {
    findResolution ();
    // Example: on a 1024x768 screen, a 400x300 frame goes to (312, 234). A frame larger than the
    // screen gets negative coordinates.
    frame.setLocation ((SCREEN_WIDTH-frame.getWidth ())/2,
      (SCREEN_HEIGHT-frame.getHeight ())/2);
  }

  ////////////////////////////////////////////////
  //  Centers the child window over the main
  //  window.
  //  @param main      The main window frame.
  //         frame     The child window frame.
  ////////////////////////////////////////////////
  public static void centralizeFrame (Window main, Window frame)
  {
    // With no main window, the frame is centered on the screen instead.
    if (main == null)
    {
      centralizeFrame (frame);
      return;
    }

    int width = main.getWidth ();
    int height = main.getHeight ();

    // Offsets are measured from main's position. Math.abs keeps them non-negative when the child
    // is larger. For a JDialog, setLocationRelativeTo(main) then replaces this location.
    frame.setLocation (
        main.getX ()+Math.abs (width-frame.getWidth ())/2,
        main.getY ()+Math.abs (height-frame.getHeight ())/2);
    if (frame instanceof JDialog)
    {
      ((JDialog)frame).setLocationRelativeTo (main);
    }
  }
}
