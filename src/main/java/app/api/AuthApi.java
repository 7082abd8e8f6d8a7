package app.api;

import cg.c_2;
import cg.o_2;
import cg.f_2;
import cg.t_2;

import com.obbefen.app.core.entity.AppVersion;
import com.obbefen.app.core.entity.AuthToken;
import com.obbefen.app.core.entity.Timezone;

import java.util.List;

import sd.e_2;

/**
 * Gathers every endpoint interface under one type, so one implementation serves them all; an
 * interface added to this list exposes its methods through AuthApi too.
 */
public interface AuthApi extends ChatApi,
        ContactApi,
        HistoryApi,
        ContactListApi,
        MessageApi,
        SessionApi,
        ReplyApi,
        ScheduleApi,
        MessagingStatsApi,
        TemplateApi,
        UserApi,
        CustomFieldApi,
        PushTokenApi,
        UnsubscriberApi {

    /**
     * The Java and wire names differ here: otpCode is sent as tfaCode and otpId as tfaId.
     */
    @cg.e_2
    @o_2("api/v2/auth")
    Object login(@c_2("username") String username,
                 @c_2("password") String password,
                 @c_2("tfaCode") String otpCode,
                 @c_2("tfaId") String otpId,
                 @c_2("appName") String appName,
                 @c_2("appVersion") String appVersion,
                 e_2<? super AuthToken> continuation
    );

    /**
     * The provider token is passed in the parameter named username but sent under the key token.
     */
    @cg.e_2
    @o_2("api/v2/oauth/google")
    Object loginWithGoogle(@c_2("token") String username,
                           @c_2("appName") String appName,
                           @c_2("appVersion") String appVersion,
                           e_2<? super AuthToken> continuation
    );

    @cg.e_2
    @o_2("api/v2/oauth/microsoft")
    Object loginWithMicrosoft(@c_2("token") String username,
                              @c_2("appName") String appName,
                              @c_2("appVersion") String appVersion,
                              e_2<? super AuthToken> continuation
    );

    @f_2("api/v2/versions")
    Object getAppVersions(e_2<? super AppVersion> continuation);

    /**
     * full is a nullable Integer, unlike the int paging parameters elsewhere.
     */
    @f_2("api/v2/timezones")
    Object getTimezones(@t_2("full") Integer full, e_2<? super List<Timezone>> continuation);
}
