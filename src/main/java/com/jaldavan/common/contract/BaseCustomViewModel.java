package com.jaldavan.common.contract;

import java.io.Serializable;

/**
 * Base of the list-item models the adapters show.
 */
public class BaseCustomViewModel implements Serializable {
}
