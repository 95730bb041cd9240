/*
 * Carries the single pickPdfs argument as a boolean bean. An unset field is false, which asks for
 * one document.
 */
package org.cyrora.folio;

import app.tauri.annotation.InvokeArg;

/**
 * Arguments for pickPdfs. multiple lets the picker return more than one document.
 */
@InvokeArg
public final class PickArgs {
    public boolean multiple;

    public final boolean getMultiple() {
        return this.multiple;
    }

    public final void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }
}
