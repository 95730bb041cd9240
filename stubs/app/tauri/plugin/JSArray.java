package app.tauri.plugin;

import org.json.JSONArray;

/** Stand-in for Tauri's JSArray: a JSON array handed back to the page. */
public class JSArray extends JSONArray {
}
