// Stands in for the app's REST server, which can't be had: starts the in-memory replacement.
package stubserver;

/**
 * java -cp <classes> stubserver.Main [port]  (default 8080). The app's server field then takes
 * "127.0.0.1:<port>" (or this machine's address as the device sees it).
 */
public final class Main {

	private static final int DEFAULT_PORT = 8080;

	private Main() {
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		StubServer server = StubServer.start(port);
		System.out.println("[stub server] serving http://127.0.0.1:" + server.getPort() + "/rest/");
		System.out.println("[stub server] seeded reseller: user " + Store.SEED_USER + ", password "
				+ Store.SEED_PASSWORD + " (roleId 4, " + Store.SEED_BALANCE + " credits on each route)");
	}
}
