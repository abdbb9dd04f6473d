package src;

/**
 * <p>
 * <b>CollisionUtil.java<br/>用來判斷是否發生碰撞</b>
 * </p>
 *
 */
public final class CollisionUtil {

	/**
	 * @param p
	 *            Player
	 * @param rect
	 *            short[][] 障礙物座標。
	 * @param boxIndex
	 *            int 碰撞框索引。
	 * @param dx
	 *            int
	 * @param dy
	 *            int
	 */
	public static void applyHits(final Player p, final short[][] rect,
			final int boxIndex, final int dx, final int dy) {
		// Only the first overlapping obstacle undoes the step; the move is reversed once, even
		// when several obstacles overlap.
		for (int m = 0; m < rect.length; m++) {
			if (p.checkBox(rect[m][0], rect[m][1], rect[m][2], rect[m][3],
					boxIndex, 1)) {
				p.movePos(-dx, -dy);
				break;
			}
		}

	}

}
