// Stand-in for the maker's ad SDK (com.letv.adlib): an ad request's parameters.
package com.letv.adlib.sdk.types;

public class AdReqParam {
}
