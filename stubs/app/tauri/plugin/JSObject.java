package app.tauri.plugin;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Tauri's JSObject: a JSON object whose put forms throw no checked exception. */
public class JSObject extends JSONObject {

    @Override
    public JSObject put(String name, boolean value) {
        return put(name, (Object) value);
    }

    @Override
    public JSObject put(String name, int value) {
        return put(name, (Object) value);
    }

    @Override
    public JSObject put(String name, long value) {
        return put(name, (Object) value);
    }

    @Override
    public JSObject put(String name, double value) {
        return put(name, (Object) value);
    }

    @Override
    public JSObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
