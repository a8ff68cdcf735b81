/*
 * Variable ids for this module's bindings: 0 is _all and 1 is viewModel.
 */
package com.jaldavan.home;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
