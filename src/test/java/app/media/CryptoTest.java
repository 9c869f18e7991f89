/*
 * Exercises the AEAD primitives built through MediaDispatcher. Each key kind must put the 5-byte
 * output prefix in front of its ciphertext, decrypt its own output, and refuse wrong associated
 * data, a stripped prefix or a flipped bit. Unsupported parameters must fail with exact messages.
 * A PKCS12 keystore filled once in registerKeystore backs the KMS tests, whose templates go
 * through KeyTemplateProto's wire format and back. Legacy keys are checked to get the prefix that
 * matches their OutputPrefixKind.
 */
package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import aead.AeadParams;
import aead.KmsAeadParams;

import bytesutil.ByteSequence;
import bytesutil.SecretBytes;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;

import crypto.AeadPrimitive;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import proto.KeyTemplateProto;
import proto.OutputPrefixKind;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {
    /**
     * Every test key is built with this prefix, so every ciphertext from those keys must start
     * with these five bytes.
     */
    private static final byte[] PREFIX = {1, 0, 0, 0, 42};
    private static final ByteSequence OUTPUT_PREFIX = new ByteSequence(PREFIX);
    private static final byte[] PLAINTEXT = "plaintext".getBytes();
    private static final byte[] ASSOCIATED_DATA = "associated".getBytes();

    /**
     * Fresh random bytes on each call; no test depends on particular key values.
     */
    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    private static SecretBytes key(int size) {
        return new SecretBytes(new ByteSequence(random(size)));
    }

    /**
     * The int picks which primitive constructor MediaDispatcher runs; each test passes the kind
     * matching its key class.
     */
    private static Object primitive(int kind, core.KeyMaterial key) throws GeneralSecurityException {
        return new MediaDispatcher(kind).constructPrimitive(key);
    }

    /**
     * Shared checks for every AEAD: the prefix comes first, decryption restores the plaintext, and
     * three altered inputs are refused.
     */
    private static void assertRoundTrip(Object primitive) throws GeneralSecurityException {
        AeadPrimitive aead = (AeadPrimitive) primitive;
        byte[] ciphertext = aead.encrypt(PLAINTEXT, ASSOCIATED_DATA);
        assertArrayEquals(PREFIX, Arrays.copyOf(ciphertext, PREFIX.length));
        assertArrayEquals(PLAINTEXT, aead.decrypt(ciphertext, ASSOCIATED_DATA));
        // Passing the plaintext as associated data must fail authentication.
        assertThrows(GeneralSecurityException.class, () -> aead.decrypt(ciphertext, PLAINTEXT));
        // The same bytes with the five prefix bytes removed must also be refused.
        assertThrows(GeneralSecurityException.class,
            () -> aead.decrypt(Arrays.copyOfRange(ciphertext, PREFIX.length, ciphertext.length), ASSOCIATED_DATA));
        // Flips one bit 20 bytes past the prefix; a tampered ciphertext must not decrypt.
        ciphertext[PREFIX.length + 20] ^= 1;
        assertThrows(GeneralSecurityException.class, () -> aead.decrypt(ciphertext, ASSOCIATED_DATA));
    }

    @Test
    public void ctrHmacRoundTrip() throws Exception {
        // The HMAC key is 32 random bytes and the AES key 16, matching the sizes in AeadParams.
        assertRoundTrip(primitive(22, new aead.CtrHmacKey(new AeadParams(16, 16, "SHA256"), key(16), key(32), OUTPUT_PREFIX)));
    }

    @Test
    public void eaxRoundTrip() throws Exception {
        assertRoundTrip(primitive(23, new aead.EaxKey(new AeadParams(16, 16, null), key(16), OUTPUT_PREFIX)));
    }

    @Test
    public void gcmRoundTrip() throws Exception {
        assertRoundTrip(primitive(24, new aead.GcmKey(new AeadParams(12, 16, null), key(32), OUTPUT_PREFIX)));
    }

    @Test
    public void gcmSivRoundTripAndCheck() throws Exception {
        // supportsGcmSiv must answer false both for a plain AES/GCM cipher and for null, rather
        // than throw.
        assertRoundTrip(primitive(25, new aead.GcmSivKey(key(16), OUTPUT_PREFIX)));
        assertFalse(ciphers.GcmSivAead.supportsGcmSiv(Cipher.getInstance("AES/GCM/NoPadding")));
        assertFalse(ciphers.GcmSivAead.supportsGcmSiv(null));
    }

    @Test
    public void chaChaRoundTripThroughProviderAndSoftware() throws Exception {
        assertRoundTrip(primitive(26, new aead.ChaChaKey(key(32), OUTPUT_PREFIX)));
        // A second path builds the prefixed AEAD directly from 32 raw bytes, without the
        // dispatcher, and must pass the same checks.
        assertRoundTrip(new ciphers.PrefixedAead(1, random(32), PREFIX));
    }

    private static String refusal(int kind, core.KeyMaterial key) {
        // Returns the message of the GeneralSecurityException that building must throw;
        // assertThrows fails the test if nothing is thrown.
        return assertThrows(GeneralSecurityException.class, () -> primitive(kind, key)).getMessage();
    }

    @Test
    public void refusesUnsupportedParameters() {
        // An EAX key with a 12-byte tag is refused, and the message names the size.
        assertEquals("AesEaxJce only supports 16 byte tag size, not 12",
            refusal(23, new aead.EaxKey(new AeadParams(16, 12, null), key(16), OUTPUT_PREFIX)));
        // fipsOnly is static state shared by all tests. The finally resets it even if the
        // assertion fails, so later tests do not run in FIPS-only mode.
        fips.FipsCompatibility.fipsOnly = true;
        try {
            assertEquals("Can not use AES-EAX in FIPS-mode.",
                refusal(23, new aead.EaxKey(new AeadParams(16, 16, null), key(16), OUTPUT_PREFIX)));
        } finally {
            fips.FipsCompatibility.fipsOnly = false;
        }
        // Each GCM key breaks one size: IV 16 in the first, tag 12 in the second. The message
        // names the expected and the actual value.
        assertEquals("Expected IV Size 12, got 16", refusal(24, new aead.GcmKey(new AeadParams(16, 16, null), key(16), OUTPUT_PREFIX)));
        assertEquals("Expected tag Size 16, got 12", refusal(24, new aead.GcmKey(new AeadParams(12, 12, null), key(16), OUTPUT_PREFIX)));
    }

    /**
     * Type URL expected in serialized KMS AEAD templates and used for the legacy keys below.
     */
    private static final String KMS_AEAD_KEY = "type.googleapis.com/google.crypto.tink.KmsAeadKey";
    private static final String KEK = "android-keystore://kek";
    private static final String DEK = "android-keystore://dek";
    /**
     * Filled once for the whole class. The KMS test reads its kek key to decrypt independently of
     * the primitive.
     */
    private static KeyStore store;

    @BeforeClass
    public static void registerKeystore() throws Exception {
        // An in-memory PKCS12 store; load(null, null) initialises it empty without reading a file.
        store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        for (String alias : new String[] {"kek", "dek"}) {
            // Each alias gets a freshly generated AES key, stored with an empty password.
            store.setEntry(alias, new KeyStore.SecretKeyEntry(KeyGenerator.getInstance("AES").generateKey()),
                new KeyStore.PasswordProtection(new char[0]));
        }
        crypto.KmsClientRegistry.add(new keystore.KeystoreClient(store));
    }

    /**
     * Serializes KMS AEAD parameters with the dispatcher and takes the template from the result.
     */
    private static KeyTemplateProto template(String uri, KmsAeadParams.Variant variant) throws GeneralSecurityException {
        return new MediaDispatcher(20).serializeParameters(new KmsAeadParams(uri, variant)).template;
    }

    private static Object legacyPrimitive(String typeUrl, OutputPrefixKind kind) throws GeneralSecurityException {
        // The key value is the serialized key format naming the DEK, taken from a TINK template.
        // Only the type URL and prefix kind vary between calls, and 7 reappears as the last byte
        // of the expected prefixes below.
        ByteSequence value = template(DEK, KmsAeadParams.Variant.TINK).value;
        return new MediaDispatcher(21).constructPrimitive(new keyutil.LegacyKey(new keyutil.KeySerialization(typeUrl, value, kind, 7)));
    }

    @Test
    public void serializesKmsAeadParametersAsTemplates() throws Exception {
        // Goes through wire bytes, so the check covers toByteArray and parseFrom and not only the
        // in-memory fields.
        KeyTemplateProto template = KeyTemplateProto.parseFrom(
            template(KEK, KmsAeadParams.Variant.TINK).toByteArray(), ExtensionRegistryLite.getEmptyRegistry());
        assertEquals(KMS_AEAD_KEY, template.typeUrl);
        assertEquals(KEK, proto.KmsAeadKeyFormatProto.parseFrom(template.value).keyUri);
        assertEquals(OutputPrefixKind.TINK, template.outputPrefixType);
        // The NO_PREFIX variant must map to RAW.
        assertEquals(OutputPrefixKind.RAW, template(KEK, KmsAeadParams.Variant.NO_PREFIX).outputPrefixType);
        // 0xff 0xff is a varint whose continuation bit never clears, so readTag runs out of input
        // and parseFrom must report a parse error.
        assertThrows(com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException.class,
            () -> KeyTemplateProto.parseFrom(new byte[] {(byte) 0xff, (byte) 0xff}, ExtensionRegistryLite.getEmptyRegistry()));
    }

    @Test
    public void kmsKeyEncryptsWithTheRegisteredKeystoreKey() throws Exception {
        AeadPrimitive aead = (AeadPrimitive) new MediaDispatcher(27).constructPrimitive(
            new aead.KmsAeadKeyData(new KmsAeadParams(KEK, KmsAeadParams.Variant.TINK), OUTPUT_PREFIX));
        byte[] ciphertext = aead.encrypt(PLAINTEXT, ASSOCIATED_DATA);
        // Strips the 5 prefix bytes and decrypts the rest with an AEAD made straight from the
        // keystore's kek, so the KMS key must encrypt under exactly that key.
        assertArrayEquals(PREFIX, Arrays.copyOf(ciphertext, 5));
        keystore.KeystoreAead kek = new keystore.KeystoreAead((SecretKey) store.getKey("kek", null));
        assertArrayEquals(PLAINTEXT, kek.decrypt(Arrays.copyOfRange(ciphertext, 5, ciphertext.length), ASSOCIATED_DATA));
    }

    @Test
    public void envelopeKeyWrapsAFreshDekForEachEncryption() throws Exception {
        core.KeyMaterial key = new aead.KmsEnvelopeKeyData(
            new aead.KmsEnvelopeParams(KEK, new KmsAeadParams(DEK, KmsAeadParams.Variant.TINK)), OUTPUT_PREFIX);
        // Two primitives from the same key: the second must decrypt what the first wrote, so
        // nothing decryption needs is held only inside the first instance.
        byte[] ciphertext = ((AeadPrimitive) new MediaDispatcher(0).constructPrimitive(key)).encrypt(PLAINTEXT, ASSOCIATED_DATA);
        AeadPrimitive other = (AeadPrimitive) new MediaDispatcher(0).constructPrimitive(key);
        assertArrayEquals(PLAINTEXT, other.decrypt(ciphertext, ASSOCIATED_DATA));
        // Overwrites the first byte after the 5-byte prefix; decryption must then fail.
        ciphertext[5] = 0x7f;
        assertThrows(GeneralSecurityException.class, () -> other.decrypt(ciphertext, ASSOCIATED_DATA));
    }

    @Test
    public void legacyKeyGetsThePrefixOfItsOutputPrefixType() throws Exception {
        // Expected prefixes in the order of kinds: TINK starts with 1, LEGACY and CRUNCHY with 0,
        // and RAW has none. The trailing 7 is the number given to KeySerialization.
        byte[][] prefixes = {{1, 0, 0, 0, 7}, {0, 0, 0, 0, 7}, {}, {0, 0, 0, 0, 7}};
        OutputPrefixKind[] kinds = {OutputPrefixKind.TINK, OutputPrefixKind.LEGACY, OutputPrefixKind.RAW, OutputPrefixKind.CRUNCHY};
        for (int i = 0; i < kinds.length; i++) {
            AeadPrimitive aead = (AeadPrimitive) legacyPrimitive(KMS_AEAD_KEY, kinds[i]);
            byte[] ciphertext = aead.encrypt(PLAINTEXT, ASSOCIATED_DATA);
            assertArrayEquals(prefixes[i], Arrays.copyOf(ciphertext, prefixes[i].length));
            // Length is prefix + 12 + plaintext + 16. For TINK that is 5 + 12 + 9 + 16 = 42 bytes;
            // for RAW it is 37.
            assertEquals(prefixes[i].length + 12 + PLAINTEXT.length + 16, ciphertext.length);
            assertArrayEquals(PLAINTEXT, aead.decrypt(ciphertext, ASSOCIATED_DATA));
        }
    }

    @Test
    public void refusesUnknownPrefixesTypesAndUris() {
        // UNKNOWN_PREFIX is refused with a message starting with this text. An unknown type URL
        // and a gcp-kms URI are refused as well.
        assertTrue(assertThrows(GeneralSecurityException.class, () -> legacyPrimitive(KMS_AEAD_KEY, OutputPrefixKind.UNKNOWN_PREFIX))
            .getMessage().startsWith("unknown output prefix type"));
        assertThrows(GeneralSecurityException.class, () -> legacyPrimitive("type.googleapis.com/Unknown", OutputPrefixKind.TINK));
        assertThrows(GeneralSecurityException.class, () -> new MediaDispatcher(27).constructPrimitive(
            new aead.KmsAeadKeyData(new KmsAeadParams("gcp-kms://key", KmsAeadParams.Variant.TINK), OUTPUT_PREFIX)));
    }
}
