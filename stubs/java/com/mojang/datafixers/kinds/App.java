// Plain stand-in of DataFixerUpper's App for running the mod here.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
