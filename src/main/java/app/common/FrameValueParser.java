package app.common;

import android.graphics.PointF;

import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.parser.DocumentDataParser;
import com.airbnb.lottie.parser.FloatParser;
import com.airbnb.lottie.parser.IntegerParser;
import com.airbnb.lottie.parser.PointFParser;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Parses one keyframe value. Lottie's own value parser type is not public, so the parsers that
 * AppUtils uses hand on to Lottie's public parser singletons.
 */
public interface FrameValueParser<V> {
    V parse(JsonReader reader, float scale) throws IOException;
}

class ScalarParser implements FrameValueParser<Integer> {
    static final ScalarParser INSTANCE = new ScalarParser();

    @Override
    public Integer parse(JsonReader reader, float scale) throws IOException {
        return IntegerParser.INSTANCE.parse(reader, scale);
    }
}

class VectorParser implements FrameValueParser<Float> {
    static final VectorParser INSTANCE = new VectorParser();

    @Override
    public Float parse(JsonReader reader, float scale) throws IOException {
        return FloatParser.INSTANCE.parse(reader, scale);
    }
}

class TextParser implements FrameValueParser<DocumentData> {
    static final TextParser INSTANCE = new TextParser();

    @Override
    public DocumentData parse(JsonReader reader, float scale) throws IOException {
        return DocumentDataParser.INSTANCE.parse(reader, scale);
    }
}

class ColorParser implements FrameValueParser<PointF> {
    static final ColorParser INSTANCE = new ColorParser();

    @Override
    public PointF parse(JsonReader reader, float scale) throws IOException {
        return PointFParser.INSTANCE.parse(reader, scale);
    }
}
