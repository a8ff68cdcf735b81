package com.letv.core.leprovider;

/**
 * Result types of a provider call.
 */
public class ProviderConstants {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FAIL = 1;
}
