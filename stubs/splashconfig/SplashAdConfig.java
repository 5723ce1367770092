// Plain stand-in for the splash SDK: the settings of a splash show, kept as given.
package splashconfig;

import splashcallback.SplashAdCallback;

public class SplashAdConfig {
    private boolean enabled;
    private boolean simpleMode;
    private boolean rearCameraFocus;
    private boolean clickEyeLogo;
    private SplashAdCallback listener;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    public void setRearCameraFocus(boolean rearCameraFocus) {
        this.rearCameraFocus = rearCameraFocus;
    }

    public void setClickEyeLogo(boolean clickEyeLogo) {
        this.clickEyeLogo = clickEyeLogo;
    }

    public SplashAdCallback getListener() {
        return listener;
    }

    public void setListener(SplashAdCallback listener) {
        this.listener = listener;
    }
}
