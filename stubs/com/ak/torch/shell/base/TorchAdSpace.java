// Stand-in for the 360 Torch ad SDK (com.ak.torch): an ad position.
package com.ak.torch.shell.base;

public class TorchAdSpace {
    private final String adSpaceId;

    public TorchAdSpace(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }
}
