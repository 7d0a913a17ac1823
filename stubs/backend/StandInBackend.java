/*
 * Stand-in backend: one small HTTP server on 127.0.0.1 that plays every server the SDK calls
 * (OneSDK api, lovesdk verify, anti-addiction, stats, LY server, announcements, analytics).
 * Each service lives under its own path prefix and computes its answers from the request.
 * It is not part of the SDK: the example game and the tests start it.
 */
package backend;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StandInBackend {
    /** The port the shipped configs name. */
    public static final int PORT = 18631;

    private static HttpServer server;
    private static FileLock portLock;
    private static final Map<String, Api> SERVICES = new LinkedHashMap<>();

    static {
        // One line per service: its path prefix and its handler.
        SERVICES.put("/osdk", new OsdkApi());
        SERVICES.put("/lovesdk", new LoveSdkApi());
        SERVICES.put("/aas", new AasApi());
        SERVICES.put("/files", new FilesApi());
        SERVICES.put("/stats", new StatsApi());
        SERVICES.put("/notice", new NoticeApi());
        SERVICES.put("/point", new PointApi());
        SERVICES.put("/ly", new LyApi());
    }

    private StandInBackend() {
    }

    /**
     * Starts the server once per process; the services read the keys the app was issued from its
     * shipped configs.
     */
    public static synchronized void start(Context context) throws IOException {
        if (server != null) {
            return;
        }
        if (portLock == null) {
            // Test runs of several checkouts on one machine take turns: the port is this process's
            // until it ends.
            portLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "standin-backend-" + PORT + ".lock"),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        for (Map.Entry<String, Api> service : SERVICES.entrySet()) {
            service.getValue().context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
            server.createContext(service.getKey(), service.getValue());
        }
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The service registered under a prefix, for a test that looks at its state. */
    @SuppressWarnings("unchecked")
    public static <T extends Api> T service(String prefix) {
        return (T) SERVICES.get(prefix);
    }
}
