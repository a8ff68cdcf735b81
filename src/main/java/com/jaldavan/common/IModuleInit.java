package com.jaldavan.common;

import com.jaldavan.base.base.BaseApplication;

/**
 * A module's start-up work. onInitAhead runs once the user has agreed to the privacy protocol, before
 * the first screen needs the module; onInitLow runs after it (network requests, less urgent set-up).
 */
public interface IModuleInit {
    boolean onInitAhead(BaseApplication application);

    boolean onInitLow(BaseApplication application);
}
