/*
 * Converts a scheduled message to and from a kotlinx.serialization structure of 17 elements. These
 * run from the integer id through strings for scheduling and display data, a message session, the
 * two nested parameter objects, a completed flag and a recipient count. The static initializer
 * creates the single shared instance and the descriptor, whose element order sets the indices that
 * childSerializers and deserialize use. Writing goes through ScheduledMessage.write$Self inside
 * one structure. Reading collects each element into a local, marks it in a bit mask and passes
 * mask and values to the ScheduledMessage constructor, with nested parameters handled by
 * ScheduledParamSerializer and ScheduledTextParamSerializer.
 */
package com.obbefen.app.core.entity;

import app.entity.serializers.MessageSessionSerializer;

import ke.a0_2;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import we.f1_2;

public final class ScheduledMessageSerializer implements GeneratedSerializer {
    public static final ScheduledMessageSerializer instance;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        ScheduledMessageSerializer serializerVar = new ScheduledMessageSerializer();
        instance = serializerVar;
        // The count 17 must match the addElement calls that follow, and each call's position
        // becomes that element's index. Inserting or reordering a name therefore shifts every
        // later index in deserialize and childSerializers.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.ScheduledMessage", serializerVar, 17);
        // The false flag marks the element as not optional; all 17 elements use it.
        pluginGeneratedSerialDescriptor.addElement("id", false);
        pluginGeneratedSerialDescriptor.addElement("nextSend", false);
        pluginGeneratedSerialDescriptor.addElement("rrule", false);
        pluginGeneratedSerialDescriptor.addElement("session", false);
        pluginGeneratedSerialDescriptor.addElement("parameters", false);
        pluginGeneratedSerialDescriptor.addElement("textParameters", false);
        pluginGeneratedSerialDescriptor.addElement("contactName", false);
        pluginGeneratedSerialDescriptor.addElement("avatar", false);
        pluginGeneratedSerialDescriptor.addElement("lastSent", false);
        pluginGeneratedSerialDescriptor.addElement("createdAt", false);
        pluginGeneratedSerialDescriptor.addElement("type", false);
        pluginGeneratedSerialDescriptor.addElement("summary", false);
        pluginGeneratedSerialDescriptor.addElement("firstOccurrence", false);
        pluginGeneratedSerialDescriptor.addElement("lastOccurrence", false);
        pluginGeneratedSerialDescriptor.addElement("timezone", false);
        pluginGeneratedSerialDescriptor.addElement("completed", false);
        pluginGeneratedSerialDescriptor.addElement("recipientsCount", false);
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
        // write$Self emits the elements between beginStructure and endStructure, and endStructure
        // must come last to close the structure on the encoder.
        ScheduledMessage.write$Self((ScheduledMessage) obj, beginStructure, pluginGeneratedSerialDescriptor);
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Entries line up with descriptor indices 0 to 16. Only id, at index 0, is given
        // IntSerializer.INSTANCE directly; the other sixteen go through a0_2.j, matching the
        // nullable decode calls in deserialize.
        return new KSerializer[]{IntSerializer.INSTANCE, a0_2.j(StringSerializer.INSTANCE), a0_2.j(StringSerializer.INSTANCE), a0_2.j(MessageSessionSerializer.INSTANCE), a0_2.j(ScheduledParamSerializer.instance), a0_2.j(ScheduledTextParamSerializer.instance), a0_2.j(StringSerializer.INSTANCE), a0_2.j(StringSerializer.INSTANCE), a0_2.j(StringSerializer.INSTANCE), a0_2.j(StringSerializer.INSTANCE), a0_2.j(StringSerializer.INSTANCE), a0_2.j(StringSerializer.INSTANCE), a0_2.j(StringSerializer.INSTANCE), a0_2.j(StringSerializer.INSTANCE), a0_2.j(StringSerializer.INSTANCE), a0_2.j(BooleanSerializer.INSTANCE), a0_2.j(IntSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        // Its boolean result is ignored, so elements are always read through the index loop below.
        beginStructure.decodeSequentially();
        String nextSend = null;
        String rrule = null;
        MessageSession messageSession = null;
        ScheduledMessage.ScheduledParam scheduledParam = null;
        ScheduledMessage.ScheduledTextParam scheduledTextParam = null;
        String contactName = null;
        String avatar = null;
        String lastSent = null;
        String createdAt = null;
        String type = null;
        String summary = null;
        String firstOccurrence = null;
        String lastOccurrence = null;
        String timezone = null;
        Boolean completed = null;
        Integer recipientsCount = null;
        // id is a primitive int read with decodeIntElement, so if the input lacks it the
        // constructor receives 0 with bit 0 clear. Every other field stays null until read.
        int id = 0;
        // one bit per element index that was read
        int seenFields = 0;
        boolean decoding = true;
        while (decoding) {
            int elementIndex = beginStructure.decodeElementIndex(pluginGeneratedSerialDescriptor);
            switch (elementIndex) {
                // -1 is the decoder's signal that no elements remain, which ends the loop.
                case -1:
                    decoding = false;
                    break;
                case 0:
                    id = beginStructure.decodeIntElement(pluginGeneratedSerialDescriptor, 0);
                    // Element i sets bit 1 << i; for example, a message carrying only id, rrule
                    // and completed ends with 1 + 4 + 32768 = 32773.
                    seenFields |= 1;
                    break;
                case 1:
                    // Each nullable element passes its current local as the previous value, so a
                    // repeated element hands the decoder what was read before. An explicit null in
                    // the input leaves the local null but still sets the bit.
                    nextSend = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, StringSerializer.INSTANCE, nextSend);
                    seenFields |= 2;
                    break;
                case 2:
                    rrule = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, StringSerializer.INSTANCE, rrule);
                    seenFields |= 4;
                    break;
                case 3:
                    // The session uses MessageSessionSerializer from another package, while the
                    // two parameter objects below use this package's serializers.
                    messageSession = (MessageSession) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 3, MessageSessionSerializer.INSTANCE, messageSession);
                    seenFields |= 8;
                    break;
                case 4:
                    scheduledParam = (ScheduledMessage.ScheduledParam) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 4, ScheduledParamSerializer.instance, scheduledParam);
                    seenFields |= 16;
                    break;
                case 5:
                    // The text parameter's nested elements are read by
                    // ScheduledTextParamSerializer, which keeps its own seen mask.
                    scheduledTextParam = (ScheduledMessage.ScheduledTextParam) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 5, ScheduledTextParamSerializer.instance, scheduledTextParam);
                    seenFields |= 32;
                    break;
                case 6:
                    contactName = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 6, StringSerializer.INSTANCE, contactName);
                    seenFields |= 64;
                    break;
                case 7:
                    avatar = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 7, StringSerializer.INSTANCE, avatar);
                    seenFields |= 128;
                    break;
                case 8:
                    lastSent = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 8, StringSerializer.INSTANCE, lastSent);
                    seenFields |= 256;
                    break;
                case 9:
                    createdAt = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 9, StringSerializer.INSTANCE, createdAt);
                    seenFields |= 512;
                    break;
                case 10:
                    type = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 10, StringSerializer.INSTANCE, type);
                    seenFields |= 1024;
                    break;
                case 11:
                    summary = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 11, StringSerializer.INSTANCE, summary);
                    seenFields |= 2048;
                    break;
                case 12:
                    firstOccurrence = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 12, StringSerializer.INSTANCE, firstOccurrence);
                    seenFields |= 4096;
                    break;
                case 13:
                    lastOccurrence = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 13, StringSerializer.INSTANCE, lastOccurrence);
                    seenFields |= 8192;
                    break;
                case 14:
                    timezone = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 14, StringSerializer.INSTANCE, timezone);
                    seenFields |= 16384;
                    break;
                case 15:
                    // completed is a nullable Boolean, leaving three states: true, false, or null
                    // when absent or explicitly null.
                    completed = (Boolean) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 15, BooleanSerializer.INSTANCE, completed);
                    seenFields |= 32768;
                    break;
                case 16:
                    // recipientsCount is boxed as Integer, so an absent count stays null rather
                    // than 0, unlike id.
                    recipientsCount = (Integer) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 16, IntSerializer.INSTANCE, recipientsCount);
                    seenFields |= 65536;
                    break;
                // Any index outside -1 and 0 to 16 aborts decoding with UnknownFieldException
                // before endStructure is reached.
                default:
                    throw new UnknownFieldException(elementIndex);
            }
        }
        // endStructure runs only after the loop sees -1, so the whole structure is consumed before
        // the message is built.
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
        // The constructor takes the mask first, then the 17 values in descriptor order, then a
        // trailing null.
        return new ScheduledMessage(seenFields, id, nextSend, rrule, messageSession, scheduledParam, scheduledTextParam, contactName, avatar, lastSent, createdAt, type, summary, firstOccurrence, lastOccurrence, timezone, completed, recipientsCount, null);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
