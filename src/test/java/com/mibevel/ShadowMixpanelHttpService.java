package com.mibevel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Mixpanel resolves its servers' names at start to see whether they are blocked; the host here
 * asks no name server for them (the manifest points Mixpanel at the stub backend).
 */
@Implements(className = "com.mixpanel.android.util.HttpService")
public class ShadowMixpanelHttpService {

    @Implementation
    protected void checkIsMixpanelBlocked() {
    }
}
