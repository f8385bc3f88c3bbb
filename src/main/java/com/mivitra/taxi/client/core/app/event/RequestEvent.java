package com.mivitra.taxi.client.core.app.event;

import com.mivitra.taxi.client.core.service.QUpListener;

import org.json.JSONObject;

/**
 * A socket request for QUPService: the event name, its JSON body (none for some events), how the
 * service sends it (mode) and who gets the answer (listener). Requests that wait for a connection
 * are kept in sets, so two requests with the same name, mode and body are equal.
 */
public class RequestEvent {

    private final String name;
    private final JSONObject data;
    /**
     * 0 a request whose answer goes to the listener, 1 chat, 2 a request answered without a time
     * limit, 3 register, 4 disconnect (not sent to the server), 6 logout.
     */
    private int mode;
    private QUpListener listener;

    public RequestEvent(JSONObject data, String name) {
        this.data = data;
        this.name = name;
    }

    public RequestEvent(String name) {
        this(null, name);
    }

    public RequestEvent(String name, int mode) {
        this(null, name);
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public JSONObject getData() {
        return data;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public QUpListener getListener() {
        return listener;
    }

    public void setListener(QUpListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RequestEvent)) {
            return false;
        }
        RequestEvent other = (RequestEvent) o;
        return mode == other.mode && name.equals(other.name)
                && String.valueOf(data).equals(String.valueOf(other.data));
    }

    @Override
    public int hashCode() {
        return 31 * (31 * name.hashCode() + mode) + String.valueOf(data).hashCode();
    }

    @Override
    public String toString() {
        return name + (data == null ? "" : " " + data);
    }
}
