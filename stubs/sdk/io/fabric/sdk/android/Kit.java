// Stand-in for Fabric's Kit base class (io.fabric.sdk.android), passed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
