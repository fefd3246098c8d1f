package moc.faceage.makeold.real.SplashExit;

import java.security.GeneralSecurityException;

/**
 * Stand-in for the decoder of the app's hidden strings. The strings stay hidden: no key and no
 * decoder are shipped, so every call fails and its caller takes its own error path.
 */
public class AESUtils {
    /**
     * Always throws, so every caller must handle GeneralSecurityException and never gets a decoded
     * string back.
     */
    public static String decrypt(String encrypted) throws GeneralSecurityException {
        throw new GeneralSecurityException("the hidden strings are not decoded in this build");
    }
}
