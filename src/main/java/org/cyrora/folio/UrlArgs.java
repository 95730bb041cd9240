/*
 * Carries the single string argument of openUrl, the address, through bean accessors that argument
 * binding can use.
 */
package org.cyrora.folio;

import app.tauri.annotation.InvokeArg;

/**
 * Arguments for openUrl. url is the address to open in the browser.
 */
@InvokeArg
public final class UrlArgs {
    public String url;

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
