/*
 * Sits in Lottie's parser package so that it can reach KeyframesParser. The method reference turns
 * the app's FrameValueParser into Lottie's internal parser type.
 */
package com.airbnb.lottie.parser;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.List;

import app.common.FrameValueParser;

/**
 * The app's door to Lottie's keyframe list parser, which Lottie keeps package-private.
 */
public final class KeyframeListParser {
    /**
     * Arguments and exceptions pass straight through to KeyframesParser.
     */
    public static <T> List<Keyframe<T>> parse(JsonReader reader, LottieComposition composition, float scale,
                                              FrameValueParser<T> valueParser, boolean multiDimensional) throws IOException {
        return KeyframesParser.parse(reader, composition, scale, valueParser::parse, multiDimensional);
    }
}
