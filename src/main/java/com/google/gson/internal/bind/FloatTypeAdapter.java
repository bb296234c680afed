/*
 * Gson adapter that reads JSON numbers into boxed Float values, maps JSON null to null, and writes
 * any Number back as a JSON number.
 */
package com.google.gson.internal.bind;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class FloatTypeAdapter extends TypeAdapter  {

    @Override
    public Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        // The number is parsed as a double and then narrowed, so 1e40 becomes
        // Float.POSITIVE_INFINITY and 0.1 becomes the nearest float.
        return Float.valueOf((float) reader.nextDouble());
    }

    @Override
    public void write(JsonWriter writer, Object obj) throws IOException {
        writer.value((Number) obj);
    }
}
