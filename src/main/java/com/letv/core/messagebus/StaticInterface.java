package com.letv.core.messagebus;

/**
 * Marker for the *Static classes. Each registers its message tasks and activity configs in a static
 * block; {@link com.letv.core.BaseApplication#loadStaticClasses()} loads them at start-up.
 */
public interface StaticInterface {
}
