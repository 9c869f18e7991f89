/*
 * Gives an integer score for a codec object.
 */
package mediacodec;

public interface CodecScorer {
    int getScore(Object codec);
}
