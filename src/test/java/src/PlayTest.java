package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest {
    private ResourceUtil game;

    private void press(int action) {
        game.keyPressed(game.getKeyCode(action));
    }

    /** Walks the hero up to the monster; the monster's body stops it. */
    private void walkToMonster() {
        // The key walks the hero toward the monster. 40 presses are enough to reach it.
        int key = game.body.getX() < game.hero.getX() ? Canvas.LEFT : Canvas.RIGHT;
        for (int i = 0; i < 40; i++)
            press(key);
    }

    /**
     * Presses FIRE (bounded) until the current monster is replaced or the stage is cleared; the
     * game's lock keeps a tick from ending play between the check and the key, which would restart.
     */
    private void fightMonster() throws InterruptedException {
        Player monster = game.body;
        for (int i = 0; i < 200; i++) {
            synchronized (game) {
                // Gold is only added when the stage is cleared, so gold above 0 ends the fight
                // loop.
                if (game.body != monster || game.hero.getGold() > 0)
                    return;
                press(Canvas.FIRE);
            }
            Thread.sleep(50);
        }
    }

    /** Paints the game once its tick is done (the tick holds the game's lock). */
    private boolean shows(String text) {
        RecordingGraphics g = new RecordingGraphics();
        synchronized (game) {
            game.paint(g);
        }
        return g.strings.contains(text);
    }

    @Test
    public void heroFightsTheStageAndAKeyRestartsItAfterClearingOrDying() throws Exception {
        Midlet midlet = HostedGame.start();
        game = HostedGame.current(midlet, null);
        // The first key only dismisses the intro.
        press(Canvas.FIRE);
        assertFalse(ResourceUtil.isBlocked());
        Player hero = game.hero;

        walkToMonster();
        assertEquals(Player.DIR_RIGHT_H, hero.getDirection());
        // The hero is stopped before its box 0 reaches the monster's, yet its box 1 still touches
        // the monster.
        assertTrue(hero.getHitBoxX(0) + hero.getHitBoxW(0) < game.body.getHitBoxX(0));
        assertTrue(hero.collidesWith(game.body, 0, 1, 0));

        // paused: the monster does not strike and FIRE hits nothing
        midlet.pauseApp();
        int heroHp = hero.hp, monsterHp = game.body.hp;
        press(Canvas.FIRE);
        // About 20 ticks, in which a running game would have let the monster strike.
        Thread.sleep(2000);
        assertEquals(heroHp, hero.hp);
        assertEquals(monsterHp, game.body.hp);
        midlet.startApp();
        Thread.sleep(2000);
        assertTrue(hero.hp < heroHp);

        fightMonster();
        // The first monster's reward of 100 exp takes the hero to level 2.
        assertEquals(2, hero.getLevel());
        Item drop = new Item(new Monster(1).slotIds[0]);
        assertTrue(shows(drop.name + TextTables.equipMessages[0]));

        walkToMonster();
        fightMonster();
        assertEquals(new StageConfig(1).getGold(), hero.getGold());
        assertTrue(shows("任务完成 按键重新开始"));

        // After the end screen, any key restarts with a new instance.
        press(Canvas.FIRE);
        game = HostedGame.current(midlet, game);
        assertTrue(ResourceUtil.isBlocked());

        // the fresh game: a hero left with 1 HP dies to the next strike, and a key restarts again
        press(Canvas.FIRE);
        walkToMonster();
        // With 1 HP left, the monster's next strike kills the hero.
        game.hero.hp = 1;
        Thread.sleep(2000);
        assertFalse(game.hero.isAlive());
        assertTrue(shows("战斗失败 按键重新开始"));
        press(Canvas.UP);
        assertTrue(HostedGame.current(midlet, game) != game);
        assertTrue(ResourceUtil.isBlocked());
        // The old instance is hidden after it stopped running, so no pause is left behind.
        assertFalse(ResourceUtil.isLocked());
    }
}
