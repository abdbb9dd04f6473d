/*
 * Loads a binary description of rectangular regions and multi-part frames, then draws any frame by
 * cutting its parts out of one sheet image with Graphics.drawRegion. The constructor calls
 * loadFrames first, then stores the image through setSheet, and sets loaded last. drawFrame does
 * nothing until loaded is set. In transform mode 0, each part keeps its stored offset and
 * transform. In any other mode, drawFrame reflects or rotates each part's rectangle about the
 * origin and combines the part's own transform with the frame's through directionTable. getOffsetX
 * and getOffsetY derive sizes from each frame's six header shorts.
 */
package src;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet
{
    /**
     * The image every part is cut from; setSheet makes it non-null and releaseSheet clears it.
     */
    private Image sheet;

    private int frameCount;

    private int regionCount;

    /**
     * One row of four shorts per region, passed to drawRegion as source x, y, width and height; a
     * part's first value indexes this array.
     */
    private short[][] regions;

    /**
     * One row per frame: six header shorts, then four shorts per part (region index, x offset, y
     * offset, transform). Header entry 1 is the part count that drawFrame loops over, and entries
     * 2 to 5 feed getOffsetY and getOffsetX.
     */
    private short[][] frames;

    /**
     * Set only at the end of the constructor; drawFrame returns at once while it is false.
     */
    private boolean loaded;

    private int offset = 0;

    /**
     * On the normal path, origin is added to both header values and cancels out, so the result is
     * frames[frameIdx][5] - frames[frameIdx][4]. With entry 4 = 3 and entry 5 = 20, it returns 17
     * for any origin.
     */
    public final int getOffsetX(int frameIdx, int origin)
    {
        int originOffset;

        if (this.frames == null)
        {
            System.out.println("frameData:\t" + this.frames);
            originOffset = 10;
        }
        else if (this.frames[frameIdx] == null)
        {
            System.out.println("frameData[" + frameIdx + "]:\t" + this.frames[frameIdx]);
            originOffset = 10;
        }
        else
        {
            originOffset = this.frames[frameIdx][5] + origin;
        }

        return originOffset - (this.frames[frameIdx][4] + origin);
    }

    /**
     * Returns header entry 3 minus entry 2; the second argument is ignored. Entries 2 = 5 and 3 =
     * 45 give 40.
     */
    public final int getOffsetY(int frameIdx, int unused)
    {
        return this.frames[frameIdx][3] - this.frames[frameIdx][2];
    }

    /**
     * Null is rejected with NullPointerException, so a sheet built by the constructor keeps a
     * non-null image until releaseSheet.
     */
    public final void setSheet(Image image)
    {
        if (image == null)
        {
            throw new NullPointerException();
        }
        this.sheet = image;
    }

    public final Image getSheet()
    {
        return this.sheet;
    }

    /**
     * loaded stays true, so setSheet must supply an image again before the next drawFrame;
     * System.gc() only requests a collection.
     */
    public final void releaseSheet()
    {
        this.sheet = null;
        System.gc();
    }

    /**
     * Places each part's top-left at the origin plus that part's offset. transformMode uses the
     * Sprite TRANS_* numbering that drawRegion takes (0 none, 1 mirror rotated 180, 2 mirror, 3
     * rotate 180, 4 to 7 the quarter turns). frameIdx must be a valid row of frames, and every
     * part's region index must be a valid row of regions.
     */
    public final void drawFrame(Graphics g, int originX, int originY, int frameIdx, int transformMode)
    {
        if (g == null)
        {
            System.out.println("NullPointerException()");
            return;
        }

        if (!this.loaded)
        {
            return;
        }

        // Fast path: parts are drawn with their stored positions and their own transforms.
        if (transformMode == 0)
        {
            short partCount = this.frames[frameIdx][1];
            int dataIdx = 6;

            for (int i = 0; i < partCount; ++i)
            {
                short regIdx = this.frames[frameIdx][dataIdx + 0];
                int dstX = originX + this.frames[frameIdx][dataIdx + 1];
                int dstY = originY + this.frames[frameIdx][dataIdx + 2];
                short effect = this.frames[frameIdx][dataIdx + 3];
                short srcX = this.regions[regIdx][0];
                short srcY = this.regions[regIdx][1];
                short srcW = this.regions[regIdx][2];
                short srcH = this.regions[regIdx][3];

                blitRegion(g, this.sheet, srcX, srcY, srcW, srcH, effect, dstX, dstY, Graphics.TOP | Graphics.LEFT);

                dataIdx += 4;
            }

            return;
        }

        short partCount = this.frames[frameIdx][1];
        int dataIdx = 6;

        for (int i = 0; i < partCount; ++i)
        {
            short regIdx = this.frames[frameIdx][dataIdx + 0];
            int dstX = originX + this.frames[frameIdx][dataIdx + 1];
            int dstY = originY + this.frames[frameIdx][dataIdx + 2];
            short effect = this.frames[frameIdx][dataIdx + 3];
            short srcX = this.regions[regIdx][0];
            short srcY = this.regions[regIdx][1];

            int srcW;
            int srcH;

            // Transforms 4 to 7 turn the region a quarter turn, so on screen the part is as wide
            // as its region is tall.
            switch (effect)
            {
                case 4:
                case 5:
                case 6:
                case 7:
                {
                    srcW = this.regions[regIdx][3];
                    srcH = this.regions[regIdx][2];
                }
                break;

                default:
                {
                    srcW = this.regions[regIdx][2];
                    srcH = this.regions[regIdx][3];
                }
            }

            // These are the negated part offsets: a part stored at offset (4, -2) gives offsetX =
            // -4 and offsetY = 2.
            int offsetX = originX - dstX;
            int offsetY = originY - dstY;
            int mappedEffect = directionTable[effect][transformMode];

            // Each case moves the part's on-screen rectangle to its new top-left. Mirror (2) sends
            // the x span [px, px + w] to [-px - w, -px], so px = 4 and w = 10 put dstX at originX
            // - 14. Case 1 does the same on y, case 3 does both, and cases 4 to 7 swap the axes,
            // using the on-screen sizes chosen above.
            switch (transformMode)
            {
                case 2:
                {
                    dstX = originX - (srcW - offsetX);
                }
                break;

                case 4:
                {
                    dstX = originX - offsetY;
                    dstY = originY - offsetX;
                }
                break;

                case 5:
                {
                    dstX = originX - (srcH - offsetY);
                    dstY = originY - offsetX;
                }
                break;

                case 3:
                {
                    dstX = originX - (srcW - offsetX);
                    dstY = originY - (srcH - offsetY);
                }
                break;

                case 6:
                {
                    dstX = originX - offsetY;
                    dstY = originY - (srcW - offsetX);
                }
                break;

                case 7:
                {
                    dstX = originX - (srcH - offsetY);
                    dstY = originY - (srcW - offsetX);
                }
                break;

                case 1:
                {
                    dstY = originY - (srcH - offsetY);
                }
                break;
            }

            // drawRegion takes the source size before the transform is applied, so the on-screen
            // dimensions of a part stored rotated are swapped back to its region's.
            switch (effect)
            {
                case 4:
                case 5:
                case 6:
                case 7:
                {
                    // swap width and height back for rotated parts
                    int temp = srcW ^ srcH;
                    srcH ^= temp;
                    srcW = temp ^ srcH;
                }
                break;
            }

            blitRegion(g, this.sheet, srcX, srcY, srcW, srcH, mappedEffect, dstX, dstY, Graphics.TOP | Graphics.LEFT);

            dataIdx += 4;
        }
    }

    /**
     * anchorH is ignored and the anchor is always TOP | LEFT, which is why callers pass the
     * computed top-left corner. drawRegion rejects a source region that reaches outside the image.
     */
    private static void blitRegion(Graphics g, Image src, int srcX, int srcY, int srcW, int srcH, int transform,
                                   int dstX, int dstY, int anchorH
    )
    {
        g.drawRegion(src, srcX, srcY, srcW, srcH, transform, dstX, dstY, Graphics.TOP | Graphics.LEFT);
    }

    // directionTable[partTransform][frameTransform] gives the combined transform
    private static int[][] directionTable;

    /**
     * Row 0 passes the frame transform through unchanged, and column 0 keeps the part's transform.
     * Entries that are never assigned stay 0 from new int[8], meaning no transform: row 1, column
     * 1 is 0 because two mirrors cancel. Row 5, column 5 is 3 because two quarter turns make the
     * half turn of transform 3.
     */
    static
    {
        int[][] tmp =
        {
            { 0, 1, 2, 3, 4, 5, 6, 7 }, new int[8], new int[8], new int[8], new int[8], new int[8],
            new int[8], new int[8]
        };

        tmp[1][0] = 1;
        tmp[1][2] = 3;
        tmp[1][3] = 2;
        tmp[1][4] = 5;
        tmp[1][5] = 4;
        tmp[1][6] = 7;
        tmp[1][7] = 6;

        tmp[2][0] = 2;
        tmp[2][1] = 3;
        tmp[2][3] = 1;
        tmp[2][4] = 6;
        tmp[2][5] = 7;
        tmp[2][6] = 4;
        tmp[2][7] = 5;

        tmp[3][0] = 3;
        tmp[3][1] = 2;
        tmp[3][2] = 1;
        tmp[3][4] = 7;
        tmp[3][5] = 6;
        tmp[3][6] = 5;
        tmp[3][7] = 4;

        tmp[4][0] = 4;
        tmp[4][1] = 6;
        tmp[4][2] = 5;
        tmp[4][3] = 7;
        tmp[4][5] = 2;
        tmp[4][6] = 1;
        tmp[4][7] = 3;

        tmp[5][0] = 5;
        tmp[5][1] = 7;
        tmp[5][2] = 4;
        tmp[5][3] = 6;
        tmp[5][4] = 1;
        tmp[5][5] = 3;
        tmp[5][7] = 2;

        tmp[6][0] = 6;
        tmp[6][1] = 4;
        tmp[6][2] = 7;
        tmp[6][3] = 5;
        tmp[6][4] = 2;
        tmp[6][6] = 3;
        tmp[6][7] = 1;

        tmp[7][0] = 7;
        tmp[7][1] = 5;
        tmp[7][2] = 6;
        tmp[7][3] = 4;
        tmp[7][4] = 3;
        tmp[7][5] = 1;
        tmp[7][6] = 2;

        directionTable = tmp;
    }

    /**
     * If a read fails inside loadFrames, the error is only printed, so construction still
     * completes and loaded is still set.
     */
    public SpriteSheet(String framePath, Image imgSheet)
    {
        this.loadFrames(framePath);
        this.setSheet(imgSheet);

        this.loaded = true;
    }

    /**
     * Reads big-endian shorts in exactly this order: region count, four shorts per region, frame
     * count, then for each frame its part count, six header shorts and four shorts per part. Any
     * exception is printed and swallowed, so rows not yet read stay null.
     */
    private void loadFrames(String path)
    {
        try
        {
            InputStream is = ResourceUtil.openResource(this.getClass(), path);
            DataInputStream dis = new DataInputStream(is);

            this.regionCount = dis.readShort();
            this.regions = new short[this.regionCount][4];
            for (short i = 0; i < this.regionCount; ++i)
            {
                this.regions[i][0] = dis.readShort();
                this.regions[i][1] = dis.readShort();
                this.regions[i][2] = dis.readShort();
                this.regions[i][3] = dis.readShort();
            }

            this.frameCount = dis.readShort();
            this.frames = new short[this.frameCount][];
            for (short i = 0; i < this.frameCount; ++i)
            {
                short partCount = dis.readShort();
                // A frame with 3 parts gets 4 * 3 + 6 = 18 shorts; the short cast keeps the size
                // correct only for part counts up to 8190.
                this.frames[i] = new short[(short) (4 * partCount + 6)];

                // Header entry 1 is read separately from partCount. drawFrame loops on entry 1, so
                // it must not exceed partCount.
                this.frames[i][0] = dis.readShort();
                this.frames[i][1] = dis.readShort();
                this.frames[i][2] = dis.readShort();
                this.frames[i][3] = dis.readShort();
                this.frames[i][4] = dis.readShort();
                this.frames[i][5] = dis.readShort();

                int fillIdx = 6;
                for (short j = 0; j < partCount; ++j)
                {
                    this.frames[i][fillIdx + 0] = dis.readShort();
                    this.frames[i][fillIdx + 1] = dis.readShort();
                    this.frames[i][fillIdx + 2] = dis.readShort();
                    this.frames[i][fillIdx + 3] = dis.readShort();
                    fillIdx += 4;
                }
            }

            is.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
