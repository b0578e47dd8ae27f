// Plain stand-in of Mojang's Blaze3D for running the mod here: opening a URI prints it and records it.
package com.mojang.blaze3d;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Blaze3D {
    /** Every URI asked to be opened, in order. */
    public static final List<URI> OPENED_URIS = new CopyOnWriteArrayList<>();

    private Blaze3D() {
    }

    public static void openUri(URI uri) {
        System.out.println("Opening " + uri);
        OPENED_URIS.add(uri);
    }
}
