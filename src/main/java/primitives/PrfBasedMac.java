/*
 * MAC built from HmacPrf by truncating its output to tagSize; verification recomputes the tag and
 * compares.
 */
package primitives;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

public final class PrfBasedMac {
    private final HmacPrf prf;
    private final int tagSize;

    public PrfBasedMac(HmacPrf prf, int tagSize) {
        this.prf = prf;
        this.tagSize = tagSize;
    }

    public byte[] computeMac(byte[] data) throws GeneralSecurityException {
        return prf.compute(data, tagSize);
    }

    public void verifyMac(byte[] mac, byte[] data) throws GeneralSecurityException {
        // isEqual takes the same time wherever the bytes differ, and a tag of the wrong length
        // simply fails.
        if (!MessageDigest.isEqual(computeMac(data), mac)) {
            throw new GeneralSecurityException("invalid MAC");
        }
    }
}
