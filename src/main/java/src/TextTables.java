/*
 * Holds fixed Chinese interface text as static arrays, each read by index. Several tables share a
 * length, so one index can select from more than one table. taskMessages, taskStatus and taskDone
 * each have seven entries. reviveOptions, confirmPrompts and endingMessages each have five.
 */
package src;

public final class TextTables
{
    /**
     * Seven entries: buy, sell, chat, task, treasure trade, restore and teleport.
     */
    protected static final String[] menuItems = new String[]
    { "买入", "卖出", "聊天", "任务", "宝物交易", "恢复", "传送" };

    /**
     * Seven save slots, named slot one through slot seven.
     */
    protected static final String[] storageSlots = new String[]
    { "存档一", "存档二", "存档三", "存档四", "存档五", "存档六", "存档七" };

    /**
     * Five entries: continue fighting, save progress, game settings, help manual and return to
     * menu.
     */
    protected static final String[] mainMenu = new String[]
    { "继续战斗", "保存进度", "游戏设置", "帮助手册", "返回菜单" };

    /**
     * Four messages are followed by three empty strings, so the array has seven entries and
     * indices 4 to 6 show nothing.
     */
    protected static final String[] buyMessages = new String[]
    {
        "\u91d1\u94b1\u4e0d\u8db3\uff01",
        "\u80cc\u5305\u5df2\u6ee1\uff0c\u65e0\u6cd5\u8d2d\u4e70\uff01",
        "\u6b64\u7269\u54c1\u5df2\u8fbe\u4e0a\u9650\uff0c\u65e0\u6cd5\u8d2d\u4e70\uff01",
        "\u672a\u77e5\u9519\u8bef\uff0c\u65e0\u6cd5\u8d2d\u4e70\uff01", "", "", "",
    };

    /**
     * Only three entries, so any index above 2 throws ArrayIndexOutOfBoundsException.
     */
    protected static final String[] equipMessages = new String[]
    {
        "\u7269\u54c1\u88c5\u5907\u6210\u529f\uff01",
        "\u7b49\u7ea7\u4e0d\u8db3\uff0c\u65e0\u6cd5\u4f7f\u7528\uff01",
        "\u7269\u54c1\u88c5\u5907\u5931\u8d25\uff01",
    };

    /**
     * Seven messages at indices 0 to 6, the same range that taskStatus and taskDone cover.
     */
    protected static final String[] taskMessages = new String[]
    {
        "\u672a\u77e5\u9519\u8bef!",
        "\u7b49\u7ea7\u592a\u4f4e",
        "\u5df2\u7ecf\u63a5\u53d7\u8be5\u4efb\u52a1",
        "\u63a5\u53d7\u4efb\u52a1\u6210\u529f",
        "\u524d\u63d0\u4efb\u52a1\u672a\u5b8c\u6210",
        "\u5f53\u524d\u4efb\u52a1\u5217\u8868\u5df2\u6ee1",
        "\u5f53\u524d\u4efb\u52a1\u5df2\u5b8c\u6210",
    };

    /**
     * Indices 0, 1, 4 and 5 hold the identical string, so those four codes read alike, while
     * indices 2, 3 and 6 each hold a different string.
     */
    protected static final String[] taskStatus = new String[]
    {
        "\u65e0\u6cd5\u63a5\u53d7", "\u65e0\u6cd5\u63a5\u53d7", "\u5df2\u63a5\u53d7",
        "\u672a\u63a5\u53d7", "\u65e0\u6cd5\u63a5\u53d7", "\u65e0\u6cd5\u63a5\u53d7", "\u5df2\u5b8c\u6210",
    };

    /**
     * Reads as not completed for indices 0 to 5 and as completed only at index 6.
     */
    protected static final String[] taskDone = new String[]
    { "未完成", "未完成", "未完成", "未完成", "未完成", "未完成", "已完成", };

    /**
     * Five entries: open all levels, enable death mode, revive in place, buy soul stones and
     * one-time purchase.
     */
    protected static final String[] reviveOptions = new String[]
    { "开启所有关卡", "开启死亡模式", "原地复活", "购买灵魂石", "一次性购买", };

