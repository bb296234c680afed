/*
 * Gson adapter that reads JSON numbers as boxed Double values and writes any Number back as a JSON
 * number.
 */
package com.google.gson.internal.bind;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class DoubleTypeAdapter extends TypeAdapter  {

    @Override
    public Object read(JsonReader reader) throws IOException {
        if (reader.peek() != JsonToken.NULL) {
            return Double.valueOf(reader.nextDouble());
        }
        // A JSON null must be consumed so the reader moves past it; the result is then null.
        reader.nextNull();
        return null;
    }

    @Override
    public void write(JsonWriter writer, Object obj) throws IOException {
        // Passing an object that is not a Number throws ClassCastException.
        writer.value((Number) obj);
    }
}
