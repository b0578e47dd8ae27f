// Plain stand-in of NeoForge's Dist for running the mod here.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;
}