    protected static final String[] confirmPrompts = new String[]
    {
        "\u60a8\u53ea\u9700\u652f\u4ed82\u5143\u5373\u53ef\u5f00\u542f\u6240\u6709\u7684\u6218\u573a!\uff08\u5355\u6761\u4fe1\u606f\u8d391\u5143\uff09",
        "\u6b7b\u4ea1\u6a21\u5f0f\u9700\u4ed8\u8d392\u5143\uff0c\u60a8\u786e\u5b9a\u5f00\u542f\u5417\uff1f\uff08\u5355\u6761\u4fe1\u606f\u8d391\u5143\uff09",
        "\u5f81\u6218\u4e2d\u7684\u4f24\u4ea1\u662f\u4e0d\u53ef\u907f\u514d\u7684\uff0c\u60a8\u662f\u5426\u5e0c\u671b\u539f\u5730\u590d\u6d3b!\uff08\u9700\u4ed8\u8d391\u5143\uff09\uff08\u5355\u6761\u4fe1\u606f\u8d391\u5143\uff09",
        "\u8d2d\u4e70500\u9897\u201c\u7075\u9b42\u77f3\u201d\u4ed8\u8d391\u5143\uff08\u5355\u6761\u4fe1\u606f\u8d391\u5143\uff09",
        "\u60a8\u5c06\u4e00\u6b21\u6027\u4ed8\u8d39\u5341\u5143\u5f00\u542f\u6e38\u620f\u7684\u6240\u6709\u529f\u80fd\uff08\u5355\u6761\u4fe1\u606f\u8d391\u5143\uff09\uff0c\u5e76\u62e5\u6709\u6240\u6709\u6b66\u5668\u53ca20000\u9897\u7075\u9b42\u77f3\uff0c\u5f00\u542f\u540e\u4e0d\u4f1a\u518d\u6709\u4efb\u4f55\u7684\u9644\u52a0\u8d39\u7528!\u60a8\u786e\u5b9a\u8d2d\u4e70\u5417\uff1f",
    };

    protected static final String[] endingMessages = new String[]
    {
        "\u6240\u6709\u6218\u573a\u5df2\u5f00\u542f!@\u611f\u8c22\u60a8\u4f7f\u7528\u661f\u8fb0\u4e92\u52a8\u7684\u4ea7\u54c1!",
        "\u66f4\u5f3a\u7684\u8bd5\u70bc\u8fd8\u5728\u7b49\u5f85\u7740\u4f60\uff0c\u6b7b\u4ea1\u6a21\u5f0f\u5df2\u5f00\u542f!",
        "\u6b22\u8fce\u56de\u5230\u5c60\u9f99\u8005\u7684\u961f\u4f0d\uff0c\u6309\u4efb\u610f\u952e\u7ee7\u7eed\u60a8\u7684\u5f81\u7a0b!\uff08\u5f97\u523050\u9897\u7075\u9b42\u77f3\uff09",
        "\u60a8\u5df2\u6210\u529f\u8d2d\u4e70500\u9897\u7075\u9b42\u77f3\uff0c\u7528\u5b83\u7ed9\u60a8\u7684\u6b66\u5668\u6ce8\u5165\u66f4\u5f3a\u5927\u7684\u529b\u91cf\u5427!",
        "\u606d\u559c\u60a8\u5df2\u7ecf\u6210\u529f\u7684\u7ec8\u8eab\u62e5\u6709\u4e86\u672c\u6b3e\u4ea7\u54c1\uff0c\u9a6c\u4e0a\u4e3e\u8d77\u60a8\u7684\u5229\u5203\u52a0\u5165\u5c60\u9f99\u8005\u7684\u6218\u56e2\u5427!\u611f\u8c22\u60a8\u4f7f\u7528\u661f\u8fb0\u4e92\u52a8\u7684\u4ea7\u54c1!",
    };

}
