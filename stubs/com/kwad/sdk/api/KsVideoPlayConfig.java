// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): the play options of a reward video (the code passes none).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
