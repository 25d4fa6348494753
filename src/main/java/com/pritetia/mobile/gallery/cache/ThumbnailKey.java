package com.pritetia.mobile.gallery.cache;

import java.util.regex.Pattern;

public final class ThumbnailKey implements CacheKey {
    private static final Pattern invalidChars = Pattern.compile("[^a-z0-9_-]+");
    private final static int maxLength = 120;

    private final String key;

    public static CacheKey create(String uri, long timestamp) {
        return new ThumbnailKey(uri, timestamp);
    }

    private ThumbnailKey(String uri, long timestamp) {
        final String prefix = "thumb_";
        final int uriLength = uri.length();
        final String timestampStr = String.valueOf(timestamp);
        // This is the room left for the URI part. A long has at most 20 characters, so it is at
        // least 93. A 13-digit timestamp leaves 120 - 6 - 1 - 13 = 100, so a 150-character URI
        // keeps its last 100 characters.
        final int maxFilenameLength = this.maxLength - prefix.length() - "_".length() - timestampStr.length();
        String name;
        if(uriLength > maxFilenameLength) {
            name = uri.substring(uriLength - maxFilenameLength, uriLength);
            name = invalidChars.matcher(name.toLowerCase()).replaceAll("_");
        }else {
            name = invalidChars.matcher(uri.toLowerCase()).replaceAll("_");
        }
        this.key = prefix + name + "_" + timestampStr;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if(!(obj instanceof ThumbnailKey))
            return false;
        final ThumbnailKey other = (ThumbnailKey) obj;
        return this.key.equals(other.key);
    }

    @Override
    public String getKey() {
        return key;
    }
}
