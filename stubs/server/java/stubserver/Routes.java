// Stands in for the app's REST server, which can't be had: part of a small in-memory replacement.
// The message routes and the route-balance array.
package stubserver;

import java.util.ArrayList;
import java.util.List;

final class Routes {

	/**
	 * The canonical order, read by position by several parsers: [0] transactional, [1]
	 * promotional, [2] promotional sender id, [3] promotional voice, [4] dynamic voice. [5] is a
	 * 4th text route (id 7, outside the voice ids 4..6).
	 */
	static final int[] IDS = { 1, 2, 3, 4, 5, 7 };
	private static final String[] NAMES = { "Transactional Route", "Promotional Route", "Promotional SenderId",
			"Promotional Voice", "Dyanmic Voice", "International Route" };
	private static final int[] IS_TEXT = { 0, 0, 0, 1, 1, 0 };
	private static final String[] COLORS = { "#1565C0", "#2E7D32", "#EF6C00", "#6A1B9A", "#AD1457", "#00838F" };

	static final int VOICE_PROMO = 4;
	static final int VOICE_DYNAMIC = 5;

	private Routes() {
	}

	/** The route's index in IDS, -1 for an unknown id. */
	private static int index(int routeId) {
		for (int i = 0; i < IDS.length; i++) {
			if (IDS[i] == routeId) {
				return i;
			}
		}
		return -1;
	}

	static boolean isTextRoute(int routeId) {
		int i = index(routeId);
		return i >= 0 && IS_TEXT[i] == 0;
	}

	static boolean isVoiceRoute(int routeId) {
		return routeId == VOICE_PROMO || routeId == VOICE_DYNAMIC;
	}

	static boolean exists(int routeId) {
		return index(routeId) >= 0;
	}

	static String name(int routeId) {
		int i = index(routeId);
		return i < 0 ? "" : NAMES[i];
	}

	/** Route id text to int; -1 when it is not a number. */
	static int parse(String routeId) {
		try {
			return Integer.parseInt(routeId.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The balance array of one account, every route in the canonical order. */
	static List<Object> balances(Account account) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < IDS.length; i++) {
			list.add(Json.obj("displayRouteId", IDS[i], "displayRouteName", NAMES[i], "routeBalance",
					account.balance(IDS[i]), "routeColor", COLORS[i], "isText", IS_TEXT[i]));
		}
		return list;
	}
}
