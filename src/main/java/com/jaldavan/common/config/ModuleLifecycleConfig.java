package com.jaldavan.common.config;

import android.util.Log;

import com.jaldavan.base.base.BaseApplication;
import com.jaldavan.common.IModuleInit;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the module inits in order: common, main, user, short video, task. They are found by class
 * name, so a module that is not in the app is skipped.
 */
public class ModuleLifecycleConfig {

    private static final String TAG = "ModuleLifecycleConfig";

    static final String[] MODULE_INITS = {
            "com.jaldavan.common.CommonModuleInit",
            "com.jaldavan.main.application.MainModuleInit",
            "com.jaldavan.user.UserModuleInit",
            "com.dorteto.shortvideo.ShortVideoModuleInit",
            "com.dorteto.task.TaskModuleInit",
    };

    private List<IModuleInit> mModuleInits;

    private ModuleLifecycleConfig() {
    }

    private static class SingletonHolder {
        private static final ModuleLifecycleConfig INSTANCE = new ModuleLifecycleConfig();
    }

    public static ModuleLifecycleConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The early init of every module.
     */
    public void initModuleAhead(BaseApplication application) {
        for (IModuleInit init : getModuleInits()) {
            init.onInitAhead(application);
        }
    }

    /**
     * The late init of every module.
     */
    public void initModuleLow(BaseApplication application) {
        for (IModuleInit init : getModuleInits()) {
            init.onInitLow(application);
        }
    }

    private synchronized List<IModuleInit> getModuleInits() {
        if (mModuleInits == null) {
            mModuleInits = new ArrayList<>();
            for (String name : MODULE_INITS) {
                try {
                    mModuleInits.add((IModuleInit) Class.forName(name).getDeclaredConstructor().newInstance());
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "module init not in the app: " + name);
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "module init could not be created: " + name, e);
                }
            }
        }
        return mModuleInits;
    }
}
