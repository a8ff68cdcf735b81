/*
 * Holds the integer ids used by data binding for bindable property names.
 */
package com.jaldavan.main;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
