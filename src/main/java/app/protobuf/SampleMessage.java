/*
 * Defines a protocol buffer message with an optional int32 level (field 1, default 6), a repeated
 * SampleItem list (field 2) and a repeated int32 id list (field 31), plus extensions and unknown
 * fields. Parsing happens in the stream constructor, which both the static PARSER and the
 * builder's parseAndMerge call. A failed parse attaches the partial message to the exception so
 * the builder can merge what was read. The builder shares immutable lists with built messages and
 * copies a list before its first append, tracked by bits in bitField0. Size and initialization
 * results are cached on first use.
 */
package app.protobuf;

import protolite.AbstractMessage;
import protolite.AbstractParser;
import protolite.CodedInputStream;
import protolite.CodedOutputStream;
import protolite.ExtensionRegistry;
import protolite.GeneratedMessage;
import protolite.InvalidProtocolBufferException;
import protolite.MessageLite;
import protolite.UninitializedMessageException;
import protolite.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SampleMessage extends GeneratedMessage.ExtendableMessage<SampleMessage> {
    /**
     * Bit 1 records that level was present; getSerializedSize and writeTo include level only when
     * this bit is set, so an untouched default of 6 is not written.
     */
    public int bitField0;
    /**
     * Cached isInitialized result: -1 means not yet computed, 0 false, 1 true.
     */
    public byte memoizedIsInitialized;
    /**
     * Cached wire size, -1 until getSerializedSize first runs.
     */
    public int memoizedSerializedSize;
    public int level;
    public List<SampleItem> items;
    public List<Integer> ids;
    public final UnknownFieldSet unknownFields;

    /**
     * Takes unknown fields from the builder; buildPartial fills in the remaining fields after
     * construction.
     */
    public SampleMessage(SampleMessageBuilder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.unknownFields;
    }

    /**
     * Used by the static block for DEFAULT_INSTANCE, whose fields are set there after
     * construction.
     */
    public SampleMessage(int noInit) {
        super();
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    // Not meant to be called.
    public SampleMessage() {
        throw null;
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int fieldsSize;
        if ((this.bitField0 & 1) == 1) {
            // Field 1 as a varint costs a one-byte tag plus the value's varint, so level 6 takes 2
            // bytes.
            fieldsSize = CodedOutputStream.computeInt32Size(1, this.level);
        } else {
            fieldsSize = 0;
        }
        for (int i = 0; i < this.items.size(); i++) {
            // Each item costs its tag, a length prefix and its own serialized size.
            fieldsSize += CodedOutputStream.computeMessageSize(2, this.items.get(i));
        }
        int idsSize = 0;
        for (int i = 0; i < this.ids.size(); i++) {
            // Ids are sized as unpacked varints to match writeTo; for example ids [1, 300] give 1
            // + 2 varint bytes plus 2 * 2 tag bytes, 7 in total.
            idsSize += CodedOutputStream.computeInt32SizeNoTag(this.ids.get(i).intValue());
        }
        // Each id also carries a two-byte tag (field 31).
        size = fieldsSize + idsSize + this.ids.size() * 2 + this.extensionsSerializedSize() + this.unknownFields.size();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final MessageLite getDefaultInstanceForType() {
        return SampleMessage.DEFAULT_INSTANCE;
    }

    @Override
    public final MessageLite.MessageLiteBuilder toBuilder() {
        SampleMessageBuilder builder = new SampleMessageBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void writeTo(CodedOutputStream output) {
        // Computes and caches the size before anything is written.
        this.getSerializedSize();
        GeneratedMessage.ExtendableMessage.ExtensionWriter extensionWriter = new GeneratedMessage.ExtendableMessage.ExtensionWriter();
        if ((this.bitField0 & 1) == 1) {
            // Output order is level, items, ids, extensions, then the raw unknown fields kept from
            // parsing.
            output.writeInt32(1, this.level);
        }
        for (int i = 0; i < this.items.size(); i++) {
            output.writeMessage(2, this.items.get(i));
        }
        for (int i = 0; i < this.ids.size(); i++) {
            // Ids are written unpacked under tag 248, one tag per id, although parsing also
            // accepts the packed form.
            output.writeInt32(31, this.ids.get(i).intValue());
        }
        extensionWriter.writeUntil(19000, output);
        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public final MessageLite.MessageLiteBuilder newBuilderForType() {
        return new SampleMessageBuilder();
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // A message counts as initialized only when every item and every extension is; level
        // imposes no requirement. The outcome is cached so later calls skip this walk.
        for (int i = 0; i < this.items.size(); i++) {
            if (!this.items.get(i).isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        if (!this.extensionsAreInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Reads tags until end of input (tag 0) or until parseUnknownField declines a tag, then
     * freezes the lists and builds the unknown fields, whether parsing finishes or throws.
     */
    public SampleMessage(CodedInputStream cis, ExtensionRegistry extensionRegistry)
            throws InvalidProtocolBufferException {
        super();
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        // Level starts at its default of 6, and both lists start as the shared empty list, so
        // absent fields need no allocation.
        this.level = 6;
        List list;
        this.ids = list = Collections.EMPTY_LIST;
        this.items = list;
        UnknownFieldSet.Builder unknownFieldsOutput = new UnknownFieldSet.Builder();
        // Unrecognised fields are copied through this stream into the builder, which becomes
        // unknownFields at the end.
        CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        // Bit 2 marks items and bit 4 marks ids as freshly allocated ArrayLists that must be
        // wrapped as unmodifiable before the message is exposed.
        int mutableBits = 0;
        while (!done) {
            try {
                try {
                    int tag = cis.readTag();
                    if (tag != 0) {
                        // A tag is the field number shifted left by three, ORed with the wire
                        // type: 8 is field 1 varint, 18 is field 2 length-delimited, 248 is field
                        // 31 varint and 250 is field 31 length-delimited.
                        if (tag == 8) {
                            // Setting the presence bit means writeTo emits level again even when
                            // it equals 6.
                            this.bitField0 |= 1;
                            this.level = cis.readRawVarint32();
                            continue;
                        }
                        if (tag == 18) {
                            if ((mutableBits & 2) != 2) {
                                this.items = new ArrayList<>();
                                mutableBits |= 2;
                            }
                            // Repeated occurrences append, so items keep their wire order.
                            this.items.add(cis.readMessage(SampleItem.PARSER, extensionRegistry));
                            continue;
                        }
                        if (tag == 248) {
                            if ((mutableBits & 4) != 4) {
                                this.ids = new ArrayList<>();
                                mutableBits |= 4;
                            }
                            this.ids.add(Integer.valueOf(cis.readRawVarint32()));
                            continue;
                        }
                        if (tag == 250) {
                            // Packed ids: a length-delimited run of varints.
                            int limit = cis.pushLimit(cis.readRawVarint32());
                            // A list is allocated only for a non-empty run, so a zero-length run
                            // keeps the shared empty list. pushLimit caps reads at the run's
                            // length, and popLimit restores the outer limit.
                            if ((mutableBits & 4) != 4 && cis.getBytesUntilLimit() > 0) {
                                this.ids = new ArrayList<>();
                                mutableBits |= 4;
                            }
                            while (cis.getBytesUntilLimit() > 0) {
                                this.ids.add(Integer.valueOf(cis.readRawVarint32()));
                            }
                            cis.popLimit(limit);
                            continue;
                        }
                        if (this.parseUnknownField(cis, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                            continue;
                        }
                    }
                    // Reached on tag 0, or when parseUnknownField returns false, and this ends the
                    // loop.
                    done = true;
                } catch (InvalidProtocolBufferException e) {
                    // The half-built message travels with the exception so that parseAndMerge can
                    // merge the fields read before the failure.
                    e.unfinishedMessage = this;
                    throw e;
                } catch (IOException e) {
                    // Other I/O errors are wrapped, so callers see one exception type that carries
                    // the partial message.
                    InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                    wrapped.unfinishedMessage = this;
                    throw wrapped;
                }
            } catch (Throwable e) {
                // On any failure the same finishing steps run as on success, so the partial
                // message attached to the exception has frozen lists and built unknown fields.
                if ((mutableBits & 2) == 2) {
                    this.items = Collections.unmodifiableList(this.items);
                }
                if ((mutableBits & 4) == 4) {
                    this.ids = Collections.unmodifiableList(this.ids);
                }
                try {
                    // A flush failure is ignored; the finally block still builds whatever unknown
                    // fields reached the builder.
                    unknownFieldsCodedOutput.flush();
                }
                catch (IOException flushError) {
                }
                finally {
                    this.unknownFields = unknownFieldsOutput.build();
                }
                this.makeExtensionsImmutable();
                throw e;
            }
        }
        if ((mutableBits & 2) == 2) {
            this.items = Collections.unmodifiableList(this.items);
        }
        if ((mutableBits & 4) == 4) {
            this.ids = Collections.unmodifiableList(this.ids);
        }
        try {
            unknownFieldsCodedOutput.flush();
        }
        catch (IOException flushError) {
        }
        finally {
            this.unknownFields = unknownFieldsOutput.build();
        }
        this.makeExtensionsImmutable();
    }

    /**
     * Accumulates fields for a SampleMessage. Bits 2 and 4 of bitField0 mean the items or ids list
     * is a private ArrayList the builder may append to; a clear bit means the list may be shared
     * and must be copied before any append.
     */
    public static final class SampleMessageBuilder extends GeneratedMessage.ExtendableBuilder {
        public int bitField0;
        public int level;
        public List<SampleItem> items;
        public List<Integer> ids;

        public SampleMessageBuilder() {
            super();
            // The defaults match the parsing constructor and DEFAULT_INSTANCE: level 6 and empty
            // lists.
            this.level = 6;
            this.items = Collections.EMPTY_LIST;
            this.ids = this.items == null ? null : Collections.EMPTY_LIST;
        }

        @Override
        public final MessageLite.MessageLiteBuilder mergeFromInput(CodedInputStream cis, ExtensionRegistry extensionRegistry)
                throws InvalidProtocolBufferException {
            this.parseAndMerge(cis, extensionRegistry);
            return this;
        }

        @Override
        public final MessageLite build() {
            // build rejects a message whose items or extensions are not all initialized, whereas
            // buildPartial returns it regardless.
            SampleMessage message = this.buildPartial();
            if (!message.isInitialized()) {
                throw new UninitializedMessageException();
            }
            return message;
        }

        @Override
        public final Object clone() {
            SampleMessageBuilder builder = new SampleMessageBuilder();
            // Takes a snapshot through buildPartial, which also clears this builder's copy bits,
            // so neither builder can append to the list the two now share.
            builder.mergeFrom(this.buildPartial());
            return builder;
        }

        @Override
        public final AbstractMessage.AbstractMessageBuilder mergeFromStream(CodedInputStream cis, ExtensionRegistry extensionRegistry)
                throws InvalidProtocolBufferException {
            this.parseAndMerge(cis, extensionRegistry);
            return this;
        }

        @Override
        public final GeneratedMessage.MessageBuilder cloneBuilder() {
            SampleMessageBuilder builder = new SampleMessageBuilder();
            builder.mergeFrom(this.buildPartial());
            return builder;
        }

        @Override
        public final GeneratedMessage.MessageBuilder mergeFromMessage(GeneratedMessage message) {
            this.mergeFrom((SampleMessage) message);
            return this;
        }

        /**
         * Copies the fields into a new message; the builder's level bit becomes the message's bit
         * 1, and the list bits are not carried over.
         */
        public final SampleMessage buildPartial() {
            SampleMessage message = new SampleMessage(this);
            int fromBits = this.bitField0;
            int toBits = 1;
            if ((fromBits & 1) != 1) {
                toBits = 0;
            }
            message.level = this.level;
            if ((fromBits & 2) == 2) {
                // Freezing the list and clearing the bit hands it to the message; the next append
                // in this builder copies the list first instead of changing the built message.
                this.items = Collections.unmodifiableList(this.items);
                this.bitField0 &= ~2;
            }
            message.items = this.items;
            if ((this.bitField0 & 4) == 4) {
                this.ids = Collections.unmodifiableList(this.ids);
                this.bitField0 &= ~4;
            }
            message.ids = this.ids;
            message.bitField0 = toBits;
            return message;
        }

        public final void mergeFrom(SampleMessage other) {
            // The default instance has no level bit, empty lists and empty unknown fields, so
            // merging it is skipped.
            if (other == SampleMessage.DEFAULT_INSTANCE) {
                return;
            }
            if ((other.bitField0 & 1) == 1) {
                this.level = other.level;
                this.bitField0 |= 1;
            }
            // A non-empty list from other is taken by reference when this list is empty; otherwise
            // it is appended to a private copy. For example, items [a] merged with [b, c] gives a
            // new ArrayList [a, b, c] with bit 2 set.
            if (!other.items.isEmpty()) {
                if (this.items.isEmpty()) {
                    this.items = other.items;
                    // Clearing the bit marks the borrowed list as shared, so a later append copies
                    // it first.
                    this.bitField0 &= ~2;
                } else {
                    if ((this.bitField0 & 2) != 2) {
                        this.items = new ArrayList<>(this.items);
                        this.bitField0 |= 2;
                    }
                    this.items.addAll(other.items);
                }
            }
            if (!other.ids.isEmpty()) {
                if (this.ids.isEmpty()) {
                    this.ids = other.ids;
                    this.bitField0 &= ~4;
                } else {
                    if ((this.bitField0 & 4) != 4) {
                        this.ids = new ArrayList<>(this.ids);
                        this.bitField0 |= 4;
                    }
                    this.ids.addAll(other.ids);
                }
            }
            // Extensions and unknown fields are merged after the regular fields.
            this.mergeExtensionFields(other);
            this.unknownFields = this.unknownFields.concat(other.unknownFields);
        }

        public final void parseAndMerge(CodedInputStream cis, ExtensionRegistry extensionRegistry)
                throws InvalidProtocolBufferException {
            SampleMessage partial = null;
            SampleMessage parsed;
            try {
                try {
                    PARSER.getClass();
                    parsed = new SampleMessage(cis, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Keeps the partial message attached by the parsing constructor, so its fields
                    // are merged before the exception is rethrown.
                    partial = (SampleMessage) e.unfinishedMessage;
                    throw e;
                }
            } catch (Throwable th) {
                if (partial != null) {
                    mergeFrom(partial);
                }
                throw th;
            }
            // Only a fully parsed message reaches this merge.
            mergeFrom(parsed);
        }
    }

    public static final AbstractParser PARSER;
    public static final SampleMessage DEFAULT_INSTANCE;
    static {
        // PARSER builds each message through the parsing constructor.
        PARSER = new AbstractParser() {
            @Override
            public final Object parsePartialFrom(CodedInputStream cis, ExtensionRegistry extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new SampleMessage(cis, extensionRegistry);
            }
        };
        // The default instance uses the non-parsing constructor and then gets level 6 and the
        // shared empty lists; mergeFrom recognises it by identity.
        DEFAULT_INSTANCE = new SampleMessage(0);
        DEFAULT_INSTANCE.level = 6;
        List list = Collections.EMPTY_LIST;
        DEFAULT_INSTANCE.items = list;
        DEFAULT_INSTANCE.ids = list;
    }
}
