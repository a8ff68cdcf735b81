// Stand-in for the 360 Torch ad SDK (com.ak.torch): the video ad player source. No ad video is ever cached here, so it answers null ("not cached"),
// as the SDK does for a key whose video it does not have.
package com.ak.torch.shell.player;

import android.app.Activity;

public class TorchPlayer {
    public static TorchVideoAdPlayer getVideoAdPlayer(Activity activity, String key) {
        return null;
    }
}
