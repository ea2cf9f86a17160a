// Stand-in for Fabric (io.fabric.sdk.android), which no registry here serves. It starts nothing
// and records nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
