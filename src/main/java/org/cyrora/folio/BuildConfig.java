package org.cyrora.folio;

public final class BuildConfig {

    public BuildConfig() {
    }
}
