/*
 * Holds one animated actor: its hit boxes and per-action frame lists loaded from a binary
 * resource, its position and facing, and its RPG stats. Damage, healing, experience and level-up
 * change the stats. The static formulas calcHitRate, rollCrit, hpForLevel and mpForLevel derive
 * combat and growth numbers. Collision tests place the hit boxes at posX/posY and mirror them
 * horizontally when the current action faces DIR_RIGHT_H. Several getters and setters return a
 * neutral value or do nothing while ResourceUtil.isBlocked() or isLocked() returns true.
 */
package src;

import java.io.DataInputStream;
import java.io.InputStream;

public final class Player {
    /**
     * One row per action. Index 1 is the frame count that getFrameCount reads, index 2 is the
     * action's direction, and frame data starts at index 3.
     */
    private short[][] frames;
    private int actionCount;
    /**
     * One row of four bytes per box: x offset, y offset, width and height, all relative to
     * posX/posY.
     */
    private byte[][] hitBoxes;
    private int hitBoxCount;
    private int actionIndex;
    private int frameIndex;
	public int posX;
    public int posY;
    public int facing;
    /**
     * When false, checkBox, hitTest and collidesWith report no collision.
     */
    private boolean enabled;
    public int moveSpeed = 4;
    private int jumpSpeed = 4;
    private int timer;
    private boolean alive = true;
    public int defense;
    public int magic;
	public int targetX;
    public int targetY;
    public int hp = 10;
    public int maxHp = 100;
    public int mp = 10;
    public int maxMp;
    public int exp;
    public int expNext = 400;
    private int level = 1;
    public int attack = 20;
    public int agility = 20;
    public int intellect = 10;
    public int luck = 20;
    public int dodge = 5; //閃避
    public int crit = 5; //暴擊
    /**
     * Starts at a random value from ResourceUtil.randomInt(5, 9), and gainExp adds another such
     * roll on each level-up.
     */
    public int power = ResourceUtil.randomInt(5, 9);
    private int skillPoints = 10;
    public int lastDamage;
    public int cooldown;
    private int gold = 0;
    public int flash = 0;
    public int tick;
    public int target = -1;
    public int timeLimit = 60;
    public boolean attacking;
    public boolean guarding;
    public int combo;
	/**
	 * Three queue slots. -1 marks an empty slot, which resetQueue restores.
	 */
	private int queueA = -1;
	private int queueB = -1;
	private int queueC = -1;

	public final void resetQueue() {
		this.queueA = -1;
		this.queueB = -1;
		this.queueC = -1;
	}

	/**
	 * An index outside 0 to 2 is ignored.
	 */
	public final void setQueue(final int index, final int value) {
		switch (index) {
		case 0:
			this.queueA = value;
			break;
		case 1:
			this.queueB = value;
			break;
		case 2:
			this.queueC = value;
			break;
		default:
			break;
		}
	}

	/**
	 * Returns 0 instead of the stored value while ResourceUtil.isBlocked() is true.
	 */
	public final int getQueueA() {
		if (ResourceUtil.isBlocked())
			return 0;
		return queueA;
	}

	public final int getQueueB() {
		return queueB;
	}

	public final int getQueueC() {
		return queueC;
	}

    /**
     * The receiver takes the hit. The damage uses the receiver's intellect and luck against the
     * given player's level and power. Nothing happens while ResourceUtil.isLocked() is true.
     */
    public final void strike(final Player player) {
		if (ResourceUtil.isLocked())
			return;
		cooldown = 16;
		// A resistance figure is computed from intellect and the other player's level; above 70
		// the damage is capped at 30% of the base damage.
		lastDamage = (75 * intellect) / (player.level + 9) / 100;
		// Example: intellect 10 against level 1 gives 750 / 10 / 100 = 0 resistance, so power 7
		// with a roll of 3 deals (10 * 100) / 100 = 10.
		int baseDamage = player.power + ResourceUtil.randomInt(0, 6);
		if (lastDamage > 70)
			lastDamage = baseDamage * 30 / 100;
		else
			lastDamage = (baseDamage * (100 - lastDamage)) / 100;
		// With luck 20 the threshold is 20 / 15 = 1, so only a roll of 0 multiplies the damage by
		// 1.5.
		if (ResourceUtil.randomInt(0, 100) < luck / 15)
			lastDamage = (lastDamage * 3) / 2;
		this.takeDamage(this.lastDamage);
    }

