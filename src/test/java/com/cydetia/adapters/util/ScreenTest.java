/*
 * Checks Screen.centralizeFrame. Alone it centres a frame on the default screen; given a main
 * window, it centres a dialog or window over it. It makes real windows, so it needs a graphics
 * display.
 */
package com.cydetia.adapters.util;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JWindow;

import org.junit.Test;

public class ScreenTest {

    @Test
    public void centresAFrameOnTheScreenAndAChildOverItsMainWindow() throws Exception {
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration().getBounds();
        JFrame frame = new JFrame();
        JDialog dialog = new JDialog(frame);
        JWindow window = new JWindow();
        try {
            frame.setSize(400, 300);
            Screen.centralizeFrame(frame);
            // Integer halves of the free space: a 1920 by 1080 screen and a 400 by 300 frame give
            // (760, 390).
            assertEquals(new Point((screen.width - 400) / 2, (screen.height - 300) / 2), frame.getLocation());

            // The frame must be showing, or Swing's getLocationOnScreen throws
            // IllegalComponentStateException.
            frame.setVisible(true);
            dialog.setSize(200, 100);
            Screen.centralizeFrame(frame, dialog);
            Point main = frame.getLocationOnScreen();
            // Offsets are (400 - 200) / 2 = 100 across and (300 - 100) / 2 = 100 down.
            assertEquals(new Point(main.x + 100, main.y + 100), dialog.getLocation());

            window.setSize(200, 100);
            Screen.centralizeFrame(frame, window);
            assertEquals(new Point(main.x + 100, main.y + 100), window.getLocation());
        } finally {
            window.dispose();
            dialog.dispose();
            frame.dispose();
        }
    }
}
