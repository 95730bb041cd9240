/*
 * Carries one string argument, the document URI, for the plug-in's info and persist commands,
 * through bean accessors.
 */
package org.cyrora.folio;

import app.tauri.annotation.InvokeArg;

/**
 * Arguments for info and persist. uri is a document URI the page holds.
 */
@InvokeArg
public final class UriArgs {
    public String uri;

    public final String getUri() {
        return this.uri;
    }

    public final void setUri(String uri) {
        this.uri = uri;
    }
}
