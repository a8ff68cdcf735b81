/*
 * Class that declares no fields or methods and so carries no configuration values.
 */
package com.letv.android.client.commonlib.messagemodel;

public class DlnaConfig {
}
