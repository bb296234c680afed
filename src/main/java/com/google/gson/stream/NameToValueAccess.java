/*
 * Lets Gson read a pending object member name as if it were a string value. Tree readers do this
 * through their own method, while a streaming JsonReader has its buffered peek state rewritten in
 * place, so the next string read returns the name.
 */
package com.google.gson.stream;

import java.io.IOException;

import com.rallaren.weather_v.utils.AppUtils;
import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.bind.JsonTreeReader;

public final class NameToValueAccess extends JsonReaderInternalAccess {

    @Override
    public void promoteNameToValue(JsonReader reader) throws IOException {

        if (reader instanceof JsonTreeReader) {
            ((JsonTreeReader) reader).promoteNameToValue();
            return;
        }
        int peeked = reader.peeked;
        // A zero peeked value is first replaced by doPeek's result, so the rewrite checks the real
        // next token.
        if (peeked == 0) {
            peeked = reader.doPeek();
        }
        // Turn the pending name token into the matching string value token
        if (peeked == 13) {
            reader.peeked = 9;
        } else if (peeked == 12) {
            reader.peeked = 8;
        } else if (peeked == 14) {
            reader.peeked = 10;
        } else {
            // Anything else is rejected, and the message gives the token that peek reports along
            // with the reader's location.
            throw new IllegalStateException(AppUtils.startBuilder("Expected a name but was ").append(reader.peek()).append(reader.locationString()).toString());
        }
    }
}
