package app.tauri.plugin;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Stand-in for Tauri's Invoke: one call from the page. It maps the page's JSON arguments onto a
 * class and keeps the answer, resolved or rejected, for the host that made the call.
 */
public class Invoke {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final String args;
    private JSObject resolved;
    private String rejected;

    public Invoke(String args) {
        this.args = args;
    }

    public <T> T parseArgs(Class<T> type) {
        try {
            return MAPPER.readValue(args, type);
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad arguments " + args, e);
        }
    }

    /**
     * Only stores the data for getResolved, whereas Tauri's Invoke sends it back to the page's
     * callback.
     */
    public void resolve(JSObject data) {
        resolved = data;
    }

    public void reject(String message) {
        rejected = message;
    }

    public JSObject getResolved() {
        return resolved;
    }

    public String getRejected() {
        return rejected;
    }
}
