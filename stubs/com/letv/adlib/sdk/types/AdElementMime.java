// Stand-in for the maker's ad SDK (com.letv.adlib): one ad element (no ad server here, none is ever served).
package com.letv.adlib.sdk.types;

public class AdElementMime {
}
