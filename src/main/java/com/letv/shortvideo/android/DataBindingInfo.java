/*
 * Empty class with no fields or methods; only declares the type.
 */
package com.letv.shortvideo.android;

public class DataBindingInfo {

}
