/*
 * Argument holder parsed from an invoke; closeFd reads its handle to find the descriptor.
 */
package org.cyrora.folio;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class HandleArgs {
    public String handle;

    public final String getHandle() {
        return this.handle;
    }

    public final void setHandle(String handle) {
        this.handle = handle;
    }
}
