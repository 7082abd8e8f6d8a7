/*
 * Serializes the parameter part of a scheduled message, a two-element structure of a text string
 * and recipient data. The shared instance and descriptor are set up once in the static
 * initializer, and the element order there gives text index 0 and recipients index 1. Reading
 * delegates the recipients element to RecipientDataSerializer and passes the collected values with
 * a seen mask to the ScheduledParam constructor. Writing delegates to ScheduledParam.write$Self.
 */
package com.obbefen.app.core.entity;

import ke.a0_2;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import we.f1_2;

public final class ScheduledParamSerializer implements GeneratedSerializer {
    public static final ScheduledParamSerializer instance;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        ScheduledParamSerializer serializerVar = new ScheduledParamSerializer();
        instance = serializerVar;
        // The count 2 has to match the two addElement calls; both are marked non-optional with
        // false.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.ScheduledMessage.ScheduledParam", serializerVar, 2);
        pluginGeneratedSerialDescriptor.addElement("text", false);
        pluginGeneratedSerialDescriptor.addElement("recipients", false);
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
        ScheduledMessage.ScheduledParam.write$Self((ScheduledMessage.ScheduledParam) obj, beginStructure, pluginGeneratedSerialDescriptor);
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Only text goes through a0_2.j; recipients uses RecipientDataSerializer.instance as is,
        // mirroring the non-nullable decode of index 1 below.
        return new KSerializer[]{a0_2.j(StringSerializer.INSTANCE), RecipientDataSerializer.instance};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        // The returned boolean is unused, so the loop below always decides element order.
        beginStructure.decodeSequentially();
        String text = null;
        ScheduledMessage.ScheduledParam.RecipientData recipientData = null;
        int seenFields = 0;
        boolean decoding = true;
        while (decoding) {
            int elementIndex = beginStructure.decodeElementIndex(pluginGeneratedSerialDescriptor);
            if (elementIndex == -1) {
                decoding = false;
            } else if (elementIndex == 0) {
                // text is read as nullable: a null in the input gives null here yet still sets bit
                // 0.
                text = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 0, StringSerializer.INSTANCE, text);
                seenFields |= 1;
            } else if (elementIndex != 1) {
                throw new UnknownFieldException(elementIndex);
            } else {
                // recipients is decoded with decodeSerializableElement, not the nullable form, so
                // RecipientDataSerializer reads a full nested structure. If recipients is absent
                // it stays null and bit 1 stays clear, giving mask 1 when only text came in.
                recipientData = (ScheduledMessage.ScheduledParam.RecipientData) beginStructure.decodeSerializableElement(pluginGeneratedSerialDescriptor, 1, RecipientDataSerializer.instance, recipientData);
                seenFields |= 2;
            }
        }
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
        return new ScheduledMessage.ScheduledParam(seenFields, text, recipientData, null);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
