/*
 * HMAC used as a pseudorandom function, with its output cut to a requested length.
 */
package primitives;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.Mac;

public final class HmacPrf {
    private final String algorithm;
    private final Key key;

    public HmacPrf(String algorithm, Key key) {
        this.algorithm = algorithm;
        this.key = key;
    }

    public byte[] compute(byte[] data, int outputLength) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(key);
        // Keeps the first outputLength bytes, e.g. a 32-byte result with 16 keeps 16. A new Mac on
        // each call keeps calls independent.
        return Arrays.copyOf(mac.doFinal(data), outputLength);
    }
}
