package obbefen.com.textmagicmessenger.contactlist;

import g1.g0_2;
import g1.k0_2;
import g1.v1_2;
import g1.x1_2;

import java.io.IOException;
import java.util.concurrent.Executor;

import obbefen.com.textmagicmessenger.core.entity.AuthToken;
import obbefen.com.textmagicmessenger.core.entity.ContactList;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.ContactRepository;
import obbefen.com.textmagicmessenger.util.AppUtil;

import z4.l_2;
import z4.n_2;

class ContactListMediator extends g0_2<Integer, ContactList>
{
    private static final String TAG = "ContactListMediator";

    private final AuthRepository authRepository;
    private final ContactRepository contactRepository;
    private final Executor executor;

    private Integer nextPage = null;
    private Integer prevPage = null;

    public ContactListMediator(AuthRepository authRepository, ContactRepository contactRepository, Executor executor)
    {
        this.authRepository = authRepository;
        this.contactRepository = contactRepository;
        this.executor = executor;
    }

    @Override
    public n_2<x1_2.b_2> loadFuture(k0_2 loadType, v1_2<Integer, ContactList> state)
    {
        int pageToLoad;
        switch (loadType) {
            case PREPEND:
                // No earlier page is recorded (page 1 was loaded, or nothing yet), so a prepend
                // reports true, the same flag used below for the last page, without calling the
                // server.
                if (prevPage == null) return new l_2<>(new x1_2.b_2.b_3(true));
                pageToLoad = prevPage;
                break;
            case APPEND:
                if (nextPage == null) return new l_2<>(new x1_2.b_2.b_3(true));
                pageToLoad = nextPage;
                break;
            case REFRESH:
            default:
                // A refresh reloads the page before the recorded next page, never below 1. For
                // example, nextPage 5 reloads page 4; no recorded next page reloads page 1.
                pageToLoad = (nextPage != null) ? Math.max(nextPage - 1, 1) : 1;
        }

        AuthToken auth = AppUtil.getAuthTokenHack(authRepository);
        String token = auth.token;
        String username = auth.username;

        // The 40 here matches PAGE_SIZE in ContactListViewModel.
        return z4.j_2.a(z4.j_2.a(z4.j_2.d(contactRepository.getMyContactLists(token, username, pageToLoad, 40), resp -> {
            boolean isLastPage = resp.page >= resp.pageCount;

            // Delete and insert share one transaction, so a refresh never commits with the user's
            // lists deleted but not yet replaced.
            contactRepository.runInDbTransaction(() -> {
                if (loadType == k0_2.REFRESH) contactRepository.deleteContactLists(username);

                contactRepository.insertContactLists(username, resp.resources);
            });

            // For page 3 of 3 this gives prevPage 2 and nextPage null.
            prevPage = resp.page == 1 ? null : resp.page - 1;
            nextPage = !isLastPage ? resp.page + 1 : null;

            return new x1_2.b_2.b_3(isLastPage);
        }, executor), IOException.class, ErrorMapper.INSTANCE, executor), u9.h_2.class, ContactListFailureHandlers.INSTANCE, executor);
    }
}
