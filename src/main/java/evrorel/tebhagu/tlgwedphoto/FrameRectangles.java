/*
 * Returns one rectangle from a fixed table of 25, each a map with keys x, y, w and h, chosen by
 * its position in the table. Every call rebuilds the whole table into the static frameRects list
 * and then indexes it. The list therefore always reflects the latest call, and entries keep the
 * order in which they are added below.
 */
package evrorel.tebhagu.tlgwedphoto;

import java.util.ArrayList;
import java.util.HashMap;

public class FrameRectangles {
	/**
	 * Replaced on every getFrameRect call and null until the first one, so it only ever holds the
	 * table built by the most recent call.
	 */
	static ArrayList<HashMap<String, Integer>> frameRects;
	/**
	 * Precondition: index must be 0 to 24, matching the 25 entries added below; any other value
	 * makes ArrayList.get throw IndexOutOfBoundsException. All 25 maps are allocated on each call
	 * before one is picked.
	 */
	public static HashMap<String, Integer> getFrameRect(int index) {
		// A fresh list per call keeps the count at exactly 25, so an entry's position in the add
		// order is the index a caller passes.
		frameRects = new ArrayList<HashMap<String, Integer>>();
		// The right and bottom edges are x + w and y + h, so entry 0 spans 116 to 498 across and
		// 115 to 545 down.
		final HashMap<String, Integer> rect = new HashMap<String, Integer>();
		rect.put("x", 116);
		rect.put("y", 115);
		rect.put("w", 382);
		rect.put("h", 430);
		frameRects.add(rect);
		final HashMap<String, Integer> rect1 = new HashMap<String, Integer>();
		rect1.put("x", 215);
		rect1.put("y", 240);
		rect1.put("w", 335);
		rect1.put("h", 327);
		frameRects.add(rect1);
		final HashMap<String, Integer> rect2 = new HashMap<String, Integer>();
		rect2.put("x", 195);
		rect2.put("y", 102);
		rect2.put("w", 413);
		rect2.put("h", 430);
		frameRects.add(rect2);
		final HashMap<String, Integer> rect3 = new HashMap<String, Integer>();
		rect3.put("x", 110);
		rect3.put("y", 53);
		rect3.put("w", 335);
		rect3.put("h", 451);
		frameRects.add(rect3);
		final HashMap<String, Integer> rect4 = new HashMap<String, Integer>();
		rect4.put("x", 113);
		rect4.put("y", 26);
		rect4.put("w", 424);
		rect4.put("h", 367);
		frameRects.add(rect4);
		final HashMap<String, Integer> rect5 = new HashMap<String, Integer>();
		rect5.put("x", 109);
		rect5.put("y", 234);
		rect5.put("w", 335);
		rect5.put("h", 341);
		frameRects.add(rect5);
		// Entry 6 is 220 wide and 331 high, spanning 265 to 485 across and 101 to 432 down.
		final HashMap<String, Integer> rect6 = new HashMap<String, Integer>();
		rect6.put("x", 265);
		rect6.put("y", 101);
		rect6.put("w", 220);
		rect6.put("h", 331);
		frameRects.add(rect6);
		final HashMap<String, Integer> rect7 = new HashMap<String, Integer>();
		rect7.put("x", 207);
		rect7.put("y", 223);
		rect7.put("w", 357);
		rect7.put("h", 348);
		frameRects.add(rect7);
		final HashMap<String, Integer> rect8 = new HashMap<String, Integer>();
		rect8.put("x", 30);
		rect8.put("y", 137);
		rect8.put("w", 401);
		rect8.put("h", 273);
		frameRects.add(rect8);
		final HashMap<String, Integer> rect9 = new HashMap<String, Integer>();
		rect9.put("x", 48);
		rect9.put("y", 154);
		rect9.put("w", 451);
		rect9.put("h", 411);
		frameRects.add(rect9);
		final HashMap<String, Integer> rect10 = new HashMap<String, Integer>();
		rect10.put("x", 112);
		rect10.put("y", 87);
		rect10.put("w", 415);
		rect10.put("h", 482);
		frameRects.add(rect10);
		final HashMap<String, Integer> rect11 = new HashMap<String, Integer>();
		rect11.put("x", 91);
		rect11.put("y", 227);
		rect11.put("w", 475);
		rect11.put("h", 309);
		frameRects.add(rect11);
		final HashMap<String, Integer> rect12 = new HashMap<String, Integer>();
		rect12.put("x", 176);
		rect12.put("y", 208);
		rect12.put("w", 291);
		rect12.put("h", 431);
		frameRects.add(rect12);
		final HashMap<String, Integer> rect13 = new HashMap<String, Integer>();
		rect13.put("x", 91);
		rect13.put("y", 37);
		rect13.put("w", 458);
		rect13.put("h", 462);
		frameRects.add(rect13);
		final HashMap<String, Integer> rect14 = new HashMap<String, Integer>();
		rect14.put("x", 120);
		rect14.put("y", 144);
		rect14.put("w", 411);
		rect14.put("h", 450);
		frameRects.add(rect14);
		final HashMap<String, Integer> rect15 = new HashMap<String, Integer>();
		rect15.put("x", 150);
		rect15.put("y", 290);
		rect15.put("w", 425);
		rect15.put("h", 254);
		frameRects.add(rect15);
		final HashMap<String, Integer> rect16 = new HashMap<String, Integer>();
		rect16.put("x", 46);
		rect16.put("y", 54);
		rect16.put("w", 375);
		rect16.put("h", 365);
		frameRects.add(rect16);
		// Entry 17 spans 71 to 574 across and 51 to 465 down.
		final HashMap<String, Integer> rect17 = new HashMap<String, Integer>();
		rect17.put("x", 71);
		rect17.put("y", 51);
		rect17.put("w", 503);
		rect17.put("h", 414);
		frameRects.add(rect17);
		final HashMap<String, Integer> rect18 = new HashMap<String, Integer>();
		rect18.put("x", 156);
		rect18.put("y", 155);
		rect18.put("w", 326);
		rect18.put("h", 419);
		frameRects.add(rect18);
		final HashMap<String, Integer> rect19 = new HashMap<String, Integer>();
		rect19.put("x", 170);
		rect19.put("y", 139);
		rect19.put("w", 389);
		rect19.put("h", 318);
		frameRects.add(rect19);
		final HashMap<String, Integer> rect20 = new HashMap<String, Integer>();
		rect20.put("x", 141);
		rect20.put("y", 53);
		rect20.put("w", 359);
		rect20.put("h", 458);
		frameRects.add(rect20);
		final HashMap<String, Integer> rect21 = new HashMap<String, Integer>();
		rect21.put("x", 71);
		rect21.put("y", 128);
		rect21.put("w", 324);
		rect21.put("h", 301);
		frameRects.add(rect21);
		final HashMap<String, Integer> rect22 = new HashMap<String, Integer>();
		rect22.put("x", 130);
		rect22.put("y", 84);
		rect22.put("w", 374);
		rect22.put("h", 323);
		frameRects.add(rect22);
		final HashMap<String, Integer> rect23 = new HashMap<String, Integer>();
		rect23.put("x", 19);
		rect23.put("y", 216);
		rect23.put("w", 384);
		rect23.put("h", 377);
		frameRects.add(rect23);
		// Entry 24 is the last one added, so 24 is the largest index getFrameRect accepts; it
		// spans 155 to 486 across and 4 to 344 down.
		final HashMap<String, Integer> rect24 = new HashMap<String, Integer>();
		rect24.put("x", 155);
		rect24.put("y", 4);
		rect24.put("w", 331);
		rect24.put("h", 340);
		frameRects.add(rect24);
		// The returned map was built during this call, so a caller that changes its values does
		// not alter what later calls return.
		return frameRects.get(index);
	}
}
