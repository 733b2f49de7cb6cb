/*
 * Holds one widget slot value, plus static helpers that build, search, count and reorder lists of
 * slots. getWidgetItemList gives the default layouts, getWidgetItem maps stored text codes to enum
 * values, and changePos swaps two slots in place.
 */
package talking.ring.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WidgetItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public WIDGET_ITEM item;

	public WidgetItem(WIDGET_ITEM item) {
		this.item = item;

	}

	public static ArrayList<WidgetItem> getWidgetItemList(boolean one_line) {

		ArrayList<WidgetItem> items;

		// The one-line layout holds six items with no gaps. The other layout spreads the same six
		// over twelve slots with EMPTY fillers, e.g. CONTACT at 0, HARD at 2 and TEMP at 11.
		if (one_line) {

			items = new ArrayList<WidgetItem>();
			items.add(new WidgetItem(WIDGET_ITEM.CONTACT));
			items.add(new WidgetItem(WIDGET_ITEM.HARD));
			items.add(new WidgetItem(WIDGET_ITEM.MANUAL));
			items.add(new WidgetItem(WIDGET_ITEM.SOFT));
			items.add(new WidgetItem(WIDGET_ITEM.SILENT));
			items.add(new WidgetItem(WIDGET_ITEM.TEMP));

		} else {

			items = new ArrayList<WidgetItem>();
			items.add(new WidgetItem(WIDGET_ITEM.CONTACT));
			items.add(new WidgetItem(WIDGET_ITEM.EMPTY));
			items.add(new WidgetItem(WIDGET_ITEM.HARD));
			items.add(new WidgetItem(WIDGET_ITEM.EMPTY));
			items.add(new WidgetItem(WIDGET_ITEM.MANUAL));
			items.add(new WidgetItem(WIDGET_ITEM.EMPTY));
			items.add(new WidgetItem(WIDGET_ITEM.EMPTY));
			items.add(new WidgetItem(WIDGET_ITEM.SOFT));
			items.add(new WidgetItem(WIDGET_ITEM.EMPTY));
			items.add(new WidgetItem(WIDGET_ITEM.SILENT));
			items.add(new WidgetItem(WIDGET_ITEM.EMPTY));
			items.add(new WidgetItem(WIDGET_ITEM.TEMP));

		}

		return (items);
	}

	public static WIDGET_ITEM getWidgetItem(String code) {

		WIDGET_ITEM item;

		// Any unknown code falls back to EMPTY, just as "empty" does; a null code throws.
		if (code.equals("hard"))
			item = WIDGET_ITEM.HARD;
		else if (code.equals("soft"))
			item = WIDGET_ITEM.SOFT;
		else if (code.equals("manual"))
			item = WIDGET_ITEM.MANUAL;
		else if (code.equals("silent"))
			item = WIDGET_ITEM.SILENT;
		else if (code.equals("avto"))
			item = WIDGET_ITEM.AVTO;
		else if (code.equals("contact"))
			item = WIDGET_ITEM.CONTACT;
		else if (code.equals("temp"))
			item = WIDGET_ITEM.TEMP;
		else if (code.equals("wifi"))
			item = WIDGET_ITEM.WIFI;
		else if (code.equals("winter"))
			item = WIDGET_ITEM.WINTER;
		else if (code.equals("empty"))
			item = WIDGET_ITEM.EMPTY;
		else
			item = WIDGET_ITEM.EMPTY;
		return item;
	}

	/**
	 * Removes every "item" and parses what is left, so "item3" gives 3; any text that is not then
	 * a number throws NumberFormatException.
	 */
	public static int getWidgetItemPos(String code) {

		return (Integer.parseInt(code.replace("item", "")));

	}

	public static boolean contains(ArrayList<WidgetItem> items,
			WIDGET_ITEM item) {

		for (WidgetItem i : items) {

			if (i.item.equals(item))
				return true;

		}
		return false;
	}

	/**
	 * Returns the index of the first match, or -1 when the item is absent.
	 */
	public static int find(ArrayList<WidgetItem> items,
			WIDGET_ITEM item) {

		for (int i = 0; i < items.size(); i++) {

			if (items.get(i).item.equals(item))
				return i;

		}
		return -1;
	}

	/**
	 * Counts the slots that are not EMPTY; both default layouts give 6.
	 */
	public static int getNotEmptyCount(ArrayList<WidgetItem> items) {
		int count = 0;
		for (WidgetItem i : items) {

			if (!i.item.equals(WIDGET_ITEM.EMPTY))
				count++;

		}

		return count;
	}

	/**
	 * Swaps rather than moves: [A,B,C] with from 0 and to 2 becomes [C,B,A]. Null, empty, negative
	 * or out-of-range input leaves the list unchanged.
	 */
	public static void changePos(ArrayList<WidgetItem> ar, int from, int to) {

		if ((ar == null) || (ar.size() == 0))
			return;
		if ((from < 0) || (to < 0))
			return;

		if ((from <= ar.size() - 1) && (to <= ar.size() - 1)) {

			WidgetItem tmp = ar.get(to);
			ar.set(to, ar.get(from));
			ar.set(from, tmp);

		}

	}

	public enum WIDGET_ITEM {
	    HARD, 
	    SOFT, 
	    MANUAL, 
	    SILENT, 
	    AVTO, 
	    CONTACT, 
	    TEMP, 
	    WIFI,
	    WINTER,
	    EMPTY;
	}

}
