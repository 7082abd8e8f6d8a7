/*
 * Serializes the text parameters of a scheduled message: a six-element structure holding a cost as
 * Double, part and character counts as Integer, encoding and charsetLabel strings, and a countries
 * map. The static initializer builds the one shared instance and its descriptor, and the element
 * order set there is what childSerializers and the index cases in deserialize follow. The
 * countries element gets its serializer from the shared ScheduledTextParam.$childSerializers array
 * at index 5. All six elements are decoded with the nullable element call, so any of them may come
 * back null.
 */
package com.obbefen.app.core.entity;

import java.util.Map;

import ke.a0_2;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import we.f1_2;

public final class ScheduledTextParamSerializer implements GeneratedSerializer {
    public static final ScheduledTextParamSerializer instance;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        ScheduledTextParamSerializer scheduledTextParamSerializer = new ScheduledTextParamSerializer();
        instance = scheduledTextParamSerializer;
        // The count 6 must equal the number of addElement calls below; reordering them would move
        // the indices that deserialize tests against.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.ScheduledMessage.ScheduledTextParam", scheduledTextParamSerializer, 6);
        pluginGeneratedSerialDescriptor.addElement("cost", false);
        pluginGeneratedSerialDescriptor.addElement("parts", false);
        pluginGeneratedSerialDescriptor.addElement("chars", false);
        pluginGeneratedSerialDescriptor.addElement("encoding", false);
        pluginGeneratedSerialDescriptor.addElement("charsetLabel", false);
        pluginGeneratedSerialDescriptor.addElement("countries", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return f1_2.b;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        ScheduledMessage.ScheduledTextParam.write$Self((ScheduledMessage.ScheduledTextParam) obj, beginStructure, pluginGeneratedSerialDescriptor);
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
    }

    @Override
    public final KSerializer[] childSerializers() {
        KSerializer[] kSerializerArr = ScheduledMessage.ScheduledTextParam.$childSerializers;
        // Index 5 is the only entry taken from $childSerializers. The others are built here from
        // the stock Double, Int and String serializers, each passed through a0_2.j.
        return new KSerializer[]{a0_2.j(DoubleSerializer.INSTANCE), a0_2.j(IntSerializer.INSTANCE), a0_2.j(IntSerializer.INSTANCE), a0_2.j(StringSerializer.INSTANCE), a0_2.j(StringSerializer.INSTANCE), a0_2.j(kSerializerArr[5])};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        // Read once before the loop so the countries case reuses the same map serializer as
        // childSerializers.
        KSerializer[] kSerializerArr = ScheduledMessage.ScheduledTextParam.$childSerializers;
        // Its boolean result is discarded, leaving element order to the decodeElementIndex loop.
        beginStructure.decodeSequentially();
        String encoding = null;
        Double cost = null;
        Integer parts = null;
        Integer chars = null;
        String charsetLabel = null;
        Map countries = null;
        // Bits 1, 2, 4, 8, 16 and 32 stand for cost, parts, chars, encoding, charsetLabel and
        // countries. Input with only cost and countries ends at 1 + 32 = 33.
        int seenFields = 0;
        boolean decoding = true;
        while (decoding) {
            int elementIndex = beginStructure.decodeElementIndex(pluginGeneratedSerialDescriptor);
            if (elementIndex == -1) {
                decoding = false;
            } else if (elementIndex == 0) {
                // Passing the current value as the previous one lets the decoder see an earlier
                // read if the same index repeats.
                cost = (Double) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 0, DoubleSerializer.INSTANCE, cost);
                seenFields |= 1;
            } else if (elementIndex == 1) {
                parts = (Integer) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, IntSerializer.INSTANCE, parts);
                seenFields |= 2;
            } else if (elementIndex == 2) {
                chars = (Integer) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, IntSerializer.INSTANCE, chars);
                seenFields |= 4;
            } else if (elementIndex == 3) {
                encoding = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 3, StringSerializer.INSTANCE, encoding);
                seenFields |= 8;
            } else if (elementIndex == 4) {
                charsetLabel = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 4, StringSerializer.INSTANCE, charsetLabel);
                seenFields |= 16;
            } else if (elementIndex != 5) {
                // Any index other than -1 and 0 to 5 aborts with UnknownFieldException, and
                // endStructure is then not reached.
                throw new UnknownFieldException(elementIndex);
            } else {
                countries = (Map) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 5, kSerializerArr[5], countries);
                seenFields |= 32;
            }
        }
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
        // The constructor order differs from the local declaration order. It runs mask, cost,
        // parts, chars, encoding, charsetLabel, countries, then null, which matches the
        // descriptor.
        return new ScheduledMessage.ScheduledTextParam(seenFields, cost, parts, chars, encoding, charsetLabel, countries, null);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