    /**
     * Same formula as strike, but it ignores the lock check and ends by dividing the damage by 5.
     */
    public final void counterStrike(final Player player) {
        cooldown = 16;
        lastDamage = (75 * intellect) / (player.level + 9) / 100;
        int baseDamage = player.power + ResourceUtil.randomInt(0, 6);
        if(lastDamage>70){
            lastDamage = baseDamage * 30 / 100;
        }else{
        	lastDamage = (baseDamage * (100 - lastDamage)) / 100;
        }
        if(ResourceUtil.randomInt(0, 100) < luck / 15) lastDamage = (lastDamage * 3) / 2;
        // Integer division, so a computed 12 becomes 2 and anything under 5 becomes 0.
        lastDamage/=5;
        this.takeDamage(this.lastDamage);
    }

    /**
     * Adds equipment-style bonuses and then rederives maxHp, maxMp, dodge and crit through
     * recalcStats. As a result, dodge and crit end up based on luck, not on the values added here.
     */
    public final void addStats(final int attackBonus, final int agilityBonus, final int intellectBonus,
            final int luckBonus, final int dodgeBonus, final int critBonus, final int powerBonus) {
        attack += attackBonus;
        agility += agilityBonus;
        intellect += intellectBonus;
        luck += luckBonus;
        // A positive luck bonus also raises intellect by twice its amount. For example, luck +3
        // adds 6 intellect.
        if (luckBonus > 0)
            intellect += luckBonus << 1;
        dodge += dodgeBonus;
        crit += critBonus;
        power += powerBonus;
        recalcStats();
    }

    /**
     * Reverses addStats with the same luck-to-intellect rule, then recalculates.
     */
    public final void removeStats(final int attackBonus, final int agilityBonus, final int intellectBonus, final int luckBonus, final int critBonus, final int powerBonus) {
        attack -= attackBonus;
        agility -= agilityBonus;
        intellect -= intellectBonus;
        luck -= luckBonus;
        if (luckBonus > 0)
            intellect -= luckBonus << 1;
        power -= powerBonus;
        crit -= critBonus;
        recalcStats();
    }

    /**
     * Example: attack 20, agility 20 and luck 20 give maxHp 200, maxMp 300, dodge 100 and crit
     * min(20 / 15, 15) = 1. Current hp and mp are not clamped here.
     */
    private void recalcStats() {
        maxHp = attack * 10;
        maxMp = agility * 15;
        dodge = luck * 5;
        crit = luck / 15 > 15 ? 15 : luck / 15;
        updateExpNext();
    }

    /**
     * Damage equal to or above the current hp sets hp to 0 and marks the player dead. Otherwise hp
     * drops by the damage amount.
     */
    public final void takeDamage(int damage) {
        cooldown = 16;
        this.lastDamage = damage;
		if (hp - damage <= 0) {
			this.hp = 0;
			alive = false;
		} else {
			hp -= damage;
		}
    }

	/**
	 * Clamps at 0 instead of going negative.
	 */
	public final void spendMp(final int m) {
		mp = mp - m < 0 ? 0 : mp - m;
	}

	/**
	 * Experience is multiplied by 4 when gained. Example: exp 0 with expNext 400, gaining 150,
	 * gives 600, so one level-up leaves 200 and level 2 then needs 900.
	 */
	public final void gainExp(final int e) {
		exp += (e << 2);
		int guard = 0;
		while (exp >= expNext) {
			exp -= expNext;
			level++;
			attack += 2;
			agility++;
			intellect++;
			luck++;
			power += ResourceUtil.randomInt(5, 9);
			skillPoints += 3;
			// Each level-up refills hp and mp to the new maxima derived from attack and agility.
			hp = maxHp = attack * 10;
			mp = maxMp = agility * 15;
			dodge = luck * 5;
			crit = luck / 15 > 15 ? 15 : luck / 15;
			updateExpNext();
			flash = 9;
			// Limits a single call to at most 102 level-ups.
			if (guard++ > 100)
				break;
		}
	}

