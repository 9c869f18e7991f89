/*
 * Pairs a key type URL with the class that holds that key's parsed form.
 */
package keyutil;

public final class KeyParserEntry {
    public final String typeUrl;
    public final Class<?> keyClass;

    public KeyParserEntry(String typeUrl, Class<?> keyClass) {
        this.typeUrl = typeUrl;
        this.keyClass = keyClass;
    }
}
