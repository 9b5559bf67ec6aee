/*
 * Converts between JSON and Boolean for fields annotated with it, accepting JSON booleans as well
 * as strings and numbers.
 */
package com.mibevel.api;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads "yes"/"y" (any case), "1" or true as true and anything else as false; writes "yes" or "no".
 */
public class YesNoBooleanAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value ? "yes" : "no");
        }
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NULL:
                in.nextNull();
                // For a primitive boolean field, Gson does not store this null, so the field keeps
                // false.
                return null;
            case BOOLEAN:
                return in.nextBoolean();
            default:
                // nextString also reads a number, so 1 reads as true while 0, 2 or 1.0 read as
                // false; an object or array throws.
                String value = in.nextString();
                return value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("y") || value.equals("1");
        }
    }
}