	/**
	 * Level L reads expTable[L - 1]. Levels past the table use its last entry. Nothing changes
	 * while ResourceUtil.isBlocked() is true.
	 */
	private void updateExpNext() {
		if (ResourceUtil.isBlocked())
			return;
		if (level - 1 > expTable.length - 1)
			expNext = expTable[expTable.length - 1];
		else {
			expNext = expTable[level - 1];
		}

	}

	/**
	 * Levels 1 to 44 need from 400 up to 111800 experience. From level 45 onward every entry is
	 * 999999.
	 */
	private static final int[] expTable = { 400, 900, 1400, 2100, 2800, 3600,
			4500, 5400, 6500, 7600, 8800, 10100, 11400, 12900, 14400, 16000,
			17700, 19400, 21300, 23200, 25200, 27300, 29400, 31700, 34000,
			36400, 38900, 41400, 44300, 47400, 50800, 54500, 58600, 62800,
			67100, 71600, 76100, 80800, 85700, 90700, 95800, 101000, 106300,
			111800, 999999, 999999, 999999, 999999, 999999, 999999, 999999,
			999999, 999999, 999999, 999999, 999999, 999999, 999999, 999999,
			999999, 999999, 999999, 999999, 999999, 999999, 999999, 999999,
			999999, 999999 };

	/**
	 * 攻擊命中率
	 * @param attackerLv
	 * @param defenderLv
	 * @return int
	 */
	public static int calcHitRate(final int attackerLv, final int defenderLv) {
		// Example: attacker 5 against defender 3 gives base 60 and a reduction of 100 * 2 / 5 =
		// 40, so 60 * 60 / 100 = 36, returned doubled as 72.
		int hit = 0;
		if (attackerLv > defenderLv) {
			int base = 45 + defenderLv * 5;
			// The divisor grows with the attacker's level, from 5 below level 8 to 16 at level 56
			// and above, so each level of advantage cuts the rate less at high levels.
			int rate = base * (100 - 100 * (attackerLv - defenderLv) / (attackerLv < 8 ? 5 : attackerLv < 10 ? 6 : attackerLv < 12 ? 7 : attackerLv < 16 ? 8 : attackerLv < 20 ? 9 : attackerLv < 30 ? 11 : attackerLv < 40 ? 12 : attackerLv < 48 ? 13 : attackerLv < 52 ? 14 : attackerLv < 56 ? 15 : 16)) / 100;
			// A rate at or below zero is raised to 1, so a hit is never completely ruled out.
			hit = rate <= 0 ? 1 : rate;
		} else {
			// 攻擊方等級低
			if (attackerLv + 4 > defenderLv) {
				// An equal or weaker attacker within 4 levels gets 5% more per level of gap.
				// Example: 3 against 3 gives 60, returned as 120.
				hit = (45 + defenderLv * 5) * (100 + 5 * (defenderLv - attackerLv)) / 100;
			} else {
				// A gap of 4 or more levels uses a fixed figure based on the attacker alone.
				// Example: attacker 1 gives (45 + 25) * 6 / 5 = 84, returned as 168.
				hit = (45 + 5 * (attackerLv + 4)) * 6 / 5;
			}
		}
		return hit << 1;
    }

    /**
     * Refills hp and mp from the level curves, not from attack and agility.
     */
    public final void setLevel(final int level) {
        this.level = level;
        hp = maxHp = hpForLevel(this.level);
        mp = maxMp = mpForLevel(level);
    }

	public final boolean rollDodge() {
		if (ResourceUtil.randomInt(0, 100) < luck / 20)
			return true;
		return false;
	}

	/**
	 * The threshold is 4 for a level lead of 4 or less, 60 for a lead of 9 or more, and 20 between
	 * those. The method returns true when the roll exceeds the threshold.
	 */
	public static boolean rollCrit(final int attackerLv, final int defenderLv) {
		int roll = ResourceUtil.randomInt(0, 100);
		int diff = attackerLv - defenderLv;
		int chance = diff <= 4 ? 4 : diff >= 9 ? 60 : 20;
		if (roll > chance)
			return true;
		return false;
	}

