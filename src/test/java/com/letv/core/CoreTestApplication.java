package com.letv.core;

/**
 * The core library's application as the app's Application extends it, for tests that run before
 * the app's own Application is in the build.
 */
public class CoreTestApplication extends BaseApplication {
}
