package c.c.c.b.a;

import java.io.IOException;

import c.c.c.TypeAdapter;
import app.json.stream.JsonReader;
import app.json.stream.JsonToken;
import app.json.stream.JsonWriter;

/**
 * Reads a JSON number or null as a Double; writes the value back as a Number.
 */
public final class z extends TypeAdapter  {

    @Override
    public Object read(JsonReader reader)  {
        if (reader.peek() != JsonToken.NULL) {
            return Double.valueOf(reader.nextDouble());
        }
        // A JSON null must be consumed so the reader moves past it.
        reader.nextNull();
        return null;
    }

    @Override
    public void write(JsonWriter writer, Object obj) throws IOException {
        writer.value((Number) obj);
    }
}
