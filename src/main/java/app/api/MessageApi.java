package app.api;

import ag.w0_2;

import cg.b_2;
import cg.c_2;
import cg.f_2;
import cg.l_2;
import cg.q_2;
import cg.s_2;
import cg.o_2;
import cg.t_2;

import com.obbefen.app.core.entity.Attachment;
import com.obbefen.app.core.entity.ChatMessage;
import com.obbefen.app.core.entity.Message;
import com.obbefen.app.core.entity.MessagePreview;
import com.obbefen.app.core.entity.PagingDataResp;
import com.obbefen.app.core.entity.PriceResp;

import ef.z_2;

import od.x_2;

import sd.e_2;

public interface MessageApi {
    /**
     * includeBlocked=1 is fixed in the path; phones, contacts and lists are separate strings.
     */
    @f_2("api/v2/messages/price?includeBlocked=1")
    Object getMessagePrice(@t_2("text") String text, @t_2("phones") String phones, @t_2("contacts") String contacts, @t_2("lists") String lists, e_2<? super PriceResp> continuation);

    /**
     * Parameter order differs from getMessagePrice: phones comes last here, so positional calls
     * must not be copied between the two.
     */
    @f_2("api/v2/messages/preview")
    Object previewMessage(@t_2("text") String text, @t_2("templateId") String templateId, @t_2("contacts") String contacts, @t_2("lists") String lists, @t_2("phones") String phones, e_2<? super MessagePreview> continuation);

    @l_2
    @o_2("api/v2/messages/attachment")
    Object uploadAttachment(@q_2 z_2 file, e_2<? super Attachment> continuation);

    /**
     * contacts, lists and resources differ only by the number on their Java names, so swapping
     * arguments sends ids under the wrong key. sendingDateTime and sendingTimezone are plain
     * strings.
     */
    @cg.e_2
    @o_2("api/v2/messages")
    Object sendMessage(@c_2("from") String sender,
                       @c_2("text") String text,
                       @c_2("phones") String phones,
                       @c_2("contacts") String commaSeparatedIds1,
                       @c_2("lists") String commaSeparatedIds2,
                       @c_2("resources") String commaSeparatedIds3,
                       @c_2("destination") String destination,
                       @c_2("sendingDateTime") String sendingDateTime,
                       @c_2("sendingTimezone") String sendingTimezone,
                       e_2<? super ChatMessage> continuation
    );

    @f_2("api/v2/messages/{messageId}")
    Object getMessage(@s_2("messageId") int id, e_2<? super Message> continuation);

    /**
     * all comes before ids here, the reverse of the other bulk delete calls; positional callers
     * must follow this order.
     */
    @cg.e_2
    @o_2("api/v2/messages/delete")
    Object deleteMessages(@c_2("all") int all, @c_2("ids") String commaSeparatedMessageIds, e_2<? super w0_2<x_2>> continuation);

    /**
     * The path uses the singular message segment and takes no ids.
     */
    @b_2("api/v2/message/all")
    Object deleteAllMessages(e_2<? super w0_2<x_2>> continuation);

    /**
     * includeDeleted=1 is fixed; sessionId is a required int.
     */
    @f_2("api/v2/messages/search?includeDeleted=1")
    Object searchMessages(@t_2("sessionId") int sessionId, @t_2("statuses") String statuses, @t_2("page") int page, @t_2("limit") int limit, e_2<? super PagingDataResp<Message>> continuation);
}
