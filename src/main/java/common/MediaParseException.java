/*
 * IOException subtype for media data that could not be parsed, used by KeyMaterial.decodeImage.
 */
package common;

import java.io.IOException;

public class MediaParseException extends IOException {
    public MediaParseException(String message) {
        super(message);
    }
}
