/*
 * Loads one item's name, description and stats from a binary resource chosen by the numeric id,
 * and keeps them in public fields. The id constructor builds the resource path, reads the fields
 * in a fixed order with DataInputStream, and wraps the description into lines through
 * ResourceUtil.wrapText. The no-argument constructor leaves every field at its initializer
 * default. If reading fails, the exception is printed, fields read before the failure keep their
 * loaded values, and the rest keep their defaults.
 */
package src;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * <p>
 * <b>Item.java<br/>道具</b> </p>
 * 道具資料，從資源檔載入。
 * 	
 */
public final class Item {
    public int typeId = 0;
    public String name;
    private String description;
    public String[] descriptionLines;
    public int attack = 20;
    public int defense = 20;
    public int speed = 10;
    public int magic = 20;
    public int luck = 5;
    public int evade = 5;
    public int critRate = 5;
    public int maxHp = 10;
    public int maxMp = 10;
    public int stackLimit = 0;
    public int price = 100;
    public int hpBonus, mpBonus;
    public int attackBonus;
    public int defenseBonus;
    public int speedBonus;
    public int luckBonus;
    public int evadeBonus;
    /**
     * The trailing "0" pads one-digit ids, so id 7 reads /res/stage/item_07.ini. Each instance
     * builds its path only once.
     */
    private StringBuffer pathBuilder = new StringBuffer("/res/stage/item_0");

    public Item() {}

    /**
     * <b>Item(int)</b> 建構子。
     * @param id int id
     */
    public Item(int id) {
        try{
            //表示的是兩位數以上的物件了
            if(id>=10){
                // For id 12 the pad "0" is removed first, giving /res/stage/item_12.ini rather
                // than item_012.ini.
                pathBuilder.delete(pathBuilder.length()-1, pathBuilder.length());
            }
            pathBuilder.append(id);
            pathBuilder.append(".ini");
            InputStream stream = ResourceUtil.openResource(getClass(), pathBuilder.toString());
            DataInputStream dis = new DataInputStream(stream);
            this.typeId = dis.readShort();
            this.name = dis.readUTF();
            this.description = dis.readUTF();
            // The description is split into lines with 132 as the width passed to wrapText.
            this.descriptionLines = ResourceUtil.wrapText(this.description, 132);
            this.stackLimit = dis.readShort();
            // These three values are read only to advance the stream, because later fields sit at
            // fixed offsets after them.
            dis.readBoolean();
            dis.readShort();
            dis.readShort();
            // Treats the stored short as unsigned, so prices run from 0 to 65535: a stored -1
            // gives (-1 + 65536) % 65536 = 65535, while 300 stays 300.
            this.price = (dis.readShort() + 65536) % 65536;
            this.maxHp = dis.readShort();
            this.maxMp = dis.readShort();
            this.attack = dis.readShort();
            this.defense = dis.readShort();
            this.speed = dis.readShort();
            this.magic = dis.readShort();
            this.luck = dis.readShort();
            this.evade = dis.readShort();
            this.critRate = dis.readShort();
            // Two more shorts are skipped here to reach the bonus block that follows.
            dis.readShort();
            dis.readShort();
            this.hpBonus = dis.readShort();
            this.mpBonus = dis.readShort();
            this.attackBonus = dis.readShort();
            this.defenseBonus = dis.readShort();
            this.speedBonus = dis.readShort();
            this.luckBonus = dis.readShort();
            this.evadeBonus = dis.readShort();
            stream.close();
        }catch(Exception er){er.printStackTrace();}
    }
}
