/*
 * Runs a single-stage fight on a full-screen canvas: start() loads stage 1, the hero, the sprite
 * sheet and the first monster, then a thread ticks every 100 ms. Each tick advances combat unless
 * the briefing is up, the game is paused or play is over, and then repaints. Keys first dismiss
 * the briefing, then move or attack; after play ends, an unpaused key asks the midlet to unload
 * and reload the game. The static locked and blocked flags are shared by every instance, and
 * advance() and keyPressed() synchronize on the canvas so a tick and a key never interleave.
 */
package src;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>
 * <b>ResourceUtil.java<br/>遊戲核心</b> </p>
 * 全螢幕畫布與遊戲執行緒，以及各資料載入時共用的方法。
 */
public final class ResourceUtil extends Canvas implements Runnable {
    private static final Random random = new Random();
    private static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;
    // 暫停中：從hideNotify()到showNotify()
    private static boolean locked;
    // 關卡介紹顯示中：從載入關卡到按下按鍵
    private static boolean blocked;
    private Midlet midlet;
    private Thread thread;
    /**
     * Cleared only by a key after play ends; run() then exits, and hideNotify() stops treating the
     * hiding as a pause.
     */
    private boolean running = true;
    // 英雄死亡或關卡完成
    private boolean over;
    private StageConfig stage;
    // 簡介的各行，載入時切好一次
    private String[] briefing;
    private SpriteSheet sheet;
    private Monster monster;
    /**
     * Index of the next monster in the stage route; once it equals the route length the stage is
     * cleared.
     */
    private int routeIndex;
    /**
     * Last item-drop text, drawn on the third status line; empty until the first drop.
     */
    private String message = "";
    /** <b>hero : Player</b> 英雄。 */
    Player hero;
    /** <b>body : Player</b> 目前怪物的身體。 */
    Player body;

    /**
     * Leaves midlet null, so setMidlet must come before start(), which passes it to
     * Display.getDisplay, and before a post-game key, which calls its unloadGame and reloadGame.
     */
    public ResourceUtil() {}

    public ResourceUtil(Midlet midlet) {
        this.midlet = midlet;
    }

    public void setMidlet(Midlet midlet) {
        this.midlet = midlet;
    }

    /** <b>openResource(Class, String) : InputStream</b>
     * 經由c讀取path的資源。
     */
    public static InputStream openResource(Class c, String path) {
        // Goes through Class.getResourceAsStream, so a path starting with "/" is absolute on the
        // classpath and a missing resource gives null.
        return c.getResourceAsStream(path);
    }

