package app.contacts3;

import android.content.Context;
import android.graphics.Typeface;

import b7.b1;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * The four fields are untyped slots whose meaning depends on which constructor filled them.
 * build() and get() cast them to the types they expect, so each instance works only with the
 * methods that match how it was built.
 */
public final class DeviceInfoBuilder implements c4.b_2 {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    /**
     * Any kind other than 5 fills the slots with fresh objects. build() then fails casting them to
     * the boxed property types, so this form is not used with build().
     */
    public DeviceInfoBuilder(int kind) {
        // Kind 5 leaves every slot empty.
        if (kind != 5) {
            this.first = new w.e_2(256, 0);
            this.second = new w.e_2(256, 0);
            this.third = new w.e_2(256, 0);
            this.fourth = new w.i_2[32];
        }
    }

    /** Builds the device info, listing every missing property in the error. */
    public final b1 build() {
        String missing = "";
        if (this.first == null) {
            missing += " platform";
        }
        if (this.second == null) {
            missing += " version";
        }
        if (this.third == null) {
            missing = m8.b_2.m(missing, " buildVersion");
        }
        if (this.fourth == null) {
            missing = m8.b_2.m(missing, " jailbroken");
        }
        // Every missing name is collected before throwing, so one error lists them all. For
        // example, with only platform and version null the message is "Missing required
        // properties: platform version".
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new b1((Integer) this.first, (String) this.second, (String) this.third, (Boolean) this.fourth);
    }

    @Override
    public final Object get() {
        // All four slots must hold nd.a_2 providers, and each provider's get() runs in this order.
        Context context = (Context) ((nd.a_2) this.first).get();
        g4.d_2 store = (g4.d_2) ((nd.a_2) this.second).get();
        f4.b_2 config = (f4.b_2) ((nd.a_2) this.third).get();
        i4.a_2 extra = (i4.a_2) ((nd.a_2) this.fourth).get();
        return new f4.d_2(context, store, config);
    }

    public DeviceInfoBuilder(Typeface typeface, h1.b_2 metadataList) {
        this.fourth = typeface;
        this.first = metadataList;
        this.third = new androidx.emoji2.text.v_2(1024);

        // Reads the length of the metadata vector from the flatbuffer table.
        final h1.c_2 table = (h1.b_2) this.first;
        final int vectorOffset = table.a(6);
        int length;
        if (vectorOffset != 0) {
            // The field offset is relative to the table's position, and the int stored there is
            // relative to itself. For example, offset 8 with the table at 100 reads at 108; a
            // stored value of 20 puts the vector at 128, whose first int is its length.
            final int vectorStart = vectorOffset + table.a;
            final int vectorPosition = table.b.getInt(vectorStart) + vectorStart;
            length = table.b.getInt(vectorPosition);
        } else {
            length = 0;
        }

        // Two chars per entry, enough for any code point.
        final char[] chars = new char[2 * length];
        this.second = chars;

        final h1.c_2 countTable = (h1.b_2) this.first;
        final int countOffset = countTable.a(6);
        int count;
        if (countOffset != 0) {
            final int countStart = countOffset + countTable.a;
            final int countPosition = countTable.b.getInt(countStart) + countStart;
            count = countTable.b.getInt(countPosition);
        } else {
            count = 0;
        }

        // The count is read the same way as length, so the loop covers exactly the entries the
        // chars array was sized for.
        for (int i = 0; i < count; i++) {
            final androidx.emoji2.text.p_2 metadata = new androidx.emoji2.text.p_2(this, i);
            final h1.c_2 item = metadata.c();
            final int codepointOffset = item.a(4);

            // An absent code point field writes 0. Character.toChars writes one char for a BMP
            // code point and two for a supplementary one, so slot i*2+1 may stay unused. A value
            // outside the code point range throws IllegalArgumentException.
            Character.toChars(
                codepointOffset != 0 ? item.b.getInt(codepointOffset + item.a) : 0,
                (char[]) this.second, i * 2);
            // This check comes first so the end index b() - 1 passed below is never negative.
            t2.h0_2.g("invalid metadata codepoint length", metadata.b() > 0);
            ((androidx.emoji2.text.v_2) this.third).a(metadata, 0, metadata.b() - 1);
        }
    }

    public DeviceInfoBuilder(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public DeviceInfoBuilder() {
    }

    public final d5.q_2 chainTask(Callable report) {
        d5.q_2 result;
        // The lock on third makes reading and replacing second one step, so two callers never
        // chain onto the same tail.
        synchronized (this.third) {
            final d5.q_2 c =
                    ((d5.i_2) this.second).c(
                            ((Executor) this.first),
                            new b3.e_2(this, report, 12));
            // The stored tail is the continuation, not c, so the next call starts only after it
            // finishes. The caller still gets the task that runs report.
            this.second =
                    c.c(
                            (Executor) this.first,
                            new i5.b_2(11, this));
            result = c;
        }

        return result;
    }

    public final d5.q_2 chainTaskSuccess(Callable report) {
        d5.q_2 result;
        synchronized (this.third) {
            final d5.q_2 c =
                    ((d5.i_2) this.second).d(
                            ((Executor) this.first),
                            new b3.e_2(this, report, 12)
                    );
            this.second =
                    c.c(
                            (Executor) this.first,
                            new i5.b_2(11, this));
            result = c;
        }

        return result;
    }
}