	/**
	 * Grows recursively from 150 at level 1 by a percentage that falls every ten levels. Example:
	 * level 2 gives 150 * 110 / 100 = 165, and level 3 gives 181.
	 */
	private static int hpForLevel(final int level) {
		if (level <= 1)
			return 150;
		int multiplier = 0;
		int bracket = (level - 1) / 10;
		switch (bracket) {
		case 0:
			multiplier = 110;
			break;
		case 1:
			multiplier = 109;
			break;
		case 2:
			multiplier = 108;
			break;
		case 3:
			multiplier = 106;
			break;
		case 4:
			multiplier = 104;
			break;
		case 5:
		default:
			multiplier = 102;
			break;
		}
		return hpForLevel(level - 1) * multiplier / 100;
	}
	
	/**
	 * Adds a step per level that rises every eight levels, starting from 10. Example: levels 2 to
	 * 8 add 5 each and level 9 adds 9, so level 9 gives 54.
	 */
	private static int mpForLevel(final int level) {
		if (level <= 1)
			return 10;
		int step = 24;
		int band = (level - 1) / 8;
		switch (band) {
		case 0:
			step = 5;
			break;
		case 1:
			step = 9;
			break;
		case 2:
			step = 13;
			break;
		case 3:
			step = 17;
			break;
		case 4:
			step = 21;
			break;
		default:
			break;
		}
		return mpForLevel(level - 1) + step;
    }


	public final int getMoveSpeed() {
		return moveSpeed;
	}

	public final int getJumpSpeed() {
		return jumpSpeed;
	}

	public final void setPosTarget(final int x, final int y) {
		targetX = x;
		targetY = y;
	}

	public final void resetAttack(final int breakIndex, final int thinkIndex) {
		moveSpeed = 20;
		jumpSpeed = 0;
	}

	public final void setMoveSpeed(final int speed) {
		moveSpeed = speed;
	}

	public final void setFullStats(final int level, final int value) {
		maxHp = 200;
		hp = 200;
		maxMp = 100;
		mp = 100;
	}

	public final boolean isFullHp() {

		return this.hp == this.maxHp;
	}

	public final boolean isFullMp() {
		return this.mp == this.maxMp;
	}

	public final void regenMp() {
		if (ResourceUtil.isLocked())
			return;
		// Adds 1 mp, capped at maxMp. Nothing happens while ResourceUtil.isLocked() is true.
		mp = ++mp > maxMp ? maxMp : mp;
	}

	public final void addMp(final int mp) {
		// Caps only at maxMp. A negative argument can push mp below 0.
		this.mp = (this.mp += mp) > maxMp ? maxMp : this.mp;
	}

	public final void addHp(final int hp) {
		this.hp = (this.hp += hp) > maxHp ? maxHp : this.hp;
	}

    /**
     * loadData must run before setAction and setFrame, because both read the loaded frame tables.
     */
    public Player(String path) {
        this.loadData(path);
        setAction(0);
        setFrame(0);
        this.enabled = true;
    }

    private void loadData(final String path) {
        try{
            InputStream stream = ResourceUtil.openResource(getClass(), path);
            DataInputStream dis = new DataInputStream(stream);
            // The resource starts with the hit-box count, followed by four signed bytes per box.
            hitBoxCount = dis.readShort();
            hitBoxes = new byte[hitBoxCount][4];
            for(short hb=0;hb<hitBoxCount;hb++){
                hitBoxes[hb][0] = dis.readByte();
                hitBoxes[hb][1] = dis.readByte();
                hitBoxes[hb][2] = dis.readByte();
                hitBoxes[hb][3] = dis.readByte();
            }
            // Next come the actions. Each holds a frame count, three header shorts and then that
            // many frame shorts.
            actionCount = dis.readShort();
            frames = new short[actionCount][];
            for(short ac=0;ac<actionCount;ac++){
                short frameCount = dis.readShort();
                // Three extra slots hold the header shorts ahead of the frame data.
                frames[ac] = new short[(short)(frameCount+3)];
                frames[ac][0] = dis.readShort();
                frames[ac][1] = dis.readShort();
                frames[ac][2] = dis.readShort();
                for(short f=0,fi=3;f<frameCount;f++,fi++){
                    frames[ac][fi] = dis.readShort();
                }
            }
            stream.close();
        }catch(Exception er){er.printStackTrace();}
    }

