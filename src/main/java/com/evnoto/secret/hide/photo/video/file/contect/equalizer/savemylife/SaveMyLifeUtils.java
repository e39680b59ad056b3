package com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife;

import android.app.KeyguardManager;
import android.content.Context;

public class SaveMyLifeUtils {

    /**
     * The lock screen and smart charge screens show over the keyguard and dismiss it, which only
     * works when the device has a keyguard that is not secured by a PIN, pattern or password.
     */
    public static boolean isFeatureAvailable(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && !keyguardManager.isKeyguardSecure();
    }
}
