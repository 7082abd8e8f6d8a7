package app.api;

import ag.w0_2;

import cg.b_2;
import cg.c_2;
import cg.s_2;
import cg.o_2;

import od.x_2;

import sd.e_2;

public interface PushTokenApi {

    @cg.e_2
    @o_2("api/v2/push/tokens")
    Object registerPushToken(@c_2("deviceId") String deviceId, @c_2("pushServiceType") String pushServiceType, e_2<? super w0_2<x_2>> continuation);

    /**
     * pushServiceType fills the type segment and comes before deviceId in the path.
     */
    @b_2("api/v2/push/tokens/{type}/{deviceId}")
    @cg.e_2
    Object deletePushToken(@s_2("type") String pushServiceType, @s_2("deviceId") String deviceId, e_2<? super w0_2<x_2>> continuation);
}
