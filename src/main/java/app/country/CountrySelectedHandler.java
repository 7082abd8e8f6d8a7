package app.country;

import ae.l_2;

import be.j_2;

import com.obbefen.app.core.entity.Country;

import od.x_2;

import app.notifications.i_2;

public final class CountrySelectedHandler extends j_2 implements l_2 {
    /**
     * Shared instance whose l takes a country and returns x_2.a without further use of it.
     */
    public static final CountrySelectedHandler DEFAULT = new CountrySelectedHandler(1);

    @Override 
    public final Object l(Object obj) {
        i_2.o("it", (Country) obj);
        return x_2.a;
    }

    public CountrySelectedHandler(int i) {
        super(i);
    }
}
