// Stand-in for the unserved crash-reporting SDK: base type of the kits passed to Fabric.with. No-op.
package io.fabric.sdk.android;

public abstract class Kit {
}
