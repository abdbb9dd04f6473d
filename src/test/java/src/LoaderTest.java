/*
 * Loads the shipped stage, monster, item, player and sprite files and checks values read from
 * their last fields, then checks that wrapText splits text within a width without dropping
 * characters.
 */
package src;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoaderTest {
    /** Font and Image need the device that the headless launcher sets up. */
    @BeforeClass
    public static void host() throws Exception {
        HostedGame.start();
    }

    @Test
    public void loadersReadTheirShippedFilesToTheLastField() throws Exception {
        StageConfig stage = new StageConfig(1);
        assertArrayEquals(new int[] { 1, 2 }, stage.getRoute());
        assertTrue(stage.getLabels().length > 0);

        Monster wolf = new Monster(1);
        assertEquals(12, wolf.slotIds[0]);
        assertEquals(100, wolf.reward);
        Item sword = new Item(wolf.slotIds[0]);
        assertEquals(1, sword.evadeBonus);
        assertTrue(sword.descriptionLines.length > 0);
        assertEquals(2, new Item(new Monster(2).slotIds[0]).evadeBonus);

        // The empty monster has kind -1 and three -1 slots, the value advance() treats as no drop.
        Monster blank = new Monster();
        assertEquals(-1, blank.kind);
        assertArrayEquals(new int[] { -1, -1, -1 }, blank.slotIds);

        Player hero = new Player("/res/stage/player.ini");
        assertEquals(3, hero.getActionCount());
        // The copy constructor, which builds monster bodies, yields the same frames and boxes once
        // both are set to the same action.
        Player copy = new Player(hero);
        copy.setAction(2);
        hero.setAction(2);
        assertEquals(hero.getFrameCount(), copy.getFrameCount());
        assertEquals(hero.getFrameData(), copy.getFrameData());
        assertEquals(hero.getHitBoxX(1), copy.getHitBoxX(1));

        SpriteSheet sheet = new SpriteSheet("/res/stage/sprite.ini", Image.createImage("/res/stage/sprite.png"));
        RecordingGraphics g = new RecordingGraphics();
        sheet.drawFrame(g, 0, 0, hero.getFrameData(), 0);
        // The hero's attack frame is drawn as two regions.
        assertEquals(2, g.regions.size());
    }

    @Test
    public void wrapTextKeepsEachLineWithinTheWidthAndLosesNoCharacter() {
        // Mixed letters, spaces, digits and punctuation; wrapText cuts at any character, so the
        // joined lines must equal the text exactly.
        String text = new StageConfig(1).getBriefing()[0] + "abc defg, 123";
        Font font = Font.getDefaultFont();
        // Widths 40, 77, 114, 151 and 188.
        for (int width = 40; width < 200; width += 37) {
            String[] lines = ResourceUtil.wrapText(text, width);
            StringBuffer joined = new StringBuffer();
            for (int i = 0; i < lines.length; i++) {
                assertTrue(font.stringWidth(lines[i]) <= width);
                joined.append(lines[i]);
            }
            assertEquals(text, joined.toString());
        }
    }
}
