// Stand-in for the SDK's native library loader. The native layer here is the Java stand-ins in
// stubs/, so there is nothing to load.
package com.lorreno.opensdk;

public class NativeLibLoader {
    public static void load() {
    }
}
