package com.letv.core.bean;

import java.io.Serializable;

/**
 * Marker for every bean a parser produces or a cache stores; beans are written to disk by Java
 * serialization, so it is Serializable.
 */
public interface LetvBaseBean extends Serializable {
}
