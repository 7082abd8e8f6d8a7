/*
 * Converts AuthUser values to and from an encoded form through one shared instance whose
 * descriptor fixes seventeen elements, from id at index 0 to avatar at index 16. c() supplies a
 * serializer per element in that order and reuses the Timezone, Currency, Country and Avatar
 * serializers for nested types. d() reads elements in any order into locals, sets bit 1 << index
 * for each one seen, and passes mask and values to the AuthUser constructor. b() brackets
 * AuthUser.write$Self with opening and closing the composite encoder. Adding an element means
 * changing the count, the m(...) list, c(), d() and the constructor call together.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.AuthUser;
import com.obbefen.app.core.entity.Avatar;
import com.obbefen.app.core.entity.Country;
import com.obbefen.app.core.entity.Currency;
import com.obbefen.app.core.entity.Timezone;

public final class AuthUserSerializer implements we.f0_2 {
    public static final AuthUserSerializer INSTANCE = new AuthUserSerializer();
    public static final we.h1_2 descriptor;

    static {
        // The count 17 must equal the m(...) calls below. The first seven, id through timezone,
        // are registered with false; status onward with true.
        we.h1_2 pluginDescriptor = new we.h1_2("com.obbefen.app.core.entity.AuthUser", INSTANCE, 17);
        pluginDescriptor.m("id", false);
        pluginDescriptor.m("username", false);
        pluginDescriptor.m("firstName", false);
        pluginDescriptor.m("lastName", false);
        pluginDescriptor.m("email", false);
        pluginDescriptor.m("phone", false);
        pluginDescriptor.m("timezone", false);
        pluginDescriptor.m("status", true);
        pluginDescriptor.m("balance", true);
        pluginDescriptor.m("company", true);
        pluginDescriptor.m("currency", true);
        pluginDescriptor.m("country", true);
        pluginDescriptor.m("displayTimeFormat", true);
        pluginDescriptor.m("subaccountType", true);
        pluginDescriptor.m("emailAccepted", true);
        pluginDescriptor.m("phoneAccepted", true);
        pluginDescriptor.m("avatar", true);
        descriptor = pluginDescriptor;
    }

    @Override
    public final te.b_2[] c() {
        we.t1_2 stringSerializer = we.t1_2.a;
        // Only id, at index 0, uses we.m0_2.a bare; the other sixteen serializers are wrapped by
        // ke.a0_2.j. This matches d(), where id alone is read with h and the rest through k.
        return new te.b_2[]{we.m0_2.a, ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(TimezoneSerializer.INSTANCE), ke.a0_2.j(stringSerializer), ke.a0_2.j(we.w_2.a), ke.a0_2.j(stringSerializer), ke.a0_2.j(CurrencySerializer.INSTANCE), ke.a0_2.j(CountrySerializer.INSTANCE), ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(we.g_2.a), ke.a0_2.j(we.g_2.a), ke.a0_2.j(AvatarSerializer.INSTANCE)};
    }

    @Override
    public final Object d(ve.c_2 decoder) {
        u6.i_2.o("decoder", decoder);
        we.h1_2 pluginDescriptor = AuthUserSerializer.descriptor;
        ve.a_2 compositeDecoder = decoder.b(pluginDescriptor);
        compositeDecoder.u();
        String username = null;
        String firstName = null;
        String lastName = null;
        String email = null;
        String phone = null;
        Timezone timezone = null;
        String status = null;
        Double balance = null;
        String company = null;
        Currency currency = null;
        Country country = null;
        String displayTimeFormat = null;
        String subaccountType = null;
        Boolean emailAccepted = null;
        Boolean phoneAccepted = null;
        Avatar avatar = null;
        // id is a primitive int, so when index 0 never arrives it reaches the constructor as 0
        // with mask bit 1 clear; every other local stays null instead.
        int id = 0;
        // bit mask of the elements that were read
        int mask = 0;
        boolean decoding = true;
        while(decoding) {
            // -1 ends the loop and 0 to 16 select an element by descriptor position; any other
            // index throws te.k_2.
            int index = compositeDecoder.q(pluginDescriptor);
            switch(index) {
                case -1: {
                    decoding = false;
                    break;
                }
                case 0: {
                    id = compositeDecoder.h(pluginDescriptor, 0);
                    mask |= 1;
                    break;
                }
                case 1: {
                    // Each k call receives the value held so far for that element, so a repeated
                    // index passes the earlier result back in and then overwrites the local.
                    username = (String)compositeDecoder.k(pluginDescriptor, 1, we.t1_2.a, username);
                    mask |= 2;
                    break;
                }
                case 2: {
                    firstName = (String)compositeDecoder.k(pluginDescriptor, 2, we.t1_2.a, firstName);
                    mask |= 4;
                    break;
                }
                case 3: {
                    lastName = (String)compositeDecoder.k(pluginDescriptor, 3, we.t1_2.a, lastName);
                    mask |= 8;
                    break;
                }
                case 4: {
                    email = (String)compositeDecoder.k(pluginDescriptor, 4, we.t1_2.a, email);
                    mask |= 16;
                    break;
                }
                case 5: {
                    phone = (String)compositeDecoder.k(pluginDescriptor, 5, we.t1_2.a, phone);
                    // From here the bits are written in hex: index n sets 1 << n, so phone is 0x20
                    // and avatar, at 16, is 0x10000.
                    mask |= 0x20;
                    break;
                }
                case 6: {
                    // Elements 6, 10, 11 and 16 decode through their own serializer singletons and
                    // are cast back to Timezone, Currency, Country and Avatar.
                    timezone = (Timezone)compositeDecoder.k(pluginDescriptor, 6, TimezoneSerializer.INSTANCE, timezone);
                    mask |= 0x40;
                    break;
                }
                case 7: {
                    status = (String)compositeDecoder.k(pluginDescriptor, 7, we.t1_2.a, status);
                    mask |= 0x80;
                    break;
                }
                case 8: {
                    // balance is a boxed Double and the flags at 14 and 15 are boxed Booleans, so
                    // each can stay null when absent.
                    balance = (Double)compositeDecoder.k(pluginDescriptor, 8, we.w_2.a, balance);
                    mask |= 0x100;
                    break;
                }
                case 9: {
                    company = (String)compositeDecoder.k(pluginDescriptor, 9, we.t1_2.a, company);
                    mask |= 0x200;
                    break;
                }
                case 10: {
                    currency = (Currency)compositeDecoder.k(pluginDescriptor, 10, CurrencySerializer.INSTANCE, currency);
                    mask |= 0x400;
                    break;
                }
                case 11: {
                    country = (Country)compositeDecoder.k(pluginDescriptor, 11, CountrySerializer.INSTANCE, country);
                    mask |= 0x800;
                    break;
                }
                case 12: {
                    displayTimeFormat = (String)compositeDecoder.k(pluginDescriptor, 12, we.t1_2.a, displayTimeFormat);
                    mask |= 0x1000;
                    break;
                }
                case 13: {
                    subaccountType = (String)compositeDecoder.k(pluginDescriptor, 13, we.t1_2.a, subaccountType);
                    mask |= 0x2000;
                    break;
                }
                case 14: {
                    emailAccepted = (Boolean)compositeDecoder.k(pluginDescriptor, 14, we.g_2.a, emailAccepted);
                    mask |= 0x4000;
                    break;
                }
                case 15: {
                    phoneAccepted = (Boolean)compositeDecoder.k(pluginDescriptor, 15, we.g_2.a, phoneAccepted);
                    mask |= 0x8000;
                    break;
                }
                case 16: {
                    avatar = (Avatar)compositeDecoder.k(pluginDescriptor, 16, AvatarSerializer.INSTANCE, avatar);
                    mask |= 0x10000;
                    break;
                }
                default: {
                    throw new te.k_2(index);
                }
            }
        }
        // Reached only after -1 arrives; a throw from the default branch leaves before this
        // closing call.
        compositeDecoder.a(pluginDescriptor);
        // Input with id, email and avatar, for example, gives mask 1 | 0x10 | 0x10000 = 0x10011.
        // The trailing argument is always null.
        return new AuthUser(mask, id, username, firstName, lastName, email, phone, timezone, status, balance, company, currency, country, displayTimeFormat, subaccountType, emailAccepted, phoneAccepted, avatar, null);
    }

    @Override
    public final ue.g_2 e() {
        return AuthUserSerializer.descriptor;
    }

    @Override
    public final te.b_2[] a() {
        // The same static array we.f1_2.b is returned on each call.
        return we.f1_2.b;
    }

    @Override
    public final void b(ve.d_2 encoder, Object value) {
        // Casting happens before the argument checks, so a value that is not an AuthUser fails
        // with ClassCastException first.
        AuthUser authUser = (AuthUser)value;
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", authUser);
        we.h1_2 pluginDescriptor = AuthUserSerializer.descriptor;
        ve.b_2 compositeEncoder = encoder.b(pluginDescriptor);
        // The element writes happen in AuthUser.write$Self; this method only opens the encoder for
        // the descriptor before it and closes it after.
        AuthUser.write$Self(authUser, compositeEncoder, pluginDescriptor);
        compositeEncoder.a(pluginDescriptor);
    }
}