    public Player(final Player p) {
		actionCount = p.actionCount;
		hitBoxCount = p.hitBoxCount;
		frames = new short[actionCount][];
		hitBoxes = new byte[hitBoxCount][];

		for (int i = 0; i < actionCount; i++) {
			short length = p.frames[i][0];
			frames[i] = new short[length];
			System.arraycopy(p.frames[i], 0, frames[i], 0, length);
		}
		for (int i = 0; i < hitBoxCount; i++) {
			hitBoxes[i] = new byte[4];
			System.arraycopy(p.hitBoxes[i], 0, hitBoxes[i], 0, 4);
        }
        actionIndex = p.actionIndex;
        frameIndex = p.frameIndex;
        posX = p.posX;
        posY = p.posY;
        hp = p.hp;
        maxHp = p.maxHp;
        mp = p.mp;
        maxMp = p.maxMp;
		level = p.level;
		power = p.power;
		enabled = p.enabled;
		timer = p.timer;
    }

    /**
     * An invalid action falls back to 0 and prints a message. Guard, attack, combo and frame reset
     * on every call.
     */
    public final void setAction(int action) {
        if(action < 0 || action >= actionCount) {
			System.out.println("IndexOutOfBoundsException():  Action" + action);
            action = 0;
        }
        // Direction is stored per action in frames[a][2], so the old action's direction is saved
        // here and copied onto the new action.
        int dir = getDirection();
		actionIndex = action;
		guarding = false;
		attacking = false;
		combo = 0;
		frameIndex = 0;
		setDirection(dir);
    }
    
    public final int getAction(){
		return actionIndex;
	}

	public final int getActionCount() {
		return actionCount;
	}

	public final void setFrame(final int frameIndex) {
		if (frameIndex >= 0 && frameIndex < getFrameCount())
			this.frameIndex = frameIndex;
		else
			this.frameIndex = 0;
    }

	/**
	 * Returns the larger of the current frame and the frames left. With 8 frames, frame 2 gives 5
	 * and frame 6 gives 6.
	 */
	public final int getFrameEnd() {
		return this.frameIndex > getFramesRemaining() ? this.frameIndex
				: getFramesRemaining();
	}

	public final int getFrame() {
		return frameIndex;
	}

	public final int getFramesRemaining() {
		return this.getFrameCount() - this.frameIndex - 1;
	}

	/**
	 * Only values 0 to 7 are kept, and anything else becomes 0. This writes into the shared frame
	 * table of the current action.
	 */
	public final void setDirection(final int direction) {
		if (direction >= 0 && direction <= 7)
			this.frames[actionIndex][2] = (short) direction;
		else
			this.frames[actionIndex][2] = 0;
	}

	public final int getDirection() {
		return this.frames[actionIndex][2];
	}

	/**
	 * Wraps from the last frame back to 0. prevFrame wraps the other way.
	 */
	public final void nextFrame() {
		this.frameIndex = (this.frameIndex + 1) % this.getFrameCount();
	}

	public final void prevFrame() {
		if (this.frameIndex == 0)
			this.frameIndex = this.getFrameCount() - 1;
		else
			--this.frameIndex;
	}

	/**
	 * Skips the three header shorts of the action's row.
	 */
	public final int getFrameData() {
		return this.frames[this.actionIndex][3 + this.frameIndex];
	}

	public final int getFrameCount() {
		return this.frames[this.actionIndex][1];
	}

	public final int getHitBoxX(final int index) {
		if (index < 0 || index >= this.hitBoxCount) {
			return -1000;
		}
		// 此方向時碰撞框水平鏡像
		if (this.getDirection() == DIR_RIGHT_H) {
			return -(this.hitBoxes[index][0] + this.getHitBoxW(index))
					+ this.posX;
		}
		return this.hitBoxes[index][0] + this.posX;
	}

	public final int getHitBoxY(final int index) {
		if (index < 0 || index >= this.hitBoxCount) {
			return -1000;
		}
		return this.hitBoxes[index][1] + this.posY;
	}

	public final int getHitBoxW(final int index) {
		if (index < 0 || index >= this.hitBoxCount) {
			return 0;
		}
		if (this.hitBoxes[index][2] < 0) {
			// Widths are read as unsigned bytes here, with 256 added, so a stored -56 gives 200;
			// heights are not treated this way.
			return this.hitBoxes[index][2] + 256;
		}
		return this.hitBoxes[index][2];
    }

