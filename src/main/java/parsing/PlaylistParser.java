package parsing;

import java.util.regex.Pattern;

public final class PlaylistParser {
    public static final Pattern ATTRIBUTE_PATTERN = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");
}
