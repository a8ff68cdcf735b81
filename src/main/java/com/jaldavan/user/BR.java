/*
 * Integer ids for the data-binding variables, used as keys by InnerBrLookup in
 * DataBinderMapperImpl.
 */
package com.jaldavan.user;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