	public final int getHitBoxH(final int index) {
		return (index < 0 || index >= this.hitBoxCount) ? 0
				: this.hitBoxes[index][3];
    }

	/**
	 * Both players must be enabled. The other player's box 0 is tested for overlap against this
	 * player's boxIndex.
	 */
	public final boolean collidesWith(final Player other,
			final int otherBoxIndex, final int boxIndex, final int ignoreHitTimer) {
    	if(other.isEnabled() && this.isEnabled()) {
			return this.checkBox(other.getHitBoxX(0), other.getHitBoxY(0),
					other.getHitBoxW(0), other.getHitBoxH(0), boxIndex, 1);
		} else
			return false;
	}

	/**
	 * Mode 1 tests overlap, and mode 2 tests whether the given rectangle lies fully inside the
	 * box. Any other mode returns false.
	 */
	public final boolean checkBox(final int x, final int y, final int w,
			final int h, final int boxIndex, final int mode) {
		if (!this.enabled)
			return false;
		final int boxX = this.getHitBoxX(boxIndex);
		final int boxY = this.getHitBoxY(boxIndex);
		final int boxW = this.getHitBoxW(boxIndex);
		final int boxH = this.getHitBoxH(boxIndex);
		if (mode == 1) {
			// Edges count as touching: a box at x 0 with width 10 and a rectangle starting at x 10
			// overlap.
			if (y + h < boxY || y > boxY + boxH || x + w < boxX || x > boxX + boxW)
            	return false;
            return true;
        } else if(mode == 2){
			if (y < boxY || y + h > boxY + boxH || x < boxX  || x + w > boxX + boxW)
				return false;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns false when there are no hit boxes. Otherwise it runs an overlap test against box 0.
	 */
	public final boolean hitTest(final int x, final int y, final int w,
			final int h) {
		if (!this.enabled || this.hitBoxCount == 0) {
			return false;
		}
		return this.checkBox(x, y, w, h, 0, 1);

	}

	public final void setPos(final int x, final int y) {
		this.posX = x;
		this.posY = y;
	}

	public final void setX(final int x) {
		this.posX = x;
	}

	public final void setY(final int y) {
		this.posY = y;
	}

	public final void setFacing(final int facing) {

		if (ResourceUtil.isBlocked())
			return;
		this.facing = facing;
	}

	public final void movePos(final int dx, final int dy) {
		this.posX += dx;
		this.posY += dy;
	}

	/**
	 * dx moves posX horizontally, while dy is added to facing, not to posY.
	 */
	public final void moveFacing(final int dx, final int dy) {
		this.posX += dx;
		this.facing += dy;
	}

	public static final int DIR_RIGHT_H = 2;

	public final int getX() {
		return this.posX;
	}

	public final int getY() {
		return this.posY;
	}

	public final void setTimer(final int timer) {
		this.timer = timer;
	}

	public final int getTimer() {
		return this.timer;
	}

	public final void setEnabled(final boolean enabled) {
		this.enabled = enabled;
    }
	public final boolean isEnabled() {
		return enabled;
	}
	public final int getLevel(){
		return level;
	}

	/**
	 * Sets only the level and prints the values before and after. Unlike setLevel, it leaves hp
	 * and mp unchanged.
	 */
	public final void setLevelAndLog(final int level) {
		System.out.println("setLV\t0\t" + this.level);
		this.level = level;
		System.out.println("setLV\t1\t" + this.level);
		System.out.println();
	}

	/**
	 * Reports 0 while ResourceUtil.isLocked() is true. The stored gold is unchanged.
	 */
	public final int getGold() {
		if (ResourceUtil.isLocked())
			return 0;
		return gold;
	}

	public final void setGold(final int gold) {
		this.gold = gold;
	}

	/**
	 * Clears the dead state that takeDamage sets, but leaves hp as it is.
	 */
	public final void revive(final boolean revive) {
		this.alive = true;
	}

	public final boolean isAlive() {
		// Reports the player as dead while ResourceUtil.isBlocked() is true, whatever alive holds.
		if (ResourceUtil.isBlocked())
			return false;
		return alive;
	}
}
