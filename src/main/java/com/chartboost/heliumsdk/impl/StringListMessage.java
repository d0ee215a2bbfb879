/*
 * Protocol-buffer lite message with one repeated string field, field number 1, held in stringList,
 * plus the bytes of any unrecognized fields. Messages come either from PARSER, which runs the
 * stream-reading constructor, or from a Builder, whose buildPartial hands its list to a new
 * message. DEFAULT_INSTANCE gets its list from initFields in the static block. A builder replaces
 * a borrowed list with its own k43 before appending and tracks this with bit 1 of bitField0. The
 * serialized size is cached on first use and requested again by b before writing.
 */
package com.chartboost.heliumsdk.impl;

import java.io.IOException;

import kotlin.reflect.jvm.internal.impl.protobuf.AbstractMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.AbstractParser;
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class StringListMessage extends GeneratedMessageLite implements StringListMessageOrBuilder {
    /**
     * Each parse builds a new message through the stream-reading constructor, which does all the
     * decoding.
     */
    public static t54<StringListMessage> PARSER = new AbstractParser<StringListMessage>() {
        @Override
        public StringListMessage c(CodedInputStream eVar, ExtensionRegistryLite gVar)
                throws InvalidProtocolBufferException {
            return new StringListMessage(eVar, gVar);
        }
    };
    /**
     * Only unknownFields is set here; the static block below assigns the list afterwards, because
     * static initializers run in source order.
     */
    private static final StringListMessage DEFAULT_INSTANCE = new StringListMessage(true);
    private byte memoizedIsInitialized = -1;
    /**
     * A value of -1 means not yet computed; getSerializedSize fills it on the first call.
     */
    private int memoizedSerializedSize = -1;
    private final ByteString unknownFields;
    private l43 stringList;

    public static final class Builder extends GeneratedMessageLite.Builder<StringListMessage, Builder>
            implements StringListMessageOrBuilder {
        /**
         * Bit 1 is set only while stringList is a k43 this builder made itself; it is cleared
         * whenever the list is borrowed from a message or handed to one.
         */
        private int bitField0;
        private l43 stringList = k43.t;

        private Builder() {
            maybeForceBuilderInitialization();
        }

        /**
         * A borrowed list is first replaced by a new k43 built from it, so appends never reach a
         * list that a message holds.
         */
        private void ensureStringListIsMutable() {
            if ((bitField0 & 1) != 1) {
                stringList = new k43(this.stringList);
                bitField0 |= 1;
            }
        }

        @Override
        public StringListMessage build() {
            StringListMessage result = buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessageLite.Builder.d(result);
            }
            return result;
        }

        public StringListMessage buildPartial() {
            StringListMessage result = new StringListMessage(this);
            // Handing over the getUnmodifiableView result and clearing bit 1 (&= -2 clears only
            // the lowest bit) makes a later append to this builder create a new k43 first, instead
            // of changing the built message's list.
            if ((bitField0 & 1) == 1) {
                stringList = stringList.getUnmodifiableView();
                bitField0 &= -2;
            }
            result.stringList = stringList;
            return result;
        }

        @Override
        public Builder a(CodedInputStream eVar, ExtensionRegistryLite gVar)
                throws IOException {
            StringListMessage partialMessage = null;
            StringListMessage parsedMessage;
            try {
                try {
                    // If parsing throws InvalidProtocolBufferException, the message from e2.c() is
                    // merged before the exception is rethrown; other throwables propagate with
                    // nothing merged.
                    parsedMessage = StringListMessage.PARSER.c(eVar, gVar);
                } catch (InvalidProtocolBufferException e2) {
                    partialMessage = (StringListMessage) e2.c();
                    throw e2;
                }
            } catch (Throwable error) {
                if (partialMessage != null) {
                    g(partialMessage);
                }
                throw error;
            }
            if (parsedMessage != null) {
                g(parsedMessage);
            }
            return this;
        }

        @Override
        public Builder g(StringListMessage other) {
            // Merging the shared default instance does nothing, and the check is by identity.
            if (other == StringListMessage.getDefaultInstance()) {
                return this;
            }
            if (!other.stringList.isEmpty()) {
                // An empty builder list takes the other list by reference and clears bit 1;
                // otherwise the builder makes its own list and appends, so ["a"] merged with ["b",
                // "c"] gives ["a", "b", "c"].
                if (stringList.isEmpty()) {
                    stringList = other.stringList;
                    bitField0 &= -2;
                } else {
                    ensureStringListIsMutable();
                    stringList.addAll(other.stringList);
                }
            }
            // This step runs for every non-default message, even one whose list is empty.
            h(f().b(other.unknownFields));
            return this;
        }

        @Override
        public Builder clone() {
            // buildPartial also clears this builder's bit 1, so its next append first makes a new
            // k43.
            return create().g(buildPartial());
        }

        private static Builder create() {
            return new Builder();
        }

        private void maybeForceBuilderInitialization() {
        }
    }

    static {
        DEFAULT_INSTANCE.initFields();
    }

    private StringListMessage(GeneratedMessageLite.Builder builder) {
        super(builder);
        // stringList is left for buildPartial to assign after this constructor returns.
        unknownFields = builder.f();
    }

    private StringListMessage(boolean initialized) {
        unknownFields = ByteString.n;
    }

    private StringListMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Setting the starting list first means a message without any field-1 entries still has a
        // list.
        initFields();
        ByteString.Output unknownFieldsBuilder = ByteString.o();
        CodedOutputStream output = CodedOutputStream.J(unknownFieldsBuilder, 1);
        int done = 0;
        // Bit 1 records that this message has created its own k43; the first field-1 value creates
        // it, and each later value goes into the same list through p.
        int mutable = 0;
        while (done == 0) {
            try {
                try {
                    int tag = input.K();
                    // Tag 10 is (1 << 3) | 2, that is field 1 with the length-delimited wire type;
                    // tag 0, or a tag that k does not take, ends the loop.
                    if (tag != 0) {
                        // field 1, length-delimited string
                        if (tag == 10) {
                            ByteString value = input.l();
                            if ((mutable & 1) != 1) {
                                stringList = new k43();
                                mutable |= 1;
                            }
                            stringList.p(value);
                            continue;
                        }
                        if (k(input, output, extensionRegistry, tag)) {
                            continue;
                        }
                    }
                    done = 1;
                } catch (InvalidProtocolBufferException e2) {
                    throw e2.k(this);
                } catch (IOException e3) {
                    // Plain IOExceptions are wrapped with the same message, so both kinds of
                    // failure leave through k(this).
                    throw new InvalidProtocolBufferException(e3.getMessage()).k(this);
                }
            } catch (Throwable error) {
                // Before rethrowing, a failure runs the same finishing steps as a normal end:
                // freeze the list, call output.I(), record unknownFields and call h().
                if ((mutable & 1) == 1) {
                    stringList = stringList.getUnmodifiableView();
                }
                try {
                    output.I();
                } catch (IOException ignored) {
                } finally {
                    // Inside finally, unknownFields is assigned even if output.I() throws
                    // something other than IOException.
                    unknownFields = unknownFieldsBuilder.h();
                }
                h();
                throw error;
            }
        }
        if ((mutable & 1) == 1) {
            stringList = stringList.getUnmodifiableView();
        }
        try {
            output.I();
        } catch (IOException ignored) {
        } finally {
            unknownFields = unknownFieldsBuilder.h();
        }
        h();
    }

    public static StringListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void initFields() {
        stringList = k43.t;
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    public static Builder newBuilderFrom(StringListMessage prototype) {
        // For the default instance, g returns at once and leaves the new builder unchanged.
        return newBuilder().g(prototype);
    }

    @Override
    public t54<StringListMessage> getParserForType() {
        return PARSER;
    }

    public String getStringAt(int index) {
        return stringList.get(index);
    }

    public gg4 getStringList() {
        return stringList;
    }

    @Override
    public int getSerializedSize() {
        // A cached value is reused on every later call, including the call from b.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int dataSize = 0;
        for (int i2 = 0; i2 < this.stringList.size(); i2++) {
            dataSize += CodedOutputStream.e(this.stringList.getByteString(i2));
        }
        // Each element adds what CodedOutputStream.e returns for it plus one byte for tag 10;
        // three elements and no unknown fields give the sum of their three e values plus 3.
        int size2 = 0 + dataSize + (getStringList().size() * 1) + unknownFields.size();
        memoizedSerializedSize = size2;
        return size2;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // With no required fields to check, the first call caches 1 and returns true.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void b(CodedOutputStream output)
            throws IOException {
        // The result is unused; the call only fills memoizedSerializedSize before writing starts.
        getSerializedSize();
        for (int i2 = 0; i2 < this.stringList.size(); i2++) {
            // Elements are written in list order with the field number 1 that the parser reads,
            // followed by the kept unknown-field bytes.
            output.O(1, this.stringList.getByteString(i2));
        }
        output.i0(unknownFields);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Builder toBuilder() {
        return newBuilderFrom(this);
    }
}
