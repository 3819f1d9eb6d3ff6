package com.welnemex.sdk.core.base;

import com.black.tools.log.BlackLog;

/**
 * Base of the wrappers around third-party SDKs, which a build may leave out.
 */
public abstract class BaseThirdPartyApi {

    private static final String TAG = "BaseThirdPartyApi";

    public void init() {
        BlackLog.showLogD(TAG, getClass().getSimpleName() + " init");
    }

    /**
     * Logs the class and method that called, and answers whether every given class is present.
     */
    public boolean isClassRun(StackTraceElement childClass, Class... classes) {
        BlackLog.showLogD(TAG, getClass().getSimpleName() + " called by "
                + childClass.getClassName() + "." + childClass.getMethodName());
        for (Class c : classes) {
            if (c == null) {
                return false;
            }
        }
        return true;
    }
}
