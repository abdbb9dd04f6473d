/*
 * Reads one mission's settings from a binary resource into fields that the getters expose. Only
 * the int constructor loads anything; the no-argument constructor leaves every field at its
 * default. Strings are read with readUTF. labels are wrapped once at load with
 * ResourceUtil.wrapText, while briefing, hints and notes are wrapped on each getter call, all at
 * the shared wrapWidth.
 */
package src;

import java.io.DataInputStream;
import java.io.InputStream;

public final class StageConfig
{
    private int cooldown;
    private int defense;
    private int attack;
    private int speed;
    private int level;
    private int armor;
    private int range;
    private int width;
    private int dodge;

    private int[] route;
    private int hp;
    private int mana;
    private int exp;
    private int gold;
    private int luck;
    private int shield;

    private int stars;
    private int version;

    private String[] labels;
    private String title;
    private String briefing;
    private String hints;
    private String notes;

    /**
     * Built in place by loadMission, so each instance can load only one mission; a second call
     * would append to the already finished path.
     */
    private StringBuffer resourcePath = new StringBuffer("/res/stage/mission_0");
    /**
     * Static and shared, so changing it changes the wrapping for every instance.
     */
    private static int wrapWidth = 150;

    private void loadMission(int missionIndex)
    {
        try
        {
            if (missionIndex >= 10) // two-digit mission numbers replace the padding zero
                this.resourcePath.delete(resourcePath.length() - 1, resourcePath.length());
            // Index 7 gives /res/stage/mission_07.ini and index 12 gives
            // /res/stage/mission_12.ini.
            this.resourcePath.append(missionIndex).append(".ini");
            InputStream is = ResourceUtil.openResource(this.getClass(), this.resourcePath.toString());
            DataInputStream dis = new DataInputStream(is);

            // Fields are read in file order, which differs from their declaration order; moving
            // any read shifts every later value.
            this.version = dis.readShort();
            this.title = dis.readUTF();
            this.labels = ResourceUtil.wrapText(dis.readUTF(), wrapWidth);
            this.briefing = dis.readUTF();
            this.hints = dis.readUTF();
            this.notes = dis.readUTF();
            // A flag that no field keeps, read only so the following shorts line up with the
            // stream.
            dis.readBoolean();

            this.stars = dis.readShort();
            this.width = dis.readShort();
            this.dodge = dis.readShort();
            this.luck = dis.readShort();
            this.shield = dis.readShort();
            this.range = dis.readShort();
            this.exp = dis.readShort();
            this.gold = dis.readShort();
            this.level = dis.readShort();
            this.mana = dis.readShort();
            this.hp = dis.readShort();
            this.speed = dis.readShort();
            this.defense = dis.readShort();
            this.attack = dis.readShort();
            this.armor = dis.readShort();
            this.cooldown = dis.readShort();

            // The route is a short count followed by that many shorts, each widened to int.
            this.route = new int[dis.readShort()];
            for (int i = 0; i < this.route.length; ++i)
                this.route[i] = dis.readShort();

            is.close();
        }
        catch (Exception e)
        {
            // Failures are printed and swallowed, so fields not reached before the error keep
            // their defaults.
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored array itself, so writes by a caller change this config.
     */
    public final int[] getRoute()
    {
        return this.route;
    }

    public final int getCooldown()
    {
        return this.cooldown;
    }

    public final int getArmor()
    {
        return this.armor;
    }

    public final int getAttack()
    {
        return this.attack;
    }

    public final int getSpeed()
    {
        return this.speed;
    }

    public final int getHp()
    {
        return this.hp;
    }

    public final int getDefense()
    {
        return this.defense;
    }

    public final int getRange()
    {
        return this.range;
    }

    public final int getWidth()
    {
        return this.width;
    }

    /**
     * Wraps the text again on every call, whereas labels was wrapped once during loading.
     */
    public final String[] getBriefing()
    {
        return ResourceUtil.wrapText(this.briefing, wrapWidth);
    }

    public final String[] getHints()
    {
        return ResourceUtil.wrapText(this.hints, wrapWidth);
    }

    public final String[] getNotes()
    {
        return ResourceUtil.wrapText(this.notes, wrapWidth);
    }

    /**
     * Strings and route stay null and every number stays zero, because nothing is read.
     */
    public StageConfig()
    {
    }

    public StageConfig(int missionIndex)
    {
        this.loadMission(missionIndex);
    }

    public final int getGold()
    {
        return this.gold;
    }

    public final int getExp()
    {
        return this.exp;
    }

    public final String getTitle()
    {
        return this.title;
    }

    public final int getMana()
    {
        return this.mana;
    }

    public final int getLevel()
    {
        return this.level;
    }

    public final int getShield()
    {
        return this.shield;
    }

    public final int getLuck()
    {
        return this.luck;
    }

    public final int getDodge()
    {
        return this.dodge;
    }

    public final int getVersion()
    {
        return this.version;
    }

    public final int getStars()
    {
        return this.stars;
    }

    public final String[] getLabels()
    {
        return this.labels;
    }
}
