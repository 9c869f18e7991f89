/*
 * Holds the IV size, tag size and hash type that the CTR-HMAC, EAX and GCM key classes carry.
 */
package aead;

public final class AeadParams {
    public final int ivSize;
    public final int tagSize;
    public final String hashType;

    public AeadParams(int ivSize, int tagSize, String hashType) {
        this.ivSize = ivSize;
        this.tagSize = tagSize;
        this.hashType = hashType;
    }
}
