// Stands in for the app's REST server, which can't be had: a small working replacement, in
// memory, on the JDK's com.sun.net.httpserver. It serves everything under /rest/, the base URL the
// app builds from the host typed on its login screen (AppConstants.setBaseURL).
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;

/**
 * A running server. Tests start one in their own JVM with start(0) (a free port) and point the
 * app at "127.0.0.1:" + getPort().
 */
public final class StubServer {

	private final HttpServer mServer;

	private StubServer(HttpServer server) {
		mServer = server;
	}

	/** Starts a server with a fresh store on the port; 0 picks a free one. */
	public static StubServer start(int port) {
		Store store = new Store();
		Router router = new Router(store);
		new AuthHandlers(store).register(router);
		new MessageHandlers(store).register(router);
		new PhonebookHandlers(store).register(router);
		new ClientHandlers(store).register(router);
		new ReportHandlers(store).register(router);
		new VoiceHandlers(store).register(router);
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
			server.createContext(Req.BASE, router);
			// no executor: requests run one at a time on the server's thread, so Store needs no locks
			server.setExecutor(null);
			server.start();
			return new StubServer(server);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}
}
