// Plain stand-in of DataFixerUpper's K1 for running the mod here.
package com.mojang.datafixers.kinds;

public interface K1 {
}
