/*
 * Extractor interface whose default underlying extractor is the extractor itself.
 */
package extractor;

public interface MediaExtractor {
    default MediaExtractor getUnderlyingExtractor() {
        return this;
    }
}
