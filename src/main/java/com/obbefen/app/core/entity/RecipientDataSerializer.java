/*
 * Reads and writes the recipient data of a scheduled message parameter, a structure of three list
 * elements: contacts, groups and numbers. A static initializer builds one shared serializer and a
 * descriptor whose element order fixes the indices 0 to 2 that deserialize and childSerializers
 * rely on. Writing hands the element output to RecipientData.write$Self between beginStructure and
 * endStructure. Reading loops over element indices, fills the three lists and records each one
 * seen in a bit mask for the constructor.
 */
package com.obbefen.app.core.entity;

import java.util.List;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import we.f1_2;

public final class RecipientDataSerializer implements GeneratedSerializer {
    public static final RecipientDataSerializer instance;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        RecipientDataSerializer recipientDataSerializer = new RecipientDataSerializer();
        instance = recipientDataSerializer;
        // The element count 3 passed here has to equal the number of addElement calls below. Each
        // element is added with false, so none is marked optional.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.ScheduledMessage.ScheduledParam.RecipientData", recipientDataSerializer, 3);
        pluginGeneratedSerialDescriptor.addElement("contacts", false);
        pluginGeneratedSerialDescriptor.addElement("groups", false);
        pluginGeneratedSerialDescriptor.addElement("numbers", false);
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
        ScheduledMessage.ScheduledParam.RecipientData.write$Self((ScheduledMessage.ScheduledParam.RecipientData) obj, beginStructure, pluginGeneratedSerialDescriptor);
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Copies the first three shared entries into a fresh array in the order contacts, groups,
        // numbers, so each call returns a new array rather than the class's own.
        KSerializer[] kSerializerArr = ScheduledMessage.ScheduledParam.RecipientData.$childSerializers;
        return new KSerializer[]{kSerializerArr[0], kSerializerArr[1], kSerializerArr[2]};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        KSerializer[] kSerializerArr = ScheduledMessage.ScheduledParam.RecipientData.$childSerializers;
        // The boolean this returns is dropped, so decoding always goes through the element index
        // loop below.
        beginStructure.decodeSequentially();
        List contacts = null;
        List groups = null;
        List numbers = null;
        // Bit i is set once element i is read; for example, contacts and numbers without groups
        // gives 1 | 4 = 5.
        int seenFields = 0;
        boolean decoding = true;
        while (decoding) {
            int elementIndex = beginStructure.decodeElementIndex(pluginGeneratedSerialDescriptor);
            if (elementIndex == -1) {
                decoding = false;
            } else if (elementIndex == 0) {
                // The value read so far is passed back as the previous value, which the decoder
                // gets if the same element appears twice.
                contacts = (List) beginStructure.decodeSerializableElement(pluginGeneratedSerialDescriptor, 0, kSerializerArr[0], contacts);
                seenFields |= 1;
            } else if (elementIndex == 1) {
                groups = (List) beginStructure.decodeSerializableElement(pluginGeneratedSerialDescriptor, 1, kSerializerArr[1], groups);
                seenFields |= 2;
            } else if (elementIndex != 2) {
                throw new UnknownFieldException(elementIndex);
            } else {
                numbers = (List) beginStructure.decodeSerializableElement(pluginGeneratedSerialDescriptor, 2, kSerializerArr[2], numbers);
                seenFields |= 4;
            }
        }
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
        return new ScheduledMessage.ScheduledParam.RecipientData(seenFields, contacts, groups, numbers, null);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
