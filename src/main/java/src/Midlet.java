package src;

import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {
    // 游戏核心
    private ResourceUtil game;
    /** <b>launchCount : int</b>
     * 進入遊戲的次數
     */
    public static int launchCount = 0;
    /** <b>startApp() : void</b>
     * 讓MIDP呼叫，在應用程式開始執行之後呼叫。
     */
    protected void startApp(){
        // The first launch starts a fresh ResourceUtil and keeps it in game; later starts reuse
        // or create game through showGame().
        if(launchCount==0){
            (game = new ResourceUtil(this)).start();
            launchCount++;
        }else
            showGame();
    }
    /** <b>pauseApp() : void</b>
     * 讓MIDP呼叫。使應用程式返回到暫停狀態。
     */
    protected void pauseApp(){game.hideNotify();}
    /** <b>destroyApp(boolean) : void</b>
     * 讓MIDP呼叫。使應用程式進入destroyed狀態。
     */
    protected void destroyApp(boolean unconditional) {game.hideNotify();}
    /** <b>releaseGame() : void</b>
     * 釋放遊戲物件。
     */
    public void releaseGame(){game=null;}
    /** <b>showGame() : void</b>
     * 顯示遊戲畫面。若遊戲物件不存在則先建立，再呼叫game.showNotify()。
     */
    public void showGame() {
        // game is null before the first showGame() and again after releaseGame(), so it is rebuilt
        // on demand here.
        if(null==game){
        	game = new ResourceUtil();
        	game.setMidlet(this);
        }
    	game.showNotify();
    }
    /** <b>unloadGame() : void</b>
     * 卸除遊戲畫面。與releaseGame()的效果相同。
     */
    public void unloadGame(){this.releaseGame();}
    /** <b>reloadGame() : void</b>
     * 重新載入遊戲畫面。
     */
    public void reloadGame(){this.showGame();}
}
