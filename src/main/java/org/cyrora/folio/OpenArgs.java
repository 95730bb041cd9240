/*
 * Carries the two string arguments of an openFd call, the document's URI string and the open mode,
 * through plain getters and setters.
 */
package org.cyrora.folio;

import app.tauri.annotation.InvokeArg;

/**
 * Arguments for openFd. mode is a ParcelFileDescriptor mode such as "r" or "rw".
 */
@InvokeArg
public final class OpenArgs {
    public String uri;
    public String mode;

    public final String getUri() {
        return this.uri;
    }

    public final void setUri(String uri) {
        this.uri = uri;
    }

    public final String getMode() {
        return this.mode;
    }

    public final void setMode(String mode) {
        this.mode = mode;
    }
}
