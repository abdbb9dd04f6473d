/*
 * Boots the real midlet headless and checks that the first game shows stage 1's title and first
 * briefing line while blocked, that pauseApp sets and startApp clears the shared locked flag, and
 * that resuming keeps the same canvas instead of building a new one.
 */
package src;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameStartTest {
    @Test
    public void startShowsMissionOneIntroAndSurvivesPauseAndClose() throws Exception {
        Midlet midlet = HostedGame.start();
        ResourceUtil game = HostedGame.current(midlet, null);
        assertTrue(ResourceUtil.isBlocked());
        RecordingGraphics g = new RecordingGraphics();
        game.paint(g);
        StageConfig stage = new StageConfig(1);
        assertTrue(g.strings.contains(stage.getTitle()));
        assertTrue(g.strings.contains(stage.getBriefing()[0]));

        midlet.pauseApp();
        assertTrue(ResourceUtil.isLocked());
        midlet.startApp();
        assertFalse(ResourceUtil.isLocked());
        assertSame(game, HostedGame.current(midlet, null));
        midlet.destroyApp(true);
    }
}
