/*
 * A growable array of Gson JSON elements backed by an ArrayList, where a null added is stored as
 * JsonNull. The scalar getters treat an array of exactly one element as that element and throw
 * IllegalStateException for any other size, empty included. Equality and hash follow the element
 * list, and deepCopy copies each element in turn.
 */
package com.chartboost.heliumsdk.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonElementArray extends JsonElement implements Iterable<JsonElement> {
    private final List<JsonElement> elements;

    public JsonElementArray() {
        this.elements = new ArrayList<>();
    }

    @Override
    public boolean getAsBoolean() {
        // Example: an array holding only the number 5 gives getAsInt 5; an array of two numbers
        // throws.
        if (this.elements.size() == 1) {
            return ((JsonElement)this.elements.get(0)).getAsBoolean();
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public int getAsInt() {
        if (this.elements.size() == 1) {
            return ((JsonElement)this.elements.get(0)).getAsInt();
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public String getAsString() {
        if (this.elements.size() == 1) {
            return ((JsonElement)this.elements.get(0)).getAsString();
        } else {
            throw new IllegalStateException();
        }
    }

    public void add(JsonElement element) {
        if (element == null) {
            element = JsonNull.INSTANCE;
        }

        this.elements.add(element);
    }

    @Override
    public JsonElementArray deepCopy() {
        JsonElementArray copy = new JsonElementArray();
        for (JsonElement element : this.elements) {
            copy.add(element.deepCopy());
        }
        return copy;
    }

    @Override
    public Iterator<JsonElement> iterator() {
        // The iterator comes straight from the backing list, so its remove changes this array.
        return this.elements.iterator();
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof JsonElementArray && ((JsonElementArray)o).elements.equals(this.elements);
    }

    @Override
    public int hashCode() {
        return this.elements.hashCode();
    }
}
