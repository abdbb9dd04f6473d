package src;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A Graphics that records what is drawn on it: the strings, and each drawRegion's arguments. */
public class RecordingGraphics extends Graphics {
    public final Vector strings = new Vector();
    public final Vector regions = new Vector();

    /**
     * Colour and fills are not recorded.
     */
    public void setColor(int rgb) {}

    public void fillRect(int x, int y, int w, int h) {}

    public void drawString(String s, int x, int y, int anchor) {
        strings.addElement(s);
    }

    public void drawRegion(Image src, int x, int y, int w, int h, int transform, int dx, int dy, int anchor) {
        // The source image is not recorded, so tests can use a blank Image.
        regions.addElement(new int[] { x, y, w, h, transform, dx, dy });
    }
}
