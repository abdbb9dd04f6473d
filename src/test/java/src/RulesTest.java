/*
 * Checks Player combat, levelling, hit-rate and hit-box rules and SpriteSheet placement against
 * numbers from the shipped player and sprite files. Each test builds fresh players at (100, 100)
 * through hero(), so no state carries between tests.
 */
package src;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class RulesTest {
    private static Player hero() {
        Player p = new Player("/res/stage/player.ini");
        p.setPos(100, 100);
        return p;
    }

    private static void assertBetween(int min, int max, int value) {
        assertTrue(value + " not in [" + min + ", " + max + "]", value >= min && value <= max);
    }

    @Test
    public void strikeCounterStrikeAndDamage() {
        Player target = hero(), attacker = hero();
        attacker.power = 10;
        target.luck = 0;
        target.intellect = 0;
        target.hp = 100;
        // The receiver takes 10 to 15 from power 10 and gets a cooldown of 16, which advance()
        // counts down one per tick.
        target.strike(attacker);
        assertBetween(10, 15, 100 - target.hp);
        assertEquals(16, target.cooldown);

        target.hp = 100;
        // A counter strike from the same power deals only 2 to 3.
        target.counterStrike(attacker);
        assertBetween(2, 3, 100 - target.hp);

        // resistance above 70 caps damage at 30%; luck 1500 always crits (x1.5)
        target.hp = 100;
        target.intellect = 1000;
        target.luck = 1500;
        target.strike(attacker);
        assertBetween(4, 6, 100 - target.hp);

        // Six HP minus five leaves one and alive; one more reaches exactly 0, which counts as
        // dead.
        target.hp = 6;
        target.takeDamage(5);
        assertEquals(1, target.hp);
        assertTrue(target.isAlive());
        target.takeDamage(1);
        assertEquals(0, target.hp);
        assertFalse(target.isAlive());
    }

    @Test
    public void experienceLevelsAndStats() {
        Player p = hero();
        // Reaching level 2 resets exp to 0, sets the next threshold to 900 and raises HP to 220.
        p.gainExp(100);
        assertEquals(2, p.getLevel());
        assertEquals(0, p.exp);
        assertEquals(900, p.expNext);
        assertEquals(220, p.hp);
        p.gainExp(575);
        assertEquals(4, p.getLevel());
        assertEquals(0, p.exp);
        assertEquals(2100, p.expNext);

        int power = p.power;
        // setLevel recomputes the pools: level 1 gives max HP 150 and MP 10, level 3 gives HP 181
        // and max MP 20.
        p.setLevel(1);
        assertEquals(150, p.maxHp);
        assertEquals(10, p.mp);
        p.setLevel(3);
        assertEquals(181, p.hp);
        assertEquals(20, p.maxMp);
        // From 21 to 22 HP grows by 8% with integer division and MP by 13, while power stays; 200
        // HP would become 216.
        p.setLevel(21);
        int hp = p.hp, mp = p.mp;
        p.setLevel(22);
        assertEquals(hp * 108 / 100, p.hp);
        assertEquals(mp + 13, p.mp);
        assertEquals(power, p.power);

        Player s = hero();
        s.addStats(5, 2, 1, 3, 9, 9, 4);
        assertEquals(25, s.attack);
        assertEquals(17, s.intellect);
        assertEquals(115, s.dodge);
        assertEquals(1, s.crit);
        assertEquals(250, s.maxHp);
        assertEquals(330, s.maxMp);
    }

    @Test
    public void hitRateBranches() {
        // The hit rate falls when the first argument is larger (3, 2 gives 88; 9, 1 gives 2), is
        // 110 when equal, and rises when the second is larger (1, 3 gives 132; 1, 10 gives 168).
        assertEquals(88, Player.calcHitRate(3, 2));
        assertEquals(2, Player.calcHitRate(9, 1));
        assertEquals(110, Player.calcHitRate(2, 2));
        assertEquals(132, Player.calcHitRate(1, 3));
        assertEquals(168, Player.calcHitRate(1, 10));
    }

    @Test
    public void hitBoxesAndCollisions() {
        Player p = hero();
        p.setDirection(Player.DIR_RIGHT_H);
        // Box 1 flips with facing around x 100: 108 facing right, 76 facing left; box 2 yields
        // -1000.
        assertEquals(108, p.getHitBoxX(1));
        p.setDirection(0);
        assertEquals(76, p.getHitBoxX(1));
        assertEquals(-1000, p.getHitBoxX(2));

        // box 0 spans x 92..108, y 68..100
        assertTrue(p.checkBox(108, 70, 5, 5, 0, 1));
        // Mode 1 counts a box touching the right edge at 108, not one starting at 109; mode 2
        // accepts 95 to 100, inside 92 to 108, but rejects 90 to 95, which only overlaps; mode 3
        // rejects even the inside box.
        assertFalse(p.checkBox(109, 70, 5, 5, 0, 1));
        assertTrue(p.checkBox(95, 70, 5, 5, 0, 2));
        assertFalse(p.checkBox(90, 70, 5, 5, 0, 2));
        assertFalse(p.checkBox(95, 70, 5, 5, 0, 3));

        // A player file without boxes never reports a hit.
        assertFalse(new Player("/res/no_boxes.ini").hitTest(-1000, -1000, 0, 0));

        Player other = hero();
        // Two heroes on the same spot collide until one is disabled.
        assertTrue(p.collidesWith(other, 0, 0, 0));
        other.setEnabled(false);
        assertFalse(p.collidesWith(other, 0, 0, 0));

        p.movePos(4, 0);
        // After a step of 4 to x 104, two overlapping boxes still undo it only once, back to 100;
        // a distant box leaves x unchanged.
        CollisionUtil.applyHits(p, new short[][] { { 95, 70, 5, 5 }, { 96, 71, 5, 5 } }, 0, 4, 0);
        assertEquals(100, p.getX());
        CollisionUtil.applyHits(p, new short[][] { { 300, 70, 5, 5 } }, 0, 4, 0);
        assertEquals(100, p.getX());
    }

    @Test
    public void drawFramePlacesAndMirrorsParts() {
        // An empty Image is enough because RecordingGraphics only records arguments.
        SpriteSheet sheet = new SpriteSheet("/res/stage/sprite.ini", new Image());
        RecordingGraphics g = new RecordingGraphics();
        sheet.drawFrame(g, 50, 60, 2, 0);
        assertArrayEquals(new int[] { 0, 0, 16, 32, 0, 42, 28 }, (int[]) g.regions.elementAt(0));
        assertArrayEquals(new int[] { 0, 0, 16, 8, 0, 26, 36 }, (int[]) g.regions.elementAt(1));

        g = new RecordingGraphics();
        // Mirroring uses transform 2 and reflects each part about x 50: the second part, 24 left
        // of the anchor and 16 wide, moves from 26 to 50 + 24 - 16 = 58.
        sheet.drawFrame(g, 50, 60, 2, Player.DIR_RIGHT_H);
        assertArrayEquals(new int[] { 0, 0, 16, 32, 2, 42, 28 }, (int[]) g.regions.elementAt(0));
        assertArrayEquals(new int[] { 0, 0, 16, 8, 2, 58, 36 }, (int[]) g.regions.elementAt(1));

        // a frame turned about its diagonal draws each part from its own region, transposed
        g = new RecordingGraphics();
        // Each part's x and y offsets swap: the first part's offsets of -8 and -32 put it at (18,
        // 52), while the second part's are equal, so it stays at (26, 36).
        sheet.drawFrame(g, 50, 60, 2, 4);
        assertArrayEquals(new int[] { 0, 0, 16, 32, 4, 18, 52 }, (int[]) g.regions.elementAt(0));
        assertArrayEquals(new int[] { 0, 0, 16, 8, 4, 26, 36 }, (int[]) g.regions.elementAt(1));
    }
}