    /** <b>wrapText(String, int) : String[]</b>
     * 以預設字型把文字切成寬度不超過width像素的各行，每行至少一個字。
     */
    public static String[] wrapText(String text, int width) {
        Font font = Font.getDefaultFont();
        Vector lines = new Vector();
        int start = 0;
        for (int end = 1; end <= text.length(); end++) {
            // Measures the line plus the character at end, and cuts before that character when it
            // would overflow. With width fitting two characters, "abcd" gives "ab" then "cd". At
            // end == start + 1 the cut leaves one character, so an over-wide character still forms
            // its own line. The length test comes first so end + 1 never passes the text. Empty
            // text yields no lines.
            if (end == text.length() || font.substringWidth(text, start, end + 1 - start) > width) {
                lines.addElement(text.substring(start, end));
                start = end;
            }
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /** <b>randomInt(int, int) : int</b>
     * 介於[min, max)的亂數。
     */
    public static int randomInt(int min, int max) {
        // max must exceed min, or nextInt throws; randomInt(3, 6) gives 3, 4 or 5.
        return min + random.nextInt(max - min);
    }

    public static boolean isLocked() {
        return locked;
    }

    public static boolean isBlocked() {
        return blocked;
    }

    /** <b>start() : void</b>
     * 載入關卡，以全螢幕顯示並啟動遊戲執行緒。
     */
    public void start() {
        // The thread is created before the canvas is shown, so a showNotify() raised by setCurrent
        // sees it and does not call start() again.
        thread = new Thread(this);
        // Full-screen mode comes before load() because load() places the hero from getWidth() and
        // getHeight().
        setFullScreenMode(true);
        load();
        Display.getDisplay(midlet).setCurrent(this);
        thread.start();
    }

    protected void showNotify() {
        locked = false;
        // showGame()建立的物件尚未啟動
        if (thread == null)
            start();
    }

    protected void hideNotify() {
        // 重新開始時，已結束的物件在新遊戲顯示後才被隱藏，不算暫停
        if (running)
            locked = true;
    }

    private void load() {
        // Holds ticks and shows the briefing until the first key.
        blocked = true;
        stage = new StageConfig(1);
        briefing = stage.getBriefing();
        hero = new Player("/res/stage/player.ini");
        hero.setFullStats(hero.getLevel(), 0);
        hero.setPos(getWidth() / 4, getHeight() * 2 / 3);
        try {
            sheet = new SpriteSheet("/res/stage/sprite.ini", Image.createImage("/res/stage/sprite.png"));
        } catch (Exception er) {
            er.printStackTrace();
        }
        nextMonster();
    }

    /** <b>nextMonster() : void</b>
     * 路線上的下一隻怪物，放在英雄的另一邊並面向英雄；沒有下一隻時關卡完成。
     */
    private void nextMonster() {
        int[] route = stage.getRoute();
        // Past the last monster: the stage gold is added once and play ends.
        if (routeIndex == route.length) {
            hero.setGold(hero.getGold() + stage.getGold());
            over = true;
            return;
        }
        monster = new Monster(route[routeIndex++]);
        // The body copies the hero's animation and boxes, then takes action 0, the monster's level
        // and its seven stats on top.
        body = new Player(hero);
        body.setAction(0);
        body.setLevel(monster.getLevel());
        int[] s = monster.stats;
        body.addStats(s[0], s[1], s[2], s[3], s[4], s[5], s[6]);
        // The body goes to the far quarter and faces the hero; with width 240 and the hero at 60,
        // it stands at 180 with direction 0, the facing LEFT sets.
        boolean right = hero.getX() < getWidth() / 2;
        body.setPos(right ? getWidth() * 3 / 4 : getWidth() / 4, hero.getY());
        body.setDirection(right ? 0 : Player.DIR_RIGHT_H);
    }

    public void run() {
        while (running) {
            if (!blocked && !locked && !over)
                advance();
            // Repaints even while held, so the briefing and end text stay drawn.
            repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException er) {}
        }
    }

    private synchronized void advance() {
        if (!body.isAlive()) {
            // Defeat pays the reward and, when the first slot holds an id, applies that item's
            // bonuses before the next monster arrives.
            hero.gainExp(monster.reward);
            if (monster.slotIds[0] >= 0) {
                Item item = new Item(monster.slotIds[0]);
                hero.addHp(item.hpBonus);
                hero.addMp(item.mpBonus);
                hero.addStats(item.attackBonus, item.speedBonus, 0, item.luckBonus, item.evadeBonus, 0, 0);
                message = item.name + TextTables.equipMessages[0];
            }
            nextMonster();
        } else if (body.collidesWith(hero, 0, 1, 0) && hero.cooldown <= 0) {
            hero.strike(body);
            body.setAction(2);
            over = !hero.isAlive();
        }
        animate(hero);
        animate(body);
        hero.regenMp();
        if (hero.cooldown > 0)
            hero.cooldown--;
        if (body.cooldown > 0)
            body.cooldown--;
    }

    // 動作播完後回到站立
    private static void animate(Player p) {
        // Standing keeps looping through nextFrame().
        if (p.getAction() != 0 && p.getFramesRemaining() == 0)
            p.setAction(0);
        else
            p.nextFrame();
    }

    protected synchronized void keyPressed(int keyCode) {
        // Order matters: paused keys are dropped, the first key only dismisses the briefing, and
        // after play ends any key restarts.
        if (locked)
            return;
        if (blocked) {
            blocked = false;
            return;
        }
        if (over) {
            running = false;
            midlet.unloadGame();
            midlet.reloadGame();
            return;
        }
        int dx = 0, dy = 0;
        switch (getGameAction(keyCode)) {
        case LEFT:
            // LEFT and RIGHT also set facing; UP and DOWN keep it.
            hero.setDirection(0);
            dx = -hero.getMoveSpeed();
            break;
        case RIGHT:
            hero.setDirection(Player.DIR_RIGHT_H);
            dx = hero.getMoveSpeed();
            break;
        case UP:
            dy = -hero.getMoveSpeed();
            break;
        case DOWN:
            dy = hero.getMoveSpeed();
            break;
        case FIRE:
            hero.setAction(2);
            // FIRE plays the attack and damages the monster only on contact when its dodge roll
            // fails; it never moves the hero.
            if (hero.collidesWith(body, 0, 1, 0) && !body.rollDodge())
                body.strike(hero);
            return;
        default:
            return;
        }
        hero.setAction(1);
        hero.movePos(dx, dy);
        short[][] box = { { (short) body.getHitBoxX(0), (short) body.getHitBoxY(0),
                (short) body.getHitBoxW(0), (short) body.getHitBoxH(0) } };
        // The monster's box 0 is passed as the only obstacle, so a step into it is undone.
        CollisionUtil.applyHits(hero, box, 0, dx, dy);
    }

    protected void keyRepeated(int keyCode) {
        // Held keys repeat moves and attacks, including the dismissal and restart paths.
        keyPressed(keyCode);
    }

    protected void paint(Graphics g) {
        int h = Font.getDefaultFont().getHeight();
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xFFFFFF);
        if (blocked) {
            g.drawString(stage.getTitle(), 4, 4, TOP_LEFT);
            // Labels start one and a half lines below the title, and the briefing half a line
            // below the labels.
            int y = drawLines(g, stage.getLabels(), 4 + h * 3 / 2, h);
            drawLines(g, briefing, y + h / 2, h);
            return;
        }
        sheet.drawFrame(g, hero.getX(), hero.getY(), hero.getFrameData(), hero.getDirection());
        // A defeated body is hidden even if nextMonster() has not replaced it.
        if (body.isAlive())
            sheet.drawFrame(g, body.getX(), body.getY(), body.getFrameData(), body.getDirection());
        g.drawString(new StringBuffer("Lv").append(hero.getLevel()).append(" HP").append(hero.hp)
                .append(" MP").append(hero.mp).toString(), 2, 2, TOP_LEFT);
        g.drawString(new StringBuffer("EXP").append(hero.exp).append(" G").append(hero.getGold())
                .toString(), 2, 2 + h, TOP_LEFT);
        g.drawString(message, 2, 2 + h * 2, TOP_LEFT);
        if (over)
            g.drawString(hero.isAlive() ? "任务完成 按键重新开始" : "战斗失败 按键重新开始", 2, 2 + h * 3, TOP_LEFT);
    }

    private static int drawLines(Graphics g, String[] lines, int y, int h) {
        for (int i = 0; i < lines.length; i++, y += h)
            g.drawString(lines[i], 4, y, TOP_LEFT);
        // Returns the y just below the last line; three lines from y 10 with h 12 return 46.
        return y;
    }
}
