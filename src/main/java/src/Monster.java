/*
 * Loads one monster's level, name, description, kind, three drop slots, drop table string, seven
 * stat values and reward from a binary resource chosen by id. Either the no-argument constructor
 * fills placeholder values or load reads the resource in a fixed field order. Callers read the
 * result through public arrays and getters.
 */
package src;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * <p>
 * <b>Monster.java<br/>怪物</b> </p>
 * 用來紀錄Enemy的設定。
 * 	
 */
public final class Monster {
	private int level;
	private String name;
	private String description;
	/** <b>kind : int</b> 種類. */
	public int kind;
    /**
     * Sets the length of slotIds and slotLevels, and load reads exactly this many slot pairs. It
     * must be initialized before those arrays, which the field order ensures.
     */
    private int slotCount = 3;
    /**<b>slotIds : int[]</b>掉落物類型。 */
    public int[]  slotIds = new int[slotCount];
    /**<b>slotLevels : int[]</b> 掉落物索引。 */
    public int[]  slotLevels = new int[slotCount];
    public int bonus;
	private String dropTable;
    /**<b>stats : int[]</b> 加成數值。 */
    public int[]  stats = new int[7];
    public int reward;
    private StringBuffer pathBuilder = new StringBuffer("/res/stage/monster_0");

	/**
	 * <b>getDropTable()</b> 取得掉落項目。
	 * @return String dropTable
	 */
	public final String getDropTable(){return dropTable;}
    /**
     * Placeholder defaults: a kind of -1, every slot id -1 with level 0, and zero bonus and stats.
     */
    public Monster() {
    	level = 0;
    	name = "新建怪物";
        description = "";
        kind = -1;
        for(int i = 0; i < slotCount; i++){
            slotIds[i] = -1;
            slotLevels[i]  = 0;
        }
        bonus = 0;
        for(int i = 0; i < stats.length; i++)
            stats[i] = 0;
    }
    /**
     * <b>Monster(int)</b> 建構子。
     * @param id
     */
    public Monster(int id) {
        // The no-argument constructor does not run here. If load fails early, name stays null and
        // kind stays 0 instead of the placeholders.
        this.load(id);
    }
    /**<b>getLevel() : int</b>取得等級。*/
    public final int getLevel(){return level;}
    /**<b>getDescription() : String</b>取得敘述。*/
    public final String getDescription(){return description;}
    /**<b>getName() : String</b>取得名稱。*/
    public final String getName(){return name;}
    /**<b>load(int) : void</b>取得怪物資料。*/
    private void load(int id) {
        try{
            //表示的是兩位數以上的物件了
            if(id>=10){
                // Same path rule as for items: id 5 reads /res/stage/monster_05.ini, and id 23
                // reads /res/stage/monster_23.ini.
                pathBuilder.delete(pathBuilder.length()-1, pathBuilder.length());
            }
            pathBuilder.append(id);
            pathBuilder.append(".ini");
            InputStream stream = ResourceUtil.openResource(getClass(), pathBuilder.toString());
            DataInputStream dis = new DataInputStream(stream);
    		this.level = dis.readShort();
    		this.name = dis.readUTF();
    		this.description = dis.readUTF();
    		if (this.description == null)
    			this.description = "";
    		this.kind = dis.readShort();
    		// Three flags are read only to keep the stream aligned with the layout.
    		dis.readBoolean();
    		dis.readBoolean();
    		dis.readBoolean();
    		// Slots are stored as interleaved pairs, id then level, for each of the slotCount
    		// slots.
    		for (int i = 0; i < slotCount; i++) {
    			slotIds[i] = dis.readShort();
    			slotLevels[i] = dis.readShort();
            }
            this.bonus = dis.readShort();
            this.dropTable = dis.readUTF();
    		// Three strings after the drop table are skipped to reach the stat block.
    		dis.readUTF();
    		dis.readUTF();
    		dis.readUTF();
    		// The count of stats read comes from stats.length, which is 7.
    		for (int i = 0; i < stats.length; i++)
            stats[i] = dis.readShort();
            this.reward = dis.readShort();
            stream.close();
        }catch(Exception er){er.printStackTrace();}
    }
}
