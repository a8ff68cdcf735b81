// Stand-in for the 360 Torch ad SDK (com.ak.torch): the banner loader (the code only destroys it).
package com.ak.torch.core.loader.view.banner;

public class TorchRenderBannerAdLoader {
    public void destroy() {
    }
}
