/*
 * Lets app code pass Lottie's value parsers into KeyframeListParser, which adapts them to Lottie's
 * internal parser type.
 */
package app.common;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Parses one keyframe value. Lottie's own value parser type is not public, so AppUtils hands on
 * Lottie's public parser singletons as method references.
 */
public interface FrameValueParser<V> {
    V parse(JsonReader reader, float scale) throws IOException;
}
