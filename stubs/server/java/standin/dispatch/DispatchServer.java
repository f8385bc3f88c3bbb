/*
 * Stand-in for the outside dispatch server that the passenger app talks to over socket.io, for
 * runs and tests (the real one can't be had). It listens on loopback only, speaks Engine.IO 3 (what
 * the app's socket.io-client 1.0.0 needs), keeps its state in memory (State) and answers each event
 * from that state and what the app sent. One EventHandler per event; feature work adds its events
 * with on(name, handler).
 *
 * Start: java standin.dispatch.DispatchServer [port]   (port defaults to -Dqup.server.port, else 8090)
 * The app connects to http://127.0.0.1:<qup.server.port> unless -Dqup.server.url says otherwise.
 */
package standin.dispatch;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.Map;

public class DispatchServer {

    /** System property with the port, read by this server and by the app's default server URL. */
    public static final String PORT_SETTING = "qup.server.port";
    public static final int DEFAULT_PORT = 8090;

    private final SocketIOServer server;
    private final State state = new State();

    public DispatchServer(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        // room for a profile photo sent with editProfile (netty-socketio's default is 64 KB)
        config.setMaxFramePayloadLength(4 * 1024 * 1024);
        config.setMaxHttpContentLength(4 * 1024 * 1024);
        server = new SocketIOServer(config);
        on("register", new RegisterHandler());
        on("logout", new LogoutHandler());
        LocationEvents.register(this);
        CardEvents.register(this);
        RestEvents.register(this, server);
        BookingEvents.register(this);
        MyBookEvents.register(this);
        PromoEvents.register(this);
        InboxEvents.register(this);
        ReceiptEvents.register(this);
        BannerEvents.register(this);
        on("editProfile", new EditProfileHandler());
        // A dropped connection ends its session; the user stays signed in and registers again on
        // the next connection.
        server.addDisconnectListener(state::endSession);
    }

    /**
     * Answers event with what handler returns: emitted back to the client under the same name (the
     * app waits for that), and also as the ack when the app asked for one.
     */
    @SuppressWarnings("unchecked")
    public void on(String event, EventHandler handler) {
        server.addEventListener(event, Map.class, (client, data, ack) -> {
            Object answer = handler.handle(state, client, (Map<String, Object>) data);
            if (answer != null) {
                if (ack.isAckRequested()) {
                    ack.sendAckData(answer);
                }
                client.sendEvent(event, answer);
            }
        });
    }

    public State getState() {
        return state;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger(PORT_SETTING, DEFAULT_PORT);
        DispatchServer server = new DispatchServer(port);
        server.start();
        System.out.println("stand-in dispatch server on http://127.0.0.1:" + port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }
}
